/*
 * Drives MusicPlayerService under Robolectric through a two-song playlist and advances the main
 * looper so songs run to their end, checking that the position moves from the first song to the
 * second and then wraps from the last song back to the first. The test registers itself on the
 * default EventBus and keeps every MessageEvent message. The effect of clickPlayMusic is then read
 * from the newest message: after the first call no time update follows, and after the second call
 * time updates come back.
 */
package com.music.player.download.mp3.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.player.download.mp3.player.TestSupport;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.MessageEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    /**
     * Messages are kept in arrival order, and the assertions read only the last one.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        events.add(messageEvent.getMessage());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so without this it would keep this
        // instance and go on filling its list.
        EventBus.getDefault().unregister(this);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs each task posted to it that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void finishedSongMovesOnWrappingAndPauseStopsTimeUpdates() {
        for (String path : new String[]{"/sdcard/a.mp3", "/sdcard/b.mp3"}) {
            // Both songs and their media info are in place before the service is built and asked
            // to play.
            Constant.mListSongPlaylist.add(new SongData(path, path, path, "x", "y", "1"));
            TestSupport.addMediaInfo(path);
        }
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        service.playSong("/sdcard/a.mp3", "a", "x");

        idle(10500); // song 0 (10 s) ends: song 1 plays
        assertEquals(1, Constant.positionInAlbum);
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());
        idle(10000); // the last song ends: back to song 0
        assertEquals(0, Constant.positionInAlbum);
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());

        service.clickPlayMusic();
        assertTrue(Constant.isplay);
        assertEquals("volume_booster_pause", events.get(events.size() - 1));
        // A time update shows up within 1 s after the second toggle, so a 3 s wait would have let
        // one replace the pause message if updates were still being sent.
        idle(3000);
        assertEquals("volume_booster_pause", events.get(events.size() - 1));

        service.clickPlayMusic();
        assertFalse(Constant.isplay);
        idle(1000);
        assertEquals("volum_booster_update_currentime", events.get(events.size() - 1));
    }
}
