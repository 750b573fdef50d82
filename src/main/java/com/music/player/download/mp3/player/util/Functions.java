package com.music.player.download.mp3.player.util;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.bottomdialog.BaseBottomDialog;
import com.music.player.download.mp3.player.bottomdialog.BottomDialog;
import com.music.player.download.mp3.player.object.SongData;

import java.io.File;
import java.util.ArrayList;

public class Functions {

    /**
     * Makes the song the default ringtone. The ringtone is the song's MediaStore uri (its id under
     * EXTERNAL_CONTENT_URI), which the system can read. Writing the setting needs the
     * WRITE_SETTINGS grant that VisualizerFragment asks for.
     */
    public static void SetAsRingtone(Activity activity, SongData songData) {
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songData.getId());
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        ToastUtil.showToast(activity, songData.getTitle() + " set as ringtone");
    }

    public static void showDialogOptions(Activity activity, SongData songData) {
        new AlertDialog.Builder(activity)
                .setTitle("Details")
                .setMessage("Title: " + songData.getTitle() + "\nArtist: " + songData.getArtist()
                        + "\nAlbum: " + songData.getAlbum() + "\nPath: " + songData.getPath())
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Offers the file to other apps through the app's FileProvider, with read access granted.
     */
    public static void share(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    private static BaseBottomDialog addPlaylistDialog;

    /**
     * Opens a bottom dialog listing the stored playlists, with a field and button to create a new
     * one. Choosing a playlist, or creating one by name, stores the song in it.
     */
    public static void addtoplaylist(final Activity activity, FragmentManager fragmentManager, final SongData songData, int position) {
        addPlaylistDialog = BottomDialog.create(fragmentManager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initAddToPlaylist(v, activity, songData);
                    }
                })
                .setLayoutRes(R.layout.dialog_add_to_playlist)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();
    }

    private static void initAddToPlaylist(View view, final Activity activity, final SongData songData) {
        ListView list_add_playlist = (ListView) view.findViewById(R.id.list_add_playlist);
        final EditText edt_playlist_name = (EditText) view.findViewById(R.id.edt_playlist_name);
        Button btn_create_playlist = (Button) view.findViewById(R.id.btn_create_playlist);

        final ArrayList<String> names = new ArrayList<String>();
        for (SongData playlist : UtilFunctions.getDatabaseData(activity)) {
            names.add(playlist.getAlbum());
        }
        list_add_playlist.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list_add_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                saveToPlaylist(activity, names.get(position), songData);
            }
        });
        btn_create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_playlist_name.getText().toString().trim();
                // An empty name makes no playlist; the dialog stays open.
                if (name.isEmpty()) {
                    ToastUtil.showToast(activity, "Enter a playlist name");
                } else {
                    saveToPlaylist(activity, name, songData);
                }
            }
        });
    }

    /**
     * A playlist holds a song once: adding it again stores nothing and says so.
     */
    private static void saveToPlaylist(Activity activity, String name, SongData songData) {
        DBAdapter dbAdapter = new DBAdapter(activity);
        dbAdapter.open();
        long id = dbAdapter.insertPlaylistSong(name, songData);
        dbAdapter.close();
        if (id == -1) {
            ToastUtil.showToast(activity, "Already in " + name);
        } else {
            ToastUtil.showToast(activity, "Added to " + name);
        }
        addPlaylistDialog.dismiss();
    }
}
