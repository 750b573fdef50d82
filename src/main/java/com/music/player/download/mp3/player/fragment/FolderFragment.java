/*
 * Groups the device's songs by the folder holding each file, one row per folder in order of first
 * appearance. A first pass builds the rows and fills a map from folder path to songs. A second
 * pass sets each row's song count once every song has been grouped. A tap opens the folder's songs
 * in FolderSongActivity under the folder's name, and the menu plays them from the first.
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
import com.music.player.download.mp3.player.activity.MainActivity;
import com.music.player.download.mp3.player.adapter.FolderAdapter;
import com.music.player.download.mp3.player.object.SongData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per folder holding the device's songs: the row's path is the folder's path, its album
 * and title the folder's name, numofSong its song count. A tap opens the songs, the menu plays
 * them from the first.
 */
public class FolderFragment extends Fragment {

    private View view;
    private RecyclerView recyclerview_library;
    private ArrayList<SongData> listFolder = new ArrayList<>();
    private HashMap<String, ArrayList<SongData>> stringArrayListHashMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library, container, false);
        for (SongData songData : MainActivity.listAllSong) {
            // Example: "/sdcard/Music/a.mp3" gives the key "/sdcard/Music" and the row title
            // "Music".
            String folderPath = new File(songData.getPath()).getParent();
            if (!stringArrayListHashMap.containsKey(folderPath)) {
                stringArrayListHashMap.put(folderPath, new ArrayList<SongData>());
                SongData folder = new SongData();
                folder.setPath(folderPath);
                folder.setTitle(new File(folderPath).getName());
                // The album repeats the name; the tap handler below reads the shown name from
                // getAlbum.
                folder.setAlbum(folder.getTitle());
                listFolder.add(folder);
            }
            stringArrayListHashMap.get(folderPath).add(songData);
        }
        // Counts are stored as strings.
        for (SongData folder : listFolder) {
            folder.setNumofSong(String.valueOf(stringArrayListHashMap.get(folder.getPath()).size()));
        }

        recyclerview_library = (RecyclerView) view.findViewById(R.id.recyclerview_library);
        recyclerview_library.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_library.setAdapter(new FolderAdapter(getActivity(), listFolder, new FolderAdapter.CommucationListSong() {
            @Override
            public void clickSong(int position) {
                // Keyed by full path, so two folders with the same name in different places stay
                // separate rows with separate lists.
                AllSongFragment.openGroup(getActivity(), stringArrayListHashMap.get(listFolder.get(position).getPath()), listFolder.get(position).getAlbum());
            }

            @Override
            public void clickMenu(int position) {
                AllSongFragment.playSong(stringArrayListHashMap.get(listFolder.get(position).getPath()), 0);
            }
        }));
        return view;
    }
}
