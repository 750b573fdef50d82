/*
 * Lists songs by title and artist in a RecyclerView and marks the one now playing with an animated
 * equalizer. The playing song is the entry of Constant.mListSongPlaylist at
 * Constant.positionInAlbum, and each row is matched to it by file path. The service instance and
 * the flags in Constant decide whether the bars show and move. A fast-scroll index comes from the
 * first letters of titles. Taps go back through the CommucationListSong callback, and a row tap
 * also rebinds the whole list.
 */
package com.music.player.free.download.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.player.free.download.R;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

public class AllSongAdapter extends RecyclerView.Adapter<AllSongAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    CommucationListSong myInterface;
    private ArrayList<SongData> songList = new ArrayList<>();
    /**
     * First row of each section letter, kept aligned with the array that getSections returns.
     */
    private ArrayList<Integer> mSectionPositions;


    public AllSongAdapter(ArrayList<SongData> songList, CommucationListSong commucationListSong) {

        this.songList = songList;
        myInterface = commucationListSong;
    }

    /**
     * One pass records each new upper-cased first letter of a title and the row where it first
     * appears, so "apple", "Avocado", "banana" give A and B at positions 0 and 2. Only lists of
     * more than 10 rows get sections; shorter ones return an empty array.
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

    /**
     * Needs getSections to have filled mSectionPositions first, with i below the number of
     * sections it returned.
     */
    @Override
    public int getPositionForSection(int i) {
        return mSectionPositions.get(i);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_song, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SongData song = songList.get(position);
        Log.d("TAG", "onBindViewHolder: " + song.getTitle());
        holder.txt_song_name.setText("" + song.getTitle());
        holder.txt_song_artist.setText("" + song.getArtist());

        // Any exception in this block, such as positionInAlbum falling outside the playlist,
        // stops and hides the equalizer.
        try {
            // Paths are compared ignoring case, so only a row whose file matches the current
            // playlist entry can show the equalizer.
            if (songList.get(position).getPath().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath())) {

                // With a live service and media player, the bars are made visible only when
                // Constant.isPlayingFirst is set. They animate while Constant.isplay is false and
                // stop while it is true. If isPlayingFirst is not set, the bars stop and their
                // visibility is left as it was.
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {

                    if (Constant.isPlayingFirst) {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        if (!Constant.isplay) {
                            holder.equalizer_view.animateBars();
                        } else {
                            holder.equalizer_view.stopBars();
                        }
                    } else {
                        holder.equalizer_view.stopBars();
                    }

                } else {
                    holder.equalizer_view.stopBars();
                    holder.equalizer_view.setVisibility(View.INVISIBLE);
                }
            } else {
                // Non-matching rows are reset explicitly because a recycled holder may still carry
                // a visible, animating equalizer from an earlier binding.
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
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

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

            txt_song_name = (TextView) view.findViewById(R.id.txt_song_name);
            txt_song_artist = (TextView) view.findViewById(R.id.txt_song_artist);
            menu_image = (ImageView) view.findViewById(R.id.menu_image);
            equalizer_view = (EqualizerView) view.findViewById(R.id.equalizer_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickSong(getAdapterPosition());
                    // Rebinds every row after the callback so each one re-checks the equalizer
                    // against the current values in Constant.
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }
}
