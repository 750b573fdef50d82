/*
 * Fills its frame with a new VisualizerFragment when the screen is created.
 */
package com.music.player.download.mp3.player.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.fragment.VisualizerFragment;

/**
 * The now-playing screen: it holds VisualizerFragment, which shows the current song.
 */
public class PlaySongActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        // replace removes any fragment already in the frame, including one the fragment manager
        // restored after recreation, so the frame ends up with a single VisualizerFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_play_song, new VisualizerFragment());
        fragmentTransaction.commit();
    }
}
