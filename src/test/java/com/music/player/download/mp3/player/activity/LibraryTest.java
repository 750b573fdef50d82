/*
 * Robolectric tests of the main library screen, run through real views against twelve songs built
 * in setUp. Each test resets shared state and creates the player service, then starts
 * MainActivity, usually through start(), which grants permissions first. It then drains the main
 * looper so loading and click handlers finish before anything is checked. Assertions read the
 * static playlist state in Constant and MusicPlayerService as well as the text of the RecyclerView
 * rows, so the song order set up in setUp matters.
 */
package com.music.player.download.mp3.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.TestSupport;
import com.music.player.download.mp3.player.adapter.SearchAdapter;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * songsLoadOnceStorageMayBeRead expects the activity to request exactly these three
     * permissions, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Every title starts with a different letter, which is why the song list reports twelve
     * sections.
     */
    private static final String[] TITLES = {"Alpha", "Beta", "Circle", "Dawn", "Echo", "Fire", "Gamma",
            "Hello", "Iris", "Lonely", "Slow", "Yellow"};
    /**
     * Filled in setUp in index order; tests compare playlists to it with equals, so both the order
     * and the contents count.
     */
    private final List<SongData> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs first, so the service and the media-store data below are set up on top of the reset
        // state.
        TestSupport.reset();
        // Created up front because the tests read MusicPlayerService.mMediaPlayer directly after a
        // tap.
        Robolectric.buildService(MusicPlayerService.class).create();
        // Albums Blue 5, Green 4, Red 3; artists Ann 7, Bob 5; folders Downloads 4, Music 8.
        for (int i = 0; i < 12; i++) {
            // Indexes divisible by three go to Downloads: 0, 3, 6 and 9, so Downloads gets four
            // songs and Music the other eight.
            String path = Environment.getExternalStorageDirectory() + (i % 3 == 0 ? "/Downloads/" : "/Music/") + i + ".mp3";
            // For example, i = 6 gives title Gamma, artist Ann (6 < 7) and album Green (not below
            // 5 but below 9).
            songs.add(new SongData("" + i, path, TITLES[i], i < 7 ? "Ann" : "Bob", i < 5 ? "Blue" : i < 9 ? "Green" : "Red", "" + i / 5));
            TestSupport.addMediaInfo(path);
        }
        // Registered once after the loop, so all twelve songs are present before any activity
        // starts.
        TestSupport.registerMediaStore(songs);
    }

    /**
     * Runs every task queued on the main looper, so posted loading and UI updates finish before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        // Granting before the build lets the activity find storage readable at once, so it loads
        // songs without a permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(FragmentActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // The holder is looked up by adapter position; it is null, and this line throws, if that
        // row has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View dialogView(FragmentActivity activity, int id) {
        // Idling first lets the pending fragment transaction commit; without it the "BottomDialog"
        // fragment is not found yet.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView().findViewById(id);
    }

    @Test
    public void startListsSongsAndTapPlaysWithEqualizer() {
        MainActivity activity = start();
        // Starting the activity must also start the player service.
        assertEquals(MusicPlayerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Loading fills the shared playlist with all songs in order, points it at the first song
        // and does not start playback.
        assertEquals(songs, Constant.mListSongPlaylist);
        assertEquals(0, Constant.positionInAlbum);
        assertFalse(Constant.isPlayingFirst);
        RecyclerView list = list(activity, R.id.recyclerview_library);
        assertEquals(12, list.getAdapter().getItemCount());
        // Twelve sections, one for each distinct first letter.
        assertEquals(12, ((SectionIndexer) list.getAdapter()).getSections().length);
        assertEquals("Circle", text(row(list, 2), R.id.txt_song_name));

        // Tapping row 2 plays Circle: the position becomes 2 and the player runs.
        row(list, 2).performClick();
        idle();
        assertEquals(2, Constant.positionInAlbum);
        assertTrue(Constant.isPlayingFirst && MusicPlayerService.mMediaPlayer.isPlaying());
        // Only the playing row shows its equalizer; row 1 is invisible rather than gone.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.equalizer_view).getVisibility());
    }

    @Test
    public void songsLoadOnceStorageMayBeRead() {
        // Built without any permissions granted, so the activity can only request them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(Constant.mListSongPlaylist.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Request code 1 with all three results granted; the grant on the application comes first
        // so any re-check by the activity also passes.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        idle();
        assertEquals(12, list(activity, R.id.recyclerview_library).getAdapter().getItemCount());
    }

    @Test
    public void groupsShowCountsOpenTheirSongsAndPlayFromMenu() {
        MainActivity activity = start();
        // Album and folder rows show their count in txt_no_song, artist rows in txt_total_song.
        int[] tabs = {R.id.txt_albums, R.id.txt_artists, R.id.txt_folders};
        int[] countIds = {R.id.txt_no_song, R.id.txt_total_song, R.id.txt_no_song};
        Intent intent = null;
        // Each string gives the rows in order as name, count and suffix, each row ending in "|";
        // the counts follow from the setUp comment.
        String[] expected = {"Blue 5 Song|Green 4 Song|Red 3 Song|", "Ann 7 Song|Bob 5 Song|", "Downloads 4 Song|Music 8 Song|"};
        for (int t = 0; t < 3; t++) {
            activity.findViewById(tabs[t]).performClick();
            idle();
            RecyclerView list = list(activity, R.id.recyclerview_library);
            String shown = "";
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                shown += text(row(list, i), R.id.txt_artist_name) + " " + text(row(list, i), countIds[t]) + "|";
            }
            assertEquals(expected[t], shown);
            // Group lists have no letter sections.
            assertEquals(0, ((SectionIndexer) list.getAdapter()).getSections().length);

            // Row 1 is Green, Bob and Music in turn; split("\\|")[1] of the album string gives
            // "Green 4 Song", so the extra must be "Green" and the opened list must hold 4 songs.
            row(list, 1).performClick();
            // Kept across iterations; after the loop it is the intent for the Music folder.
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FolderSongActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[t].split("\\|")[1].split(" ")[0], intent.getStringExtra("name"));
            assertEquals(Integer.parseInt(expected[t].split("\\|")[1].split(" ")[1]), FolderSongActivity.listSong.size());

            // The row's menu image plays the group: the shared playlist becomes the very list
            // FolderSongActivity holds, starting at position 0.
            row(list, 1).findViewById(R.id.image_menu).performClick();
            assertSame(FolderSongActivity.listSong, Constant.mListSongPlaylist);
            assertEquals(0, Constant.positionInAlbum);
        }
        // The last group opened: Music, songs 1, 2, 4, 5, 7, 8, 10, 11.
        FolderSongActivity folder = Robolectric.buildActivity(FolderSongActivity.class, intent).setup().get();
        idle();
        assertEquals("Music", ((TextView) folder.findViewById(R.id.txt_folder_name)).getText().toString());
        RecyclerView list = list(folder, R.id.recyclerview_folder_song);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 1 of Music is song index 2, Circle, so the position becomes 1 within that eight-song
        // list.
        row(list, 1).performClick();
        assertEquals(1, Constant.positionInAlbum);
        assertEquals("Circle", Constant.mListSongPlaylist.get(1).getTitle());
    }

    @Test
    public void searchKeepsTitlesContainingTextIgnoringCase() {
        start();
        // start() loads the library first, and the search screen filters that library.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = list(search, R.id.recyclerview_search);
        EditText field = (EditText) search.findViewById(R.id.edt_search);
        // "lo" matches Hello, Lonely, Slow and Yellow; Lonely matches only because case is
        // ignored.
        field.setText("lo");
        idle();
        List<SongData> shown = ((SearchAdapter) list.getAdapter()).songList;
        assertEquals(Arrays.asList(songs.get(7), songs.get(9), songs.get(10), songs.get(11)), shown);
        // Tapping row 1 hands the filtered list itself to the player, so position 1 in that list
        // is Lonely.
        row(list, 1).performClick();
        assertSame(shown, Constant.mListSongPlaylist);
        assertEquals("Lonely", Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
        // Clearing the text brings back the full list.
        field.setText("");
        idle();
        assertEquals(songs, ((SearchAdapter) list.getAdapter()).songList);
    }

    @Test
    public void songMenuDeleteRemovesFileRecentsDatabaseRowsAndRow() throws Exception {
        // Song 2, Circle, gets a real file, a recent entry and a playlist row, so the delete can
        // be seen in each place.
        SongData song = songs.get(2);
        File file = new File(song.getPath());
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Two recent entries, so the test checks that only the deleted song's entry goes and the
        // other stays.
        SharedPreferencesUtil1.setRecentMusicData(RuntimeEnvironment.getApplication(), "[{\"path\":\"" + song.getPath() + "\"},{\"path\":\"/x\"}]");
        // Opened before start() and kept open so the playlist can be read after the delete.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertPlaylistSong("Road", song);
        MainActivity activity = start();
        RecyclerView list = list(activity, R.id.recyclerview_library);

        // Menu, then the delete option, then confirm; each dialogView call idles so the bottom
        // sheet exists.
        row(list, 2).findViewById(R.id.menu_image).performClick();
        dialogView(activity, R.id.delete_song_file).performClick();
        dialogView(activity, R.id.btn_delete).performClick();
        idle();
        assertFalse(file.exists());
        assertEquals("[{\"path\":\"/x\"}]", SharedPreferencesUtil1.getRecentMusicData(activity));
        Cursor cursor = db.getPlaylistSong("Road");
        assertEquals(0, cursor.getCount());
        cursor.close();
        db.close();
        // The list drops to eleven, and row 2 now shows Dawn, the next song, so the adapter was
        // refreshed.
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(MainActivity.listAllSong.contains(song));
        assertEquals("Dawn", text(row(list, 2), R.id.txt_song_name));
    }
}
