/*
 * Robolectric tests of the mini player bar on PlaylistActivity: play and pause, the tap guard,
 * progress, next with wrap-around, the recent-songs history, and a tap on an empty list. The class
 * is instrumented so that simulated time moves the activity's clock. idle(millis) advances the
 * main looper by a set amount, both to step past the 500 ms tap guard and to let playback
 * progress.
 */
package com.music.player.download.mp3.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.TestSupport;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// Instrumented, PlaylistActivity's System.currentTimeMillis follows the looper clock, so idle()
// steps past its 500 ms tap guard.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.music.player.download.mp3.player.activity")
public class PlaylistActivityTest {
    /**
     * Two songs with fixed fields; the recent history is compared with them using equals.
     */
    private final SongData a = new SongData("1", "/sdcard/a.mp3", "Alpha", "Ann", "Al", "7");
    private final SongData b = new SongData("2", "/sdcard/b.mp3", "Beta", "Bob", "Bl", "8");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Created so MusicPlayerService.mMediaPlayer can be read after taps; in the empty-list
        // test it must stay null.
        Robolectric.buildService(MusicPlayerService.class).create();
    }

    private static void idle(long millis) {
        // Advancing by a duration also runs every task that comes due within it, including delayed
        // progress updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int icon(Activity activity) {
        ImageView play = (ImageView) activity.findViewById(R.id.image_play);
        // Compares the resource id the play image was built from, so the icon check does not
        // depend on drawable equality.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void miniPlayerPlaysPausesMovesOnAndKeepsHistory() {
        // The shared playlist is filled before the activity starts, so the first tap plays index
        // 0.
        Constant.mListSongPlaylist.addAll(Arrays.asList(a, b));
        TestSupport.addMediaInfo(a.getPath());
        TestSupport.addMediaInfo(b.getPath());
        Activity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Nothing is playing yet, so the button offers play.
        assertEquals(R.drawable.play, icon(activity));

        // Waits past the 500 ms guard so that the first tap counts.
        idle(600);
        activity.findViewById(R.id.image_play).performClick();
        activity.findViewById(R.id.image_play).performClick(); // within 500 ms: ignored
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());
        assertEquals(0, Constant.positionInAlbum);
        assertEquals("Alpha", text(activity, R.id.txt_currnt_song_name));
        assertEquals("Ann", text(activity, R.id.txt_current_song_artist));
        assertEquals(R.drawable.pause, icon(activity));
        // A screen opened while a song plays shows the pause icon too.
        assertEquals(R.drawable.pause, icon(Robolectric.buildActivity(PlaylistActivity.class).setup().get()));

        // After 3000 ms of simulated playback the progress bar reads 30.
        idle(3000);
        assertEquals(30, ((ProgressBar) activity.findViewById(R.id.song_progressbar)).getProgress());

        idle(600);
        // This tap pauses: the player stops, but Constant.isplay stays true while paused.
        activity.findViewById(R.id.image_play).performClick();
        assertFalse(MusicPlayerService.mMediaPlayer.isPlaying());
        assertTrue(Constant.isplay);
        assertEquals(R.drawable.play, icon(activity));

        // Next moves to index 1 and shows the pause icon again.
        activity.findViewById(R.id.image_next).performClick();
        assertEquals(1, Constant.positionInAlbum);
        assertEquals("Beta", text(activity, R.id.txt_currnt_song_name));
        assertEquals(R.drawable.pause, icon(activity));

        // Next after the last song wraps to the first: replayed, it is not stored twice.
        activity.findViewById(R.id.image_next).performClick();
        // The history keeps first-play order and holds Alpha only once.
        assertEquals(0, Constant.positionInAlbum);
        List<SongData> recent = new Gson().fromJson(SharedPreferencesUtil1.getRecentMusicData(activity),
                new TypeToken<ArrayList<SongData>>() {
                }.getType());
        assertEquals(Arrays.asList(a, b), recent);
    }

    @Test
    public void playTapWithEmptyListShowsNoMedia() {
        // No songs are added, so the shared playlist is empty.
        Activity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        idle(600);
        activity.findViewById(R.id.image_play).performClick();
        assertEquals("No Media", ShadowToast.getTextOfLatestToast());
        // The tap creates no player at all.
        assertNull(MusicPlayerService.mMediaPlayer);
    }
}
