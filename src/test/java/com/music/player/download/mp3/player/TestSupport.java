/*
 * Test helpers that put the app's static state back to a known start, answer MediaStore audio
 * queries from a list of songs, and register media paths that Robolectric's MediaPlayer can play.
 * reset is meant to run before each test. It clears Constant, tears down a live
 * MusicPlayerService, and tears down Glide. It also empties EventBus and FileProvider statics
 * through reflection. registerMediaStore installs MediaStoreStandIn under the MediaStore
 * authority, so UtilFunctions.getAllSongs and lookups by id read the given songs.
 */
package com.music.player.download.mp3.player;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The host's part for the tests: a clean app state, a MediaStore stand-in and media info. */
public class TestSupport {

    public static void reset() throws Exception {
        // Assigns new lists, so a list an earlier test's objects still hold is not shared with the
        // next test.
        Constant.mListSongPlaylist = new ArrayList<>();
        Constant.positionInAlbum = 0;
        Constant.isPlayingFirst = false;
        Constant.isplay = false;
        Constant.PLAY_LIST = new ArrayList<>();
        if (MusicPlayerService.getInstance() != null) {
            // onDestroy stops the time updates, releases and nulls the static player, and clears
            // the instance, so the next playSong builds a new player.
            MusicPlayerService.getInstance().onDestroy();
        }
        Glide.tearDown();
        // Robolectric keeps statics between tests: drop the old bus (with the subscribers of
        // earlier tests' activities) and FileProvider's roots of earlier tests' data folders.
        staticField(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    /**
     * Finds a declared static field, which may be private, and makes it accessible; get and set on
     * it then take null as the object.
     */
    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void registerMediaStore(List<SongData> songs) {
        // Copies the list, so later changes to the caller's list do not reach queries; the
        // provider answers content-resolver queries on EXTERNAL_CONTENT_URI.
        MediaStoreStandIn.songs = new ArrayList<>(songs);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    public static void addMediaInfo(String path) {
        // Registers the path as media 10000 ms long that prepares with no delay. After 2500 ms of
        // play, updateTime posts 2500 * 100 / 10000 = 25 percent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Answers queries on the audio table, or on one row of it by id, from the songs given. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the songs that
         * registerMediaStore set.
         */
        static List<SongData> songs = new ArrayList<>();
        private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection returns all six known columns.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // A uri ending in digits, such as the audio uri with 42 appended, keeps only the song
            // whose id is "42". parseId turns "042" into "42". The plain table uri ends in "media"
            // and returns every song.
            String id = uri.getLastPathSegment().matches("\\d+") ? String.valueOf(ContentUris.parseId(uri)) : null;
            for (SongData song : songs) {
                if (id != null && !id.equals(song.getId())) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Values follow the requested column order, so readers by index, as
                    // getAllSongs, get the fields they asked for.
                    row[i] = value(song, columns[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(SongData song, String column) {
            switch (column) {
                case MediaStore.Audio.Media._ID:
                    return song.getId();
                case MediaStore.Audio.Media.DATA:
                    return song.getPath();
                case MediaStore.Audio.Media.TITLE:
                    return song.getTitle();
                case MediaStore.Audio.Media.ARTIST:
                    return song.getArtist();
                case MediaStore.Audio.Media.ALBUM:
                    return song.getAlbum();
                case MediaStore.Audio.Media.ALBUM_ID:
                    return song.getAlbumId();
                default:
                    // A column outside the six known ones reads as null.
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
