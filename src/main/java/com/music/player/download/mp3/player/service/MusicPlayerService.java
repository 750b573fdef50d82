package com.music.player.download.mp3.player.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the songs of Constant.mListSongPlaylist with one MediaPlayer and tells the screens about
 * it through EventBus. All events are posted on the main thread: the calls come from views, the
 * player's callbacks and the time updates run on the main looper.
 */
public class MusicPlayerService extends Service {

    private static MusicPlayerService instance;
    // Stays null until the first playSong, so callers read a non-null player as "something was
    // played".
    public static MediaPlayer mMediaPlayer;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts the percent played about once a second, for as long as the song plays.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    int progress = mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration();
                    EventBus.getDefault().post(new MessageEvent("volum_booster_update_currentime", progress));
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static MusicPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Plays the file at path from its start. isplay is false while a song plays.
     */
    public void playSong(String path, String title, String artist) {
        Log.d("TAG", "playSong: " + title + " - " + artist + "   " + path);
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // A finished song moves on to the next one, as the next button does.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        clickNextMusic();
                    }
                });
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            Constant.isplay = false;
            EventBus.getDefault().post(new MessageEvent("volum_booster_update_song_info"));
            EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
            startTimeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses a playing song (isplay true) or resumes a paused one (isplay false).
     */
    public void clickPlayMusic() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            handler.removeCallbacks(updateTime);
            Constant.isplay = true;
            EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
        } else {
            mMediaPlayer.start();
            Constant.isplay = false;
            EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
            startTimeUpdate();
        }
    }

    /**
     * Plays the song after positionInAlbum, going back to the first after the last. An empty
     * playlist throws in get, and the catch leaves the player as it was.
     */
    public void clickNextMusic() {
        try {
            Constant.positionInAlbum++;
            if (Constant.positionInAlbum >= Constant.mListSongPlaylist.size()) {
                Constant.positionInAlbum = 0;
            }
            SongData songData = Constant.mListSongPlaylist.get(Constant.positionInAlbum);
            playSong(songData.getPath(), songData.getTitle(), songData.getArtist());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimeUpdate() {
        handler.removeCallbacks(updateTime);
        handler.postDelayed(updateTime, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTime);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        instance = null;
    }
}
