/*
 * Builds SongData lists from two sources: the MediaStore audio table, read through the content
 * resolver, and the app's playlist database, read through DBAdapter. Each method opens its source,
 * copies every cursor row into a new list, and closes the cursor and any database before
 * returning. Callers therefore get plain lists and hold no open handles.
 */
package com.music.player.download.mp3.player.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;

public class UtilFunctions {

    /**
     * The device's songs from the MediaStore, in the order it gives them.
     */
    public static ArrayList<SongData> getAllSongs(Context context) {
        ArrayList<SongData> list = new ArrayList<SongData>();
        // This order fixes the indexes read below: 0 is the id, 1 the file path, then title,
        // artist and album, up to 5 for the album id.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID};
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // The resolver may return null instead of a cursor; then the method returns an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                list.add(new SongData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
            c.close();
        }
        return list;
    }

    /**
     * One SongData per stored playlist: album holds its name and numofSong its song count.
     */
    public static ArrayList<SongData> getDatabaseData(Context context) {
        ArrayList<SongData> list = new ArrayList<SongData>();
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        // Each row holds the playlist name at index 0 and its COUNT(*) at index 1.
        Cursor c = dbAdapter.getAllPlaylist();
        while (c.moveToNext()) {
            SongData songData = new SongData();
            songData.setAlbum(c.getString(0));
            songData.setNumofSong(String.valueOf(c.getInt(1)));
            list.add(songData);
        }
        c.close();
        dbAdapter.close();
        return list;
    }

    /**
     * The songs stored in the named playlist, in the order they were added.
     */
    public static ArrayList<SongData> getPlylist_from_database(Context context, String name) {
        ArrayList<SongData> list = new ArrayList<SongData>();
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        // An unknown name gives an empty cursor, so the method returns an empty list.
        Cursor c = dbAdapter.getPlaylistSong(name);
        while (c.moveToNext()) {
            // Columns are looked up by name because getPlaylistSong selects every column, so the
            // row id and playlist name sit among them.
            list.add(new SongData(c.getString(c.getColumnIndex(DBAdapter.KEY_SONG_ID)),
                    c.getString(c.getColumnIndex(DBAdapter.KEY_PATH)),
                    c.getString(c.getColumnIndex(DBAdapter.KEY_TITLE)),
                    c.getString(c.getColumnIndex(DBAdapter.KEY_ARTIST)),
                    c.getString(c.getColumnIndex(DBAdapter.KEY_ALBUM)),
                    c.getString(c.getColumnIndex(DBAdapter.KEY_ALBUM_ID))));
        }
        c.close();
        dbAdapter.close();
        return list;
    }
}
