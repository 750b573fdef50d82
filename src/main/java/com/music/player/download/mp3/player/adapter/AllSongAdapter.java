/*
 * Shows every song as a row of title and artist, and marks the row matching the current playlist
 * entry with an equalizer. The playing song is found by comparing paths against
 * Constant.mListSongPlaylist at Constant.positionInAlbum. Whether the bars move depends on
 * MusicPlayerService's instance and on the Constant.isPlayingFirst and Constant.isplay flags. A
 * row tap reports its position through CommucationListSong and then rebinds all rows, so the
 * marker follows the new state. getSections builds a first-letter index over titles, which
 * getPositionForSection then reads.
 */
package com.music.player.download.mp3.player.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AllSongAdapter extends RecyclerView.Adapter<AllSongAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    private ArrayList<SongData> songList = new ArrayList<>();
    /**
     * Index in songList of the first song for each section letter, parallel to the array
     * getSections returns.
     */
    private ArrayList<Integer> mSectionPositions;

    CommucationListSong myInterface;

    public AllSongAdapter(ArrayList<SongData> songList, CommucationListSong myInterface) {
        this.songList = songList;
        this.myInterface = myInterface;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // Lists of 10 or fewer songs get no sections: an empty array is returned and
        // mSectionPositions is left unchanged.
        if (songList.size() > 10) {

            mSectionPositions = new ArrayList<>();

            for (int i = 0, size = songList.size(); i < size; i++) {
                Log.d("TAG", "getSections: " + songList.get(i).getTitle());
                // The key is the upper-cased first character of the title, so titles must be
                // non-empty. For example, "Hello", "hey", "Numb" give H at 0 and N at 2, because
                // the second H is skipped.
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
        // Uses the positions from the most recent getSections call; sectionIndex must be within
        // that call's section count.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position maps to section 0.
        return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_song_name, txt_song_artist;
        public ImageView menu_image;
        public EqualizerView equalizer_view;

        public MyViewHolder(View view) {
            super(view);
            txt_song_name = (TextView) view.findViewById(R.id.txt_song_name);
            txt_song_artist = (TextView) view.findViewById(R.id.txt_song_artist);
            menu_image = (ImageView) view.findViewById(R.id.menu_image);
            equalizer_view = (EqualizerView) view.findViewById(R.id.equalizer_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position may be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed, and it is passed on unchanged.
                    myInterface.clickSong(getAdapterPosition());
                    // Rebinding every row after the listener runs lets onBindViewHolder recompute
                    // each equalizer against whatever Constant and service state the tap left
                    // behind.
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Menu taps do not rebind, so the equalizers keep their current state.
                    myInterface.clickMenu(getAdapterPosition());
                }
            });


        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_song, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SongData song = songList.get(position);
        Log.d("TAG", "onBindViewHolder: " + song.getTitle());
        // Concatenating with "" turns a null title or artist into the text "null".
        holder.txt_song_name.setText("" + song.getTitle());
        holder.txt_song_artist.setText("" + song.getArtist());


        try {
            // Paths are compared ignoring case. Any exception here, such as an empty playlist or
            // positionInAlbum out of range, falls through to the catch and hides the bars.
            if (songList.get(position).getPath().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath())) {
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {
                    // With a player present but isPlayingFirst false, the bars stop and visibility
                    // is left as the view already had it.
                    if (!Constant.isPlayingFirst) {
                        holder.equalizer_view.stopBars();
                    } else {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        // The bars animate when Constant.isplay is false and stop when it is true.
                        if (!Constant.isplay) {
                            holder.equalizer_view.animateBars();
                        } else {
                            holder.equalizer_view.stopBars();
                        }
                    }
                } else {
                    // With no service or no media player, even the matching row shows no
                    // equalizer.
                    holder.equalizer_view.stopBars();
                    holder.equalizer_view.setVisibility(View.INVISIBLE);
                }
            } else {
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


    /**
     * Callback the hosting screen implements; both methods get the tapped row's adapter position.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void clickMenu(int position);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Every pair of adapters compares as equal.
        return 0;
    }

}
