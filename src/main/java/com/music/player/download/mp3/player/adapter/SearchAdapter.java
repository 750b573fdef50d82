/*
 * Displays songs in a RecyclerView, each row showing title and artist. An equalizer on a row
 * reflects playback state when that song's path matches the song at Constant.positionInAlbum in
 * Constant.mListSongPlaylist. Taps on a row or its menu icon are passed to the CommucationListSong
 * callbacks as the row's adapter position. Playback state is read from static fields in Constant
 * and from the MusicPlayerService singleton. Filtering is delegated to a CustomFilter built from
 * filterList and this adapter. A first-letter section index is built from songList.
 */
package com.music.player.download.mp3.player.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements SectionIndexer, Comparable, Filterable {

    public ArrayList<SongData> songList = new ArrayList<>();
    public ArrayList<SongData> filterList = new ArrayList<>();
    CustomFilter filter;
    CommucationListSong myInterface;
    private ArrayList<Integer> mSectionPositions;

    public SearchAdapter(ArrayList<SongData> songList, CommucationListSong myInterface) {
        this.songList = songList;
        this.myInterface = myInterface;
        // filterList starts out as the same list object as songList.
        this.filterList = songList;
    }

    @Override
    public Filter getFilter() {
        // The filter is created only once, on first request, using the filterList held at that
        // moment. Later calls return the same instance.
        if (filter == null) {
            filter = new CustomFilter(filterList, this);
        }

        return filter;
    }

    /**
     * Only built when there are more than 10 songs. Each new uppercased first letter of a title
     * becomes a section, and the index of its first song is recorded. For example, titles "apple",
     * "Avocado", "beta" give sections A and B at positions 0 and 2. With 10 or fewer songs, an
     * empty array is returned and mSectionPositions is left as it was.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        if (songList.size() > 10) {
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0, size = songList.size(); i < size; i++) {
                Log.d("TAG", "getSections: " + songList.get(i).getTitle());
                String section = String.valueOf(songList.get(i).getTitle().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex refers to the sections from the most recent getSections call.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_song, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are read from songList, which is also what getItemCount counts.
        SongData song = songList.get(position);
        Log.d("TAG", "onBindViewHolder: " + song.getTitle());
        holder.txt_song_name.setText("" + song.getTitle());
        holder.txt_song_artist.setText("" + song.getArtist());

        try {
            // A row is marked when its path equals, ignoring case, the path of the song at
            // Constant.positionInAlbum in the current playlist. An exception thrown here, such as
            // an empty playlist, stops and hides the equalizer.
            if (songList.get(position).getPath().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath())) {
                // When the service and its player exist: if Constant.isPlayingFirst is false, the
                // bars are stopped and their visibility is left unchanged. Otherwise the equalizer
                // is shown, animating when Constant.isplay is false and stopped when it is true.
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {

                    if (!Constant.isPlayingFirst) {
                        holder.equalizer_view.stopBars();
                    } else {
                        holder.equalizer_view.setVisibility(View.VISIBLE);

                        if (!Constant.isplay) {
                            holder.equalizer_view.animateBars();
                        } else {
                            holder.equalizer_view.stopBars();
                        }
                    }
                } else {
                    holder.equalizer_view.stopBars();
                    holder.equalizer_view.setVisibility(View.INVISIBLE);

                }
            } else {
                // Rows that don't match are stopped and hidden explicitly, because a recycled
                // holder may still show a previous row's equalizer.
                holder.equalizer_view.stopBars();
                holder.equalizer_view.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            holder.equalizer_view.stopBars();
            holder.equalizer_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Every object compares as equal.
        return 0;
    }

    /**
     * Callbacks the host implements. Each receives the tapped row's adapter position.
     */
    public interface CommucationListSong {
        void clickSong(int pos);

        void clickMenu(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_song_name, txt_song_artist;
        public ImageView menu_image;
        public EqualizerView equalizer_view;

        public MyViewHolder(View view) {
            super(view);
            txt_song_name = view.findViewById(R.id.txt_song_name);
            txt_song_artist = view.findViewById(R.id.txt_song_artist);
            menu_image = view.findViewById(R.id.menu_image);
            equalizer_view = view.findViewById(R.id.equalizer_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickSong(getAdapterPosition());
                    // Rebinds every row so that each equalizer is recomputed from the current
                    // state in Constant after the click is handled.
                    notifyDataSetChanged();

                }
            });
            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }
}
