/*
 * Groups the device's songs by artist through AlbumsFragment.groupSongs, one row per artist in
 * order of first appearance, and maps each artist name to its songs. A row tap opens that artist's
 * songs in FolderSongActivity; the menu plays them from the first.
 */
package com.music.player.download.mp3.player.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.adapter.ArtistAdapter;
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per artist of the device's songs, in order of first appearance: the row's album holds the
 * artist name, and stringArrayListHashMap maps that name to its songs. A tap opens the songs, the
 * menu plays them from the first.
 */
public class ArtistFragment extends Fragment {

    public static HashMap<String, ArrayList<SongData>> stringArrayListHashMap = new HashMap<>();
    private View view;
    private RecyclerView recyclerview_library;
    private ArrayList<SongData> listArtist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library, container, false);
        // Rebuilt on every view creation so the map matches the current library.
        stringArrayListHashMap = new HashMap<>();
        // With true, groupSongs keys by getArtist but stores the name in each row's album field.
        // Example: songs by A, B, A give rows A and B, and A maps to the first and third songs.
        listArtist = AlbumsFragment.groupSongs(stringArrayListHashMap, true);

        recyclerview_library = (RecyclerView) view.findViewById(R.id.recyclerview_library);
        recyclerview_library.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_library.setAdapter(new ArtistAdapter(getActivity(), listArtist, new ArtistAdapter.CommucationListSong() {
            @Override
            public void clickSong(int position) {
                // Reads getAlbum because that is where groupSongs put the artist name.
                String name = listArtist.get(position).getAlbum();
                AllSongFragment.openGroup(getActivity(), stringArrayListHashMap.get(name), name);
            }

            @Override
            public void clickMenu(int position) {
                AllSongFragment.playSong(stringArrayListHashMap.get(listArtist.get(position).getAlbum()), 0);
            }
        }));
        return view;
    }
}
