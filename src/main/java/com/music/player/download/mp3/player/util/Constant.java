package com.music.player.download.mp3.player.util;

import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;

/**
 * App-wide playback state. isplay is false while a song plays and true while it is paused.
 */
public class Constant {
    public static ArrayList<SongData> mListSongPlaylist = new ArrayList<>();
    public static int positionInAlbum = 0;
    public static boolean isPlayingFirst = false;
    public static boolean isplay = false;
    public static ArrayList<SongData> PLAY_LIST = new ArrayList<>();
}
