/*
 * Shows a playlist screen: a Playlist_Fragment in a frame layout, with a mini player bar under it
 * that shows the current song and has play/pause and next buttons. The bar reads the shared static
 * playback state in Constant (song list, position, first-play and isplay flags) and sends commands
 * to the MusicPlayerService singleton. The service's progress reaches the screen as MessageEvents
 * over EventBus, which is registered in onStart and unregistered in onDestroy. Those events switch
 * the play icon, move the progress bar, refresh the song info, and save the last-played song and
 * the recent-plays list to SharedPreferences.
 */
package com.music.player.download.mp3.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.fragment.Playlist_Fragment;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.MessageEvent;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;
import com.music.player.download.mp3.player.util.ToastUtil;
import com.music.player.download.mp3.player.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistActivity extends AppCompatActivity {

    private ImageView image_back;
    private TextView txt_artist_name;

    private Fragment fragment;
    private FrameLayout framelayout_playlist;
    private LinearLayout layout_play;
    private ProgressBar song_progressbar;
    private CircleImageView image_current_song;
    private TextView txt_currnt_song_name;
    private TextView txt_current_song_artist;
    private ImageView image_play;
    private ImageView image_next;
    public MusicPlayerService musicPlayerService;
    /**
     * Milliseconds since the previous play tap, recomputed on each tap for the debounce check.
     */
    private long delta;
    /**
     * Time of the last play tap, starting at construction, so a tap within 500 ms of the activity
     * being created is also ignored.
     */
    private long timeClickPause = System.currentTimeMillis();
    private Gson gson = new Gson();
    /**
     * Captures the generic type ArrayList<SongData> so Gson builds SongData elements when it reads
     * the recent-plays JSON, not untyped maps.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playlist);
        image_back = (ImageView) findViewById(R.id.image_back);
        txt_artist_name = (TextView) findViewById(R.id.txt_artist_name);
        framelayout_playlist = (FrameLayout) findViewById(R.id.framelayout_playlist);
        fragment = new Playlist_Fragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_playlist, fragment);
        fragmentTransaction.commit();

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistActivity.this.onBackPressed();
            }
        });
        // Runs after setContentView, because init looks up the mini player views in that layout.
        init();
    }

    private void init() {
        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        song_progressbar = (ProgressBar) findViewById(R.id.song_progressbar);
        // Progress events are treated as percentages: a progress of 42 fills 42 of the 100 steps.
        song_progressbar.setMax(100);
        image_current_song = (CircleImageView) findViewById(R.id.image_current_song);
        txt_currnt_song_name = (TextView) findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = (TextView) findViewById(R.id.txt_current_song_artist);
        image_play = (ImageView) findViewById(R.id.image_play);
        image_next = (ImageView) findViewById(R.id.image_next);

        // The pause icon shows only once playback has started and isplay is false (a song is
        // playing). Before any song has been started, the play icon is always shown.
        if (!Constant.isPlayingFirst) {
            image_play.setImageResource(R.drawable.play);
        } else {
            if (Constant.isplay) {
                image_play.setImageResource(R.drawable.play);
            } else {
                image_play.setImageResource(R.drawable.pause);
            }
        }
        // Fills the bar from Constant right away, so it shows the current song before any update
        // event arrives.
        updateSongInfor();
        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlaylistActivity.this, PlaySongActivity.class);
                startActivity(intent);
            }
        });

        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // timeClickPause is reset in both branches, so the window runs from the last
                    // tap. For example, taps at 1000 and 1300 ms give delta 300 and the second is
                    // ignored; a tap at 1900 gives delta 600 and is handled.
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    // Ignore taps that come within 500 ms of the previous one
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                    } else {
                        if (Constant.mListSongPlaylist.isEmpty()) {
                            ToastUtil.showToast(PlaylistActivity.this, "No Media");
                        } else {
                            musicPlayerService = MusicPlayerService.getInstance();
                            // The first tap ever starts the playlist from index 0, whatever
                            // positionInAlbum held. Later taps toggle through clickPlayMusic, but
                            // only when the service already holds a media player.
                            if (!Constant.isPlayingFirst) {
                                Constant.isPlayingFirst = true;
                                Constant.positionInAlbum = 0;
                                musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                            } else if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                        timeClickPause = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the next event before telling the service to skip, so subscribers are
                // notified even though the service call comes after.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart can run many times over the activity's life, so this check keeps the
            // subscriber from being registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering here rather than in onStop means the stopped activity still receives
            // events and updates its views and preferences.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * No threadMode is given, so EventBus calls this method on whatever thread posted the event.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {

        // Event names are matched as exact strings. Any other message falls through the switch
        // with no effect.
        switch (messageEvent.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                image_play.setImageResource(R.drawable.pause);
                Constant.isplay = false;
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                break;
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                // Saves the song at the current position as JSON under the last-play key, each
                // time the song info changes.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> listRecentPlays = new ArrayList<>();
                // An empty stored string means no history yet, so the list stays new and empty and
                // is not parsed.
                if (!SharedPreferencesUtil1.getRecentMusicData(getApplicationContext()).equals(""))
                    listRecentPlays = gson.fromJson(SharedPreferencesUtil1.getRecentMusicData(getApplicationContext()), type);
                if (listRecentPlays.size() == 0) {
                    listRecentPlays.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                } else {
                    // A SongData holding only the current path is used for the contains check.
                    // Whether a song counts as already present therefore depends on what
                    // SongData.equals compares. New songs are added to the end of the list.
                    SongData songData = new SongData();
                    songData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (!listRecentPlays.contains(songData)) {
                        listRecentPlays.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    }
                }
                // Writes the whole list back, including when nothing was added.
                SharedPreferencesUtil1.setRecentMusicData(getApplicationContext(), gson.toJson(listRecentPlays));
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(messageEvent);
                break;
        }
    }

    public void updateSongInfor() {
        try {
            // If the playlist is empty or the position is out of range, get throws, and the catch
            // leaves the views as they were.
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            // Builds the MediaStore album-art content URI from the song's album id. Glide shows
            // the disk_player placeholder until that image loads, or in its place if it doesn't
            // load.
            String albumArtUri = "content://media/external/audio/albumart/" + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            Glide.with(getApplicationContext()).load(albumArtUri).apply(new RequestOptions().placeholder(R.drawable.disk_player)).into(image_current_song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent messageEvent) {
        // The event's progress goes straight into the bar, whose maximum was set to 100 in init.
        song_progressbar.setProgress(messageEvent.getmProgress());
    }

}
