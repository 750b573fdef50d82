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
import com.music.player.download.mp3.player.activity.MainActivity;
import com.music.player.download.mp3.player.adapter.AlbumAdapter;
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per album of the device's songs, in order of first appearance: the row's album holds the
 * album name, and stringArrayListHashMap maps that name to its songs. A tap opens the songs, the
 * menu plays them from the first.
 */
public class AlbumsFragment extends Fragment {

    public static HashMap<String, ArrayList<SongData>> stringArrayListHashMap = new HashMap<>();
    private View view;
    private RecyclerView recyclerview_library;
    private ArrayList<SongData> listAlbum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library, container, false);
        stringArrayListHashMap = new HashMap<>();
        listAlbum = groupSongs(stringArrayListHashMap, false);

        recyclerview_library = (RecyclerView) view.findViewById(R.id.recyclerview_library);
        recyclerview_library.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_library.setAdapter(new AlbumAdapter(getActivity(), listAlbum, new AlbumAdapter.CommucationListSong() {
            @Override
            public void clickSong(int position) {
                String name = listAlbum.get(position).getAlbum();
                AllSongFragment.openGroup(getActivity(), stringArrayListHashMap.get(name), name);
            }

            @Override
            public void clickMenu(int position) {
                AllSongFragment.playSong(stringArrayListHashMap.get(listAlbum.get(position).getAlbum()), 0);
            }
        }));
        return view;
    }

    /**
     * Groups the device's songs by album, or by artist, in order of first appearance: fills map
     * with each name and its songs, and returns one SongData per group whose album holds the name.
     */
    static ArrayList<SongData> groupSongs(HashMap<String, ArrayList<SongData>> map, boolean byArtist) {
        ArrayList<SongData> groups = new ArrayList<>();
        for (SongData songData : MainActivity.listAllSong) {
            String name = byArtist ? songData.getArtist() : songData.getAlbum();
            if (!map.containsKey(name)) {
                map.put(name, new ArrayList<SongData>());
                SongData group = new SongData();
                group.setAlbum(name);
                groups.add(group);
            }
            map.get(name).add(songData);
        }
        return groups;
    }
}
