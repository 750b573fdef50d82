/*
 * Lists the device's songs from MainActivity.listAllSong and narrows them as the user types. Each
 * text change runs the adapter's filter, whose result replaces searchAdapter.songList. Taps and
 * menus read songList at click time, so they always use the rows currently shown.
 */
package com.music.player.download.mp3.player.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.adapter.SearchAdapter;
import com.music.player.download.mp3.player.fragment.AllSongFragment;

/**
 * Searches the device's songs by title as the text changes.
 */
public class SearchActivity extends AppCompatActivity {

    private EditText edt_search;
    private RecyclerView recyclerview_search;
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        recyclerview_search = (RecyclerView) findViewById(R.id.recyclerview_search);
        recyclerview_search.setLayoutManager(new LinearLayoutManager(this));
        // The rows shown are searchAdapter.songList, which the filter replaces.
        searchAdapter = new SearchAdapter(MainActivity.listAllSong, new SearchAdapter.CommucationListSong() {
            @Override
            public void clickSong(int pos) {
                // Indexes into the current filtered list, which also becomes the play queue. With
                // text typed, the queue holds only the matches.
                AllSongFragment.playSong(searchAdapter.songList, pos);
            }

            @Override
            public void clickMenu(int pos) {
                AllSongFragment.showSongMenu(SearchActivity.this, searchAdapter.songList, pos, searchAdapter);
            }
        });
        recyclerview_search.setAdapter(searchAdapter);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deleting down to empty text, which brings back
                // the full list. The filter works off the main thread, so its result arrives
                // later.
                searchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
