/*
 * Stores and reads string values under keys the caller chooses, in a private preferences file kept
 * apart from SharedPreferencesUtil1's.
 */
package com.music.player.download.mp3.player.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small values, such as the name of the playlist last opened, in SharedPreferences.
 */
public class Utils {
    private static final String PREF_NAME = "music_player_playlist";

    public static void saveplaylist(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static String getplaylist(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A key that was never saved reads as an empty string, not null.
        return preferences.getString(key, "");
    }
}
