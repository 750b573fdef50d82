/*
 * Robolectric tests of user playlists as Playlist_Fragment shows them inside PlaylistActivity and
 * as DBAdapter stores them. Playlists are created and filled through the add-to-playlist dialog
 * that Functions.addtoplaylist opens. Results are read back from the fragment's static views and
 * fields, from the UtilFunctions database helpers and from FolderSongActivity.listSong. Rows are
 * built directly from the adapter, so the tests need no layout pass.
 */
package com.music.player.download.mp3.player.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.TestSupport;
import com.music.player.download.mp3.player.activity.FolderSongActivity;
import com.music.player.download.mp3.player.activity.PlaylistActivity;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.Functions;
import com.music.player.download.mp3.player.util.UtilFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from TestSupport's reset; the fragment's views and picked-song fields
        // are static and outlive a single activity.
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new but equal-valued song on each call, which the assertions compare with equals;
     * for example, song("a") has id "a", path /sdcard/a.mp3 and title Ta.
     */
    private static SongData song(String n) {
        return new SongData(n, "/sdcard/" + n + ".mp3", "T" + n, "A", "B", "1");
    }

    private static Dialog open(PlaylistActivity a, SongData s) {
        // Opens the add-to-playlist dialog for the song and, after the looper has run, returns it
        // as the latest dialog.
        Functions.addtoplaylist(a, a.getSupportFragmentManager(), s, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void create(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.edt_playlist_name)).setText(name);
        // The create tap either stores the song in the named playlist or shows a toast, as the
        // tests below check.
        d.findViewById(R.id.btn_create_playlist).performClick();
        idle();
    }

    private static View row(int i) {
        ListView list = Playlist_Fragment.playlist_list;
        // Asks the adapter for row i with no recycled view, so each call builds a fresh row from
        // the current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addedSongsAreListedAndOpen() {
        ActivityController<PlaylistActivity> c = Robolectric.buildActivity(PlaylistActivity.class).setup();
        PlaylistActivity a = c.get();
        // Road is created with a; the next dialog lists Road first, and tapping it adds b.
        create(open(a, song("a")), "Road");
        ListView names = (ListView) open(a, song("b")).findViewById(R.id.list_add_playlist);
        assertEquals("Road", names.getAdapter().getItem(0));
        names.performItemClick(null, 0, 0);
        idle();
        assertEquals("Added to Road", ShadowToast.getTextOfLatestToast());
        // Gym is created with c alone.
        create(open(a, song("c")), "Gym");
        // Pausing and resuming before the rows are read lets the list show the playlists added
        // since it started.
        c.pause().resume();

        // Road holds a and b; Gym holds c.
        assertEquals("Road 2 songs", text(row(0), R.id.txt_ply_name) + " " + text(row(0), R.id.txt_ply_no_song));
        assertEquals("Gym 1 songs", text(row(1), R.id.txt_ply_name) + " " + text(row(1), R.id.txt_ply_no_song));
        // Opening Road hands its songs, in insertion order, to FolderSongActivity.
        Playlist_Fragment.playlist_list.performItemClick(row(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FolderSongActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Road", next.getStringExtra("name"));
        assertEquals(Arrays.asList(song("a"), song("b")), FolderSongActivity.listSong);
        assertEquals("Tb", FolderSongActivity.listSong.get(1).getTitle());
    }

    @Test
    public void rowMenuDeletesPlaylistAfterConfirming() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Gym is inserted second, so it shows as row 1.
        db.insertPlaylistSong("Road", song("a"));
        db.insertPlaylistSong("Gym", song("b"));
        db.close();
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Cancel runs first and must leave Gym in place, so the second pass, with delete, still
        // finds it at row 1.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_delete}) {
            row(1).findViewById(R.id.menu_image).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_song_file).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            idle();
        }
        // Only Road remains, and Gym has no songs left in the database.
        assertEquals(1, Playlist_Fragment.playlist_list.getAdapter().getCount());
        assertEquals("Road", text(row(0), R.id.txt_ply_name));
        assertTrue(UtilFunctions.getPlylist_from_database(a, "Gym").isEmpty());
    }

    @Test
    public void noPlaylistsShowsText() {
        // No playlists exist after the reset, so the empty text shows and the list is hidden.
        Robolectric.buildActivity(PlaylistActivity.class).setup();
        assertEquals(View.VISIBLE, Playlist_Fragment.noplaylist.getVisibility());
        assertEquals(View.GONE, Playlist_Fragment.playlist_list.getVisibility());
    }

    @Test
    public void pickedTrackGivesTitleAndArtist() {
        TestSupport.registerMediaStore(Collections.singletonList(new SongData("7", "/sdcard/x.mp3", "Tune", "Band", "B", "1")));
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Request code 10 with a content URI for media-store id 7 is passed straight to the
        // fragment, which reads that row's title and artist.
        a.getSupportFragmentManager().findFragmentById(R.id.framelayout_playlist).onActivityResult(10, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7)));
        assertEquals("Tune", Playlist_Fragment.song_title);
        assertEquals("Band", Playlist_Fragment.song_artist);
    }

    @Test
    public void emptyNameAndRepeatedSongStoreNothing() {
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        Dialog d = open(a, song("a"));
        // A name made of a single space counts as empty: a toast appears, the dialog stays open
        // and nothing is stored.
        create(d, " ");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(UtilFunctions.getDatabaseData(a).isEmpty());
        // The same dialog is reused with a valid name.
        create(d, "Road");
        // Adding a to Road a second time stores nothing.
        create(open(a, song("a")), "Road");
        assertEquals("Already in Road", ShadowToast.getTextOfLatestToast());
        create(open(a, song("a")), "Gym");
        // The first playlist still counts one song, so the repeat was not added.
        assertEquals("1", UtilFunctions.getDatabaseData(a).get(0).getNumofSong());
        // A deleted file leaves every playlist.
        DBAdapter db = new DBAdapter(a).open();
        // Deleting by path empties both Road and Gym, after which getDatabaseData returns nothing,
        // so playlists with no songs are not reported.
        db.deleteFolderSong(song("a").getPath());
        db.close();
        assertTrue(UtilFunctions.getDatabaseData(a).isEmpty());
    }
}
