package com.music.player.download.mp3.player.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.player.download.mp3.player.object.SongData;

/**
 * The playlists database: one table with a row per song in a playlist, keyed by the playlist's
 * name. A playlist exists while it has songs, and holds a song (by path) at most once.
 */
public class DBAdapter {
    private static final String DATABASE_NAME = "playlist.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PLAYLIST_SONG = "playlist_song";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_PLAYLIST = "playlist";
    public static final String KEY_SONG_ID = "song_id";
    public static final String KEY_PATH = "path";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_ALBUM_ID = "album_id";

    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_PLAYLIST_SONG + " ("
            + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_PLAYLIST + " TEXT NOT NULL, " + KEY_SONG_ID + " TEXT, " + KEY_PATH + " TEXT, "
            + KEY_TITLE + " TEXT, " + KEY_ARTIST + " TEXT, " + KEY_ALBUM + " TEXT, "
            + KEY_ALBUM_ID + " TEXT, UNIQUE (" + KEY_PLAYLIST + ", " + KEY_PATH + "))";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Stores the song in the playlist. Returns -1, storing nothing, when the playlist already
     * holds a song with that path.
     */
    public long insertPlaylistSong(String playlist, SongData songData) {
        ContentValues values = new ContentValues();
        values.put(KEY_PLAYLIST, playlist);
        values.put(KEY_SONG_ID, songData.getId());
        values.put(KEY_PATH, songData.getPath());
        values.put(KEY_TITLE, songData.getTitle());
        values.put(KEY_ARTIST, songData.getArtist());
        values.put(KEY_ALBUM, songData.getAlbum());
        values.put(KEY_ALBUM_ID, songData.getAlbumId());
        return db.insertWithOnConflict(TABLE_PLAYLIST_SONG, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * One row per playlist: its name and its song count, in the order the playlists were made.
     */
    public Cursor getAllPlaylist() {
        return db.query(TABLE_PLAYLIST_SONG, new String[]{KEY_PLAYLIST, "COUNT(*)"}, null, null,
                KEY_PLAYLIST, null, "MIN(" + KEY_ROWID + ")");
    }

    public Cursor getPlaylistSong(String playlist) {
        return db.query(TABLE_PLAYLIST_SONG, null, KEY_PLAYLIST + " = ?", new String[]{playlist},
                null, null, KEY_ROWID);
    }

    /**
     * Removes the song with this path from every playlist.
     */
    public int deleteFolderSong(String path) {
        return db.delete(TABLE_PLAYLIST_SONG, KEY_PATH + " = ?", new String[]{path});
    }

    public int deleteAllPlylistSong(String playlist) {
        return db.delete(TABLE_PLAYLIST_SONG, KEY_PLAYLIST + " = ?", new String[]{playlist});
    }
}
