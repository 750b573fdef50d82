/*
 * Shows every device song and holds the actions the other lists share. playSong makes a list the
 * queue and starts the tapped song in MusicPlayerService. openGroup passes a group's songs through
 * FolderSongActivity's static field. showSongMenu opens an options dialog whose delete option
 * opens a second, confirming dialog. Both dialogs are kept in static fields so the buttons wired
 * in initView and initDelete can dismiss them, which means only one menu at a time is tracked.
 */
package com.music.player.download.mp3.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.activity.FolderSongActivity;
import com.music.player.download.mp3.player.activity.MainActivity;
import com.music.player.download.mp3.player.adapter.AllSongAdapter;
import com.music.player.download.mp3.player.bottomdialog.BaseBottomDialog;
import com.music.player.download.mp3.player.bottomdialog.BottomDialog;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.Functions;
import com.music.player.download.mp3.player.util.SharedPreferencesUtil1;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists all the device's songs. Its static methods are shared by every list: play a song of a
 * list, open a group's songs, and the song menu of a row.
 */
public class AllSongFragment extends Fragment {

    private View view;
    private RecyclerView recyclerview_library;
    private AllSongAdapter allSongAdapter;
    /**
     * Each showSongMenu call, and each delete tap, overwrites the stored dialog; the click
     * handlers dismiss whichever dialog was stored last.
     */
    private static BaseBottomDialog deleteDialog, optionsDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library, container, false);
        // The library list itself, not a copy, so deleting through the menu changes
        // MainActivity.listAllSong directly.
        final ArrayList<SongData> listSong = MainActivity.listAllSong;
        recyclerview_library = (RecyclerView) view.findViewById(R.id.recyclerview_library);
        recyclerview_library.setLayoutManager(new LinearLayoutManager(getActivity()));
        allSongAdapter = new AllSongAdapter(listSong, new AllSongAdapter.CommucationListSong() {
            @Override
            public void clickSong(int position) {
                playSong(listSong, position);
            }

            @Override
            public void clickMenu(int position) {
                showSongMenu(getActivity(), listSong, position, allSongAdapter);
            }
        });
        recyclerview_library.setAdapter(allSongAdapter);
        return view;
    }

    /**
     * The list becomes the queue and its song at position plays.
     */
    public static void playSong(ArrayList<SongData> list, int position) {
        // The list is stored as the queue by reference, so rows later removed from it disappear
        // from the queue too.
        Constant.mListSongPlaylist = list;
        Constant.positionInAlbum = position;
        Constant.isPlayingFirst = true;
        // Throws IndexOutOfBoundsException unless position is below list.size(). The group play
        // actions pass 0, which is valid because groupSongs and FolderFragment create a group only
        // when adding a song to it.
        MusicPlayerService.getInstance().playSong(list.get(position).getPath(), list.get(position).getTitle(), list.get(position).getArtist());
    }

    /**
     * Shows a group's songs under its name in FolderSongActivity.
     */
    public static void openGroup(Activity activity, ArrayList<SongData> list, String name) {
        // getArrayList writes FolderSongActivity's static list, so this instance only serves to
        // call it. The activity started below is a new instance that reads the same field in
        // onCreate.
        FolderSongActivity folderSongActivity = new FolderSongActivity();
        folderSongActivity.getArrayList(list);
        Intent intent = new Intent(activity, FolderSongActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * The song options of the row at pos: add to playlist, ringtone, delete, details and share.
     */
    public static void showSongMenu(final FragmentActivity activity, final ArrayList<SongData> list, int pos, final RecyclerView.Adapter adapter) {
        // Fetched now, so the options act on this song even if the list changes before a choice is
        // made.
        final SongData songData = list.get(pos);
        // The menu dialog is stored so each option in initView can close it before acting.
        optionsDialog = BottomDialog.create(activity.getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        initView(activity, view, list, songData, adapter);
                    }
                })
                .setLayoutRes(R.layout.dialog_all_song_fragment)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Wires the five option rows of the menu; each one closes the menu first, then acts on
     * songData.
     */
    private static void initView(final FragmentActivity activity, View view, final ArrayList<SongData> list, final SongData songData, final RecyclerView.Adapter adapter) {
        TextView add_to_playlist = (TextView) view.findViewById(R.id.add_to_playlist);
        TextView set_as_ringtone = (TextView) view.findViewById(R.id.set_as_ringtone);
        TextView delete_song_file = (TextView) view.findViewById(R.id.delete_song_file);
        TextView song_detail = (TextView) view.findViewById(R.id.song_detail);
        TextView share = (TextView) view.findViewById(R.id.share);

        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Functions.addtoplaylist(activity, activity.getSupportFragmentManager(), songData, 0);
            }
        });
        set_as_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Functions.SetAsRingtone(activity, songData);
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                // Delete asks again in a second dialog, stored in deleteDialog so both buttons in
                // initDelete can close it.
                deleteDialog = BottomDialog.create(activity.getSupportFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View view1) {
                                initDelete(activity, view1, list, songData, adapter);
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
                Functions.showDialogOptions(activity, songData);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
                Functions.share(activity, songData.getPath());
            }
        });
    }

    /**
     * Removes the song's file through its FileProvider URI, then the song from the recent list, the
     * stored list, the database, the library and the list shown.
     */
    private static void initDelete(final FragmentActivity activity, View view, final ArrayList<SongData> list, final SongData songData, final RecyclerView.Adapter adapter) {
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(songData.getPath());
                // The authority is the package name plus ".provider". FileProvider.getUriForFile
                // throws IllegalArgumentException when the file lies outside the paths that
                // provider is configured to share.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                activity.getContentResolver().delete(uri, null, null);

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<SongData>>() {
                }.getType();
                // An empty stored string means no saved list, so parsing is skipped and the empty
                // list is written back as "[]".
                ArrayList<SongData> savedSongs = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentMusicData(activity).equals("")) {
                    savedSongs = gson.fromJson(SharedPreferencesUtil1.getRecentMusicData(activity), type);
                }
                // ArrayList.remove uses equals, and the parsed entries are new objects, so whether
                // anything is removed depends on how SongData defines equality.
                savedSongs.remove(songData);
                SharedPreferencesUtil1.setRecentMusicData(activity, gson.toJson(savedSongs));

                // A fresh list, so entries of the recent list are not carried into the second
                // stored list.
                savedSongs = new ArrayList<>();
                if (!SharedPreferencesUtil1.getVideoData(activity).equals("")) {
                    savedSongs = gson.fromJson(SharedPreferencesUtil1.getVideoData(activity), type);
                }
                savedSongs.remove(songData);
                SharedPreferencesUtil1.setVideoData(activity, gson.toJson(savedSongs));

                // The database is opened, used and closed within the click.
                DBAdapter dbAdapter = new DBAdapter(activity);
                dbAdapter.open();
                dbAdapter.deleteFolderSong(songData.getPath());
                dbAdapter.close();

                // Removes from list first, then from the library. When list is the library itself,
                // as on the all-songs screen, the second remove finds something only if the song
                // appears twice.
                list.remove(songData);
                MainActivity.listAllSong.remove(songData);
                // Refreshes only the adapter passed in; other screens showing the same song are
                // not told.
                adapter.notifyDataSetChanged();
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
}
