/*
 * Starts the music service, wires six tabs, asks for the missing storage and audio permissions,
 * and loads the device's songs once reading storage is allowed. Loading happens in one of two
 * places: directly in onCreate when the read permission is already granted, or in
 * onRequestPermissionsResult after the user grants it. Loading fills listAllSong, points the
 * shared queue in Constant at it and puts AllSongFragment into the frame. The four library tabs
 * swap fragments in that same frame, while playlists and search open their own activities.
 */
package com.music.player.download.mp3.player.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.fragment.AlbumsFragment;
import com.music.player.download.mp3.player.fragment.AllSongFragment;
import com.music.player.download.mp3.player.fragment.ArtistFragment;
import com.music.player.download.mp3.player.fragment.FolderFragment;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.UtilFunctions;

import java.util.ArrayList;

/**
 * The launcher: starts the player service, asks for the permissions and shows the library (songs,
 * albums, artists, folders) in its frame. listAllSong holds the device's songs for the library
 * screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Starts empty, so any screen that reads it before loadSongs runs shows no rows, such as the
     * songs tab while the permission is still missing.
     */
    public static ArrayList<SongData> listAllSong = new ArrayList<>();
    private TextView txt_songs, txt_albums, txt_artists, txt_folders, txt_playlists, txt_search;
    /**
     * All of these that are not yet granted are requested together in one system dialog.
     */
    private String[] appPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every launch; starting a service that is already running does not create a
        // second instance.
        startService(new Intent(this, MusicPlayerService.class));
        txt_songs = (TextView) findViewById(R.id.txt_songs);
        txt_albums = (TextView) findViewById(R.id.txt_albums);
        txt_artists = (TextView) findViewById(R.id.txt_artists);
        txt_folders = (TextView) findViewById(R.id.txt_folders);
        txt_playlists = (TextView) findViewById(R.id.txt_playlists);
        txt_search = (TextView) findViewById(R.id.txt_search);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_songs:
                        showFragment(new AllSongFragment());
                        break;
                    case R.id.txt_albums:
                        showFragment(new AlbumsFragment());
                        break;
                    case R.id.txt_artists:
                        showFragment(new ArtistFragment());
                        break;
                    case R.id.txt_folders:
                        showFragment(new FolderFragment());
                        break;
                    case R.id.txt_playlists:
                        startActivity(new Intent(MainActivity.this, PlaylistActivity.class));
                        break;
                    case R.id.txt_search:
                        startActivity(new Intent(MainActivity.this, SearchActivity.class));
                        break;
                }
            }
        };
        txt_songs.setOnClickListener(onClickListener);
        txt_albums.setOnClickListener(onClickListener);
        txt_artists.setOnClickListener(onClickListener);
        txt_folders.setOnClickListener(onClickListener);
        txt_playlists.setOnClickListener(onClickListener);
        txt_search.setOnClickListener(onClickListener);

        // Collects only the permissions not yet granted, so when all three are already granted no
        // dialog appears.
        ArrayList<String> listPermission = new ArrayList<>();
        for (String permission : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(permission);
            }
        }
        // The result callback does not check this request code.
        if (!listPermission.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermission.toArray(new String[0]), 1);
        }
        // Checked apart from the request because requestPermissions returns at once. When read
        // access was already granted, it is not part of the request, so the callback below never
        // loads the songs for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches READ_EXTERNAL_STORAGE by name, because the result arrays follow the request,
        // which holds only the permissions that were missing. If the request is cancelled, both
        // arrays are empty and nothing loads.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                loadSongs();
            }
        }
    }

    /**
     * The device's songs become the queue, at its first song with nothing playing yet.
     */
    private void loadSongs() {
        // Replaces the list object rather than filling the old one, so screens that took the
        // previous list keep it.
        listAllSong = UtilFunctions.getAllSongs(this);
        // The queue and the library are now the same list object, so a song removed from one is
        // gone from the other.
        Constant.mListSongPlaylist = listAllSong;
        Constant.positionInAlbum = 0;
        // Nothing has been started yet; playSong sets this flag to true when a row is tapped.
        Constant.isPlayingFirst = false;
        showFragment(new AllSongFragment());
    }

    /**
     * replace drops whatever fragment the frame held, so repeated taps leave one library screen
     * rather than a stack. The transaction is not added to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_main, fragment);
        fragmentTransaction.commit();
    }
}
