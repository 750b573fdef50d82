/*
 * Shows one group's songs under the title from the "name" extra, and sends taps to the shared play
 * and menu actions of AllSongFragment. The songs come through the static listSong, which the
 * caller sets before starting the activity. The adapter, the play action and the menu all use that
 * same list object.
 */
package com.music.player.download.mp3.player.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.adapter.DifferentAllSongAdapter;
import com.music.player.download.mp3.player.fragment.AllSongFragment;
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;

/**
 * The songs of one group (album, artist, folder or playlist) under the "name" extra. The list is
 * handed over by getArrayList before the screen starts, so it is kept in a static field.
 */
public class FolderSongActivity extends AppCompatActivity {

    /**
     * Static so that a value written before startActivity is still there when the new instance
     * runs onCreate. Each opened group overwrites it.
     */
    public static ArrayList<SongData> listSong = new ArrayList<>();
    private TextView txt_folder_name;
    private RecyclerView recyclerview_folder_song;
    private DifferentAllSongAdapter differentAllSongAdapter;

    public void getArrayList(ArrayList<SongData> list) {
        listSong = list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_song);
        txt_folder_name = (TextView) findViewById(R.id.txt_folder_name);
        txt_folder_name.setText(getIntent().getStringExtra("name"));

        // Read once here, so a group opened later replaces listSong without changing the rows or
        // the queue this screen already uses.
        final ArrayList<SongData> list = listSong;
        recyclerview_folder_song = (RecyclerView) findViewById(R.id.recyclerview_folder_song);
        recyclerview_folder_song.setLayoutManager(new LinearLayoutManager(this));
        differentAllSongAdapter = new DifferentAllSongAdapter(list, new DifferentAllSongAdapter.CommucationListSong() {
            @Override
            public void clickSong(int position) {
                // The group list becomes the play queue, starting at the tapped row.
                AllSongFragment.playSong(list, position);
            }

            @Override
            public void clickMenu(int position) {
                // Passing the adapter lets a deletion from the menu remove the row and refresh
                // this list.
                AllSongFragment.showSongMenu(FolderSongActivity.this, list, position, differentAllSongAdapter);
            }
        });
        recyclerview_folder_song.setAdapter(differentAllSongAdapter);
    }
}
