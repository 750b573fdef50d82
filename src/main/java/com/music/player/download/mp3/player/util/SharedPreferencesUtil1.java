/*
 * Reads and writes three string values in one private preferences file, each under its own key.
 * Callers pass text they have already serialized to JSON and parse what they read back.
 */
package com.music.player.download.mp3.player.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Playback history kept as JSON strings: the last played song, the recent plays and the stored
 * song list. An unset value reads as "".
 */
public class SharedPreferencesUtil1 {
    private static final String PREF_NAME = "music_player";
    private static final String LAST_PLAY = "last_play";
    private static final String RECENT_MUSIC_DATA = "recent_music_data";
    private static final String VIDEO_DATA = "video_data";

    /**
     * Each call asks for the same file by name, and Android keeps one instance per name in the
     * process, so a read sees an earlier apply at once.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setLastPlay(Context context, String json) {
        // apply updates memory at once and writes to disk later, without blocking the caller.
        getPreferences(context).edit().putString(LAST_PLAY, json).apply();
    }

    public static String getRecentMusicData(Context context) {
        return getPreferences(context).getString(RECENT_MUSIC_DATA, "");
    }

    public static void setRecentMusicData(Context context, String json) {
        getPreferences(context).edit().putString(RECENT_MUSIC_DATA, json).apply();
    }

    public static String getVideoData(Context context) {
        return getPreferences(context).getString(VIDEO_DATA, "");
    }

    public static void setVideoData(Context context, String json) {
        getPreferences(context).edit().putString(VIDEO_DATA, json).apply();
    }
}
