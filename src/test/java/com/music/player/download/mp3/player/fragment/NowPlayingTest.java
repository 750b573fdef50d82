/*
 * Robolectric tests of the now-playing screen, PlaySongActivity, reached the way a user reaches
 * it. setUp plays Alpha through the service, taps the player bar on the playlist screen, and
 * builds the activity from the intent that tap started. The tests then check the circular
 * visualizer, the bottom-sheet song menu (ringtone, details, share, delete), ad creation and the
 * add-to-playlist dialog. The controller is kept so a test can destroy the activity, and idle()
 * drains the main looper after clicks so dialogs and fragment transactions settle.
 */
package com.music.player.download.mp3.player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.TestSupport;
import com.music.player.download.mp3.player.activity.PlaySongActivity;
import com.music.player.download.mp3.player.activity.PlaylistActivity;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.AdManager;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    /**
     * Alpha, Beta and Gamma, ids 1 to 3, each backed by an empty file on external storage.
     */
    private SongData a, b, c;
    private ActivityController<PlaySongActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Kept in a local because playSong is called on this instance directly.
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        a = song("1", "Alpha");
        b = song("2", "Beta");
        c = song("3", "Gamma");
        // The songs go into the media store and into the shared playlist in the same order, so
        // deleting Alpha leaves Beta first.
        TestSupport.registerMediaStore(Arrays.asList(a, b, c));
        Constant.mListSongPlaylist.addAll(Arrays.asList(a, b, c));
        Activity list = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Alpha is playing before the bar is tapped, so the screen and its menu act on Alpha.
        service.playSong(a.getPath(), a.getTitle(), a.getArtist());

        list.findViewById(R.id.layout_play).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The tap must start PlaySongActivity; its intent is reused to build the real screen.
        assertEquals(PlaySongActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlaySongActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static SongData song(String id, String title) throws Exception {
        // Writes an empty real file, so share can open it and delete has something to remove.
        File file = new File(Environment.getExternalStorageDirectory(), title + ".mp3");
        new FileOutputStream(file).close();
        TestSupport.addMediaInfo(file.getPath());
        return new SongData(id, file.getPath(), title, "Ann", "Al", "7");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialogView() {
        idle();
        // Returns the sheet's root view; idling first commits the fragment transaction.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
    }

    /**
     * Opens the menu, taps the option, then idles so the option's action and the dismissal finish.
     */
    private void menu(int option) {
        activity.findViewById(R.id.menu_image).performClick();
        dialogView().findViewById(option).performClick();
        idle();
    }

    /**
     * NATIVE graphics mode is needed so that drawing into the Bitmap produces real pixels that can
     * be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nowPlayingDrawsCapturedBarsRoundTheArtUntilClosed() {
        View view = activity.findViewById(R.id.circle_visualizer);
        // The Visualizer is a private field, read by reflection to check that it is enabled and to
        // feed it data.
        Visualizer visualizer = ReflectionHelpers.getField(view, "visualizer");
        assertTrue(visualizer.getEnabled());
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        final boolean[] released = {false};
        // A source that only records release(), so the test can check that closing the screen
        // frees the visualizer.
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public void release() {
                released[0] = true;
            }
        });
        // Delivers one capture to the view before it is drawn.
        shadow.triggerDataCapture();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A zero sample is a full bar: the right-hand one runs from the circle to the edge.
        int color = activity.getResources().getColor(R.color.below_text_color);
        // Three pixels in from the right edge at mid-height lies on the right-hand bar.
        assertEquals(color, bitmap.getPixel(view.getWidth() - 3, view.getHeight() / 2));
        // The centre pixel is fully transparent (0), so the view leaves the middle unpainted.
        assertEquals(0, bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        // Destroying the activity must release the visualizer.
        controller.destroy();
        assertTrue(released[0]);
    }

    @Test
    public void menuIsABottomSheetWithFiveOptionsAddToPlaylistHidden() {
        activity.findViewById(R.id.menu_image).performClick();
        View view = dialogView();
        // The four options shown plus the hidden add-to-playlist option make the sheet's five
        // rows.
        assertEquals(View.GONE, view.findViewById(R.id.add_to_playlist).getVisibility());
        for (int id : new int[]{R.id.set_as_ringtone, R.id.delete_song_file, R.id.song_detail, R.id.share}) {
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        }
        WindowManager.LayoutParams params = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BottomDialog")).getDialog().getWindow().getAttributes();
        // The sheet sits at the bottom, spans the full width and dims what is behind it by half.
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(0.5f, params.dimAmount, 0f);
    }

    @Test
    public void ringtoneBecomesTheSong() {
        menu(R.id.set_as_ringtone);
        // The default ringtone must become Alpha's media-store row: id "1" appended to the
        // external audio URI.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1"),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Alpha set as ringtone", ShadowToast.getTextOfLatestToast());
        // The sheet closes after the option runs.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BottomDialog"));
    }

    @Test
    public void detailsShowTheSong() {
        menu(R.id.song_detail);
        // Details appear in a separate dialog, whose message text holds the title and the full
        // path.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Title: Alpha"));
        assertTrue(message.getText().toString().contains(a.getPath()));
    }

    @Test
    public void shareOffersTheFileUri() throws Exception {
        menu(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is wrapped in the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's provider, and the external_files path leads to Alpha.mp3.
        assertEquals("content://com.music.player.download.mp3.player.provider/external_files/Alpha.mp3", uri.toString());
        activity.getContentResolver().openInputStream(uri).close(); // throws unless it reaches the file
    }

    @Test
    public void deleteRemovesTheSongEverywhereAndPlaysOnWhileCancelKeepsIt() {
        // Both Alpha and Beta are stored in video data, so the delete can be seen to remove only
        // Alpha's entry.
        SharedPreferencesUtil1.setVideoData(activity, "[{\"path\":\"" + a.getPath() + "\"},{\"path\":\"" + b.getPath() + "\"}]");
        DBAdapter db = new DBAdapter(activity).open();
        db.insertPlaylistSong("Fav", a);
        db.close();
        menu(R.id.delete_song_file);
        // Cancel must change nothing: the file, the playlist and the recents all keep Alpha.
        dialogView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(new File(a.getPath()).exists());
        assertEquals(Arrays.asList(a, b, c), Constant.mListSongPlaylist);
        // Alpha is in the recents because setUp played it.
        assertTrue(SharedPreferencesUtil1.getRecentMusicData(activity).contains(a.getPath()));

        menu(R.id.delete_song_file);
        // Confirming removes Alpha from storage, the recents, the video data, the Fav playlist and
        // the shared playlist.
        dialogView().findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(new File(a.getPath()).exists());
        assertFalse(SharedPreferencesUtil1.getRecentMusicData(activity).contains(a.getPath()));
        assertFalse(SharedPreferencesUtil1.getVideoData(activity).contains(a.getPath()));
        assertTrue(SharedPreferencesUtil1.getVideoData(activity).contains(b.getPath()));
        // Reopens the closed adapter to query Fav.
        Cursor cursor = db.open().getPlaylistSong("Fav");
        assertEquals(0, cursor.getCount());
        cursor.close();
        db.close();
        assertEquals(Arrays.asList(b, c), Constant.mListSongPlaylist);
        // Playback moves on to Beta, now first in the list, and keeps running.
        assertEquals(DataSource.toDataSource(b.getPath()), shadowOf(MusicPlayerService.mMediaPlayer).getDataSource());
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());
    }

    @Test
    public void adTriesGoThroughTheStandInWhichNeverLoads() {
        AdManager.getInstance().createAd(activity);
        // Creating an ad must not leave a loaded one.
        assertFalse(AdManager.getInstance().getAd().isLoaded());
    }

    @Test
    public void createPlaylistOpensTheAddToPlaylistDialog() {
        activity.findViewById(R.id.create_playlist).performClick();
        // The dialog contains the playlist list, which marks it as the add-to-playlist sheet.
        assertNotNull(dialogView().findViewById(R.id.list_add_playlist));
    }
}
