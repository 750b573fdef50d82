/*
 * Shows the playing song as album art inside a circular bar visualizer tied to the audio session
 * of MusicPlayerService's media player. A button adds the song to a playlist, and a bottom-sheet
 * menu offers further song actions. The current song is Constant.mListSongPlaylist at
 * Constant.positionInAlbum, and each action reads that shared list at the moment it runs. Deleting
 * goes through a confirm sheet. It removes the file, its entries in two JSON lists kept by
 * SharedPreferencesUtil1, its database rows and its place in the shared list, then skips to the
 * next track. The fragment listens on EventBus from onStart until onDestroy and reloads the
 * artwork when the song info changes.
 */
package com.music.player.download.mp3.player.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.bottomdialog.BaseBottomDialog;
import com.music.player.download.mp3.player.bottomdialog.BottomDialog;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.AdManager;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.Functions;
import com.music.player.download.mp3.player.util.MessageEvent;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;
import com.music.player.download.mp3.player.view.CircleImageView;
import com.music.player.download.mp3.player.visualizer.CircleBarVisualizer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class VisualizerFragment extends Fragment {

    private View view;
    private CircleBarVisualizer circle_visualizer;
    private CircleImageView circle_imageview;
    private RelativeLayout circle_layout;
    private MusicPlayerService musicPlayerService;
    private ImageView create_playlist, menu_image;
    /**
     * Public, unlike optionsDialog. It is assigned each time the delete row is tapped and
     * dismissed by both buttons of the confirm sheet.
     */
    public BaseBottomDialog deleteDialog;
    private BaseBottomDialog optionsDialog;
    private TextView add_to_playlist, set_as_ringtone, delete_song_file, song_detail, share;
    Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<SongData>, so Gson builds
     * SongData elements from the stored JSON rather than generic maps.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();
    /**
     * Scratch list used by initDelete for both stored lists; it is reset between the two so their
     * contents don't mix.
     */
    ArrayList<SongData> savedSongs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visualizer, container, false);
        init();
        return view;
    }

    private void init() {
        // From API 23 on, changing system settings needs a grant the user gives in a settings
        // screen. That screen is opened every time the view is created while the grant is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
            }
        }

        circle_layout = view.findViewById(R.id.circle_layout);
        create_playlist = view.findViewById(R.id.create_playlist);
        menu_image = view.findViewById(R.id.menu_image);
        // The listener is added before circle_imageview is looked up, but it only fires after a
        // layout pass, by which time the field is set. It sizes the image to the layout divided by
        // 1.58, so a 316 px wide layout gives a 200 px wide image. It then removes itself so it
        // runs once.
        circle_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        circle_imageview.getLayoutParams().width = (int) (circle_layout.getWidth() / 1.58);
                        circle_imageview.getLayoutParams().height = (int) (circle_layout.getHeight() / 1.58);
                        circle_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        circle_visualizer = view.findViewById(R.id.circle_visualizer);
        circle_visualizer.setColor(ContextCompat.getColor(getActivity(), R.color.below_text_color));

        circle_imageview = view.findViewById(R.id.circle_imageview);

        // Logged during view creation, so the sizes are those from before the first layout pass.
        Log.d("TAG", "init: " + circle_visualizer.getWidth() + "   " + circle_visualizer.getHeight() + "   \n" + circle_imageview.getWidth() + "   " + circle_imageview.getHeight());

        musicPlayerService = MusicPlayerService.getInstance();
        // The visualizer is bound to the audio session id of the service's static mMediaPlayer.
        // Any exception here is swallowed, which leaves the visualizer without a session.
        try {
            if (musicPlayerService.getMediaPlayer() != null) {
                Log.d("TAG", "init: " + MusicPlayerService.mMediaPlayer.getAudioSessionId());
                circle_visualizer.setPlayer(MusicPlayerService.mMediaPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
        }

        String sArtworkUri = "content://media/external/audio/albumart/";
        String uri = sArtworkUri + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.disk_player);
        Glide.with(getActivity()).load(uri).apply(requestOptions).into(circle_imageview);

        create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.addtoplaylist(getActivity(), getFragmentManager(), Constant.mListSongPlaylist.get(Constant.positionInAlbum), 0);
            }
        });

        menu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the options sheet from dialog_all_song_fragment. bindView wires its rows
                // using positionInAlbum as it stands at the moment of the tap.
                optionsDialog = BottomDialog.create(getFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View view) {
                                initView(Constant.positionInAlbum, view);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_all_song_fragment)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });
    }

    /**
     * Each listener keeps pos and looks up Constant.mListSongPlaylist.get(pos) only when tapped.
     * If the shared list changes while the sheet is open, a different song is used.
     */
    private void initView(int pos, View view) {
        add_to_playlist = view.findViewById(R.id.add_to_playlist);
        set_as_ringtone = view.findViewById(R.id.set_as_ringtone);
        delete_song_file = view.findViewById(R.id.delete_song_file);
        song_detail = view.findViewById(R.id.song_detail);
        share = view.findViewById(R.id.share);

        // The row is hidden here, so its listener below only runs if the row is made visible
        // again.
        add_to_playlist.setVisibility(View.GONE);
        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Random rand = new Random();
                // nextInt(3) yields 0, 1 or 2, and only 1 leads to the ad branch, so about one tap
                // in three. An existing ad is shown only if it has finished loading. When there is
                // none, one is created, and this tap shows nothing.
                int randomNum = rand.nextInt(3);
                if (randomNum == 1) {
                    AdManager adManager = AdManager.getInstance();
                    InterstitialAd interstitialAd = adManager.getAd();
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else {
                        adManager.createAd(getActivity());
                    }
                }


                Functions.addtoplaylist(getActivity(), getFragmentManager(), Constant.mListSongPlaylist.get(pos), 0);
            }
        });
        set_as_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Functions.SetAsRingtone(getActivity(), Constant.mListSongPlaylist.get(pos));
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options sheet is closed before the confirm sheet is built, so only one sheet
                // is open at a time.
                optionsDialog.dismiss();

                Random rand = new Random();
                int randomNum = rand.nextInt(3);
                if (randomNum == 1) {
                    AdManager adManager = AdManager.getInstance();
                    InterstitialAd interstitialAd = adManager.getAd();
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else {
                        adManager.createAd(getActivity());
                    }
                }

                // The confirm sheet uses dialog_delete, and initDelete wires its two buttons with
                // the same pos.
                deleteDialog = BottomDialog.create(getFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View view1) {
                                initDelete(view1, pos);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });
        song_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Random rand = new Random();
                int randomNum = rand.nextInt(3);
                if (randomNum == 1) {
                    AdManager adManager = AdManager.getInstance();
                    InterstitialAd interstitialAd = adManager.getAd();
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } else {
                        adManager.createAd(getActivity());
                    }
                }
                Functions.showDialogOptions(getActivity(), Constant.mListSongPlaylist.get(pos));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Functions.share(getActivity(), Constant.mListSongPlaylist.get(pos).getPath());
            }
        });
    }

    private void initDelete(View view, int pos) {
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_delete = view.findViewById(R.id.btn_delete);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file at the song's path is turned into a content URI through the
                // FileProvider whose authority is the package name plus ".provider". It is then
                // deleted through the content resolver.
                File file = new File(Constant.mListSongPlaylist.get(pos).getPath());

                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);

                getActivity().getContentResolver().delete(uri, null, null);

                // An empty stored string means nothing is saved, and savedSongs is left as it is.
                // The contains and remove calls depend on how SongData defines equals.
                if (!SharedPreferencesUtil1.getRecentMusicData(getActivity()).equals("")) {
                    savedSongs = gson.fromJson(SharedPreferencesUtil1.getRecentMusicData(getActivity()), type);
                }
                if (savedSongs.contains(Constant.mListSongPlaylist.get(pos))) {
                    savedSongs.remove(Constant.mListSongPlaylist.get(pos));
                }
                SharedPreferencesUtil1.setRecentMusicData(getActivity(), gson.toJson(savedSongs));

                // Reset so the second stored list starts empty if nothing is saved under it,
                // instead of carrying the first list's songs.
                savedSongs = new ArrayList<>();

                if (!SharedPreferencesUtil1.getVideoData(getActivity()).equals("")) {
                    savedSongs = gson.fromJson(SharedPreferencesUtil1.getVideoData(getActivity()), type);
                }
                if (savedSongs.contains(Constant.mListSongPlaylist.get(pos))) {
                    savedSongs.remove(Constant.mListSongPlaylist.get(pos));
                }
                SharedPreferencesUtil1.setVideoData(getActivity(), gson.toJson(savedSongs));

                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();
                // Removes the database rows that match the song's file path.
                dbAdapter.deleteFolderSong(Constant.mListSongPlaylist.get(pos).getPath());
                dbAdapter.close();

                // Removing by object drops the first equal element. This happens before the
                // next-track call, and positionInAlbum steps back one, so the service moves on to
                // the song that took the deleted one's place.
                Constant.mListSongPlaylist.remove(Constant.mListSongPlaylist.get(pos));
                Constant.positionInAlbum = pos - 1;
                // This fragment's own subscriber has no case for "volume_booster_next", so the
                // event is only acted on by other subscribers.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
                deleteDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * onStart runs each time the fragment becomes visible, so registration is guarded by
     * isRegistered. Unregistering happens only in onDestroy, so events keep arriving while the
     * fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // Releases the visualizer after unregistering; any failure is printed and otherwise
        // ignored.
        try {
            circle_visualizer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No thread mode is given, so EventBus's default delivers the event on the thread that posted
     * it. Unknown messages match no case and are ignored.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                break;
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                // Reloads the artwork for whatever song positionInAlbum now points to, using the
                // same URI scheme and placeholder as init.
                String sArtworkUri = "content://media/external/audio/albumart/";
                String uri = sArtworkUri + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.disk_player);
                Glide.with(getActivity()).load(uri).apply(requestOptions).into(circle_imageview);
                break;
        }
    }
}
