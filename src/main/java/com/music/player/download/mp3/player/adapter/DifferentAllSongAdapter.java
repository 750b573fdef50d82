/*
 * Lists songs by title and artist and shows an equalizer on the row whose path matches
 * Constant.mListSongPlaylist at Constant.positionInAlbum. The bar state comes from
 * MusicPlayerService's instance together with the Constant.isPlayingFirst and Constant.isplay
 * flags. Both row taps and menu taps report the position through CommucationListSong and then
 * rebind every row, so the equalizer is recomputed after either tap. getSections builds a
 * first-letter index over titles that getPositionForSection reads afterwards.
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

public class DifferentAllSongAdapter extends RecyclerView.Adapter<DifferentAllSongAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    private ArrayList<SongData> songList = new ArrayList<>();
    /**
     * Index in songList of the first song under each section letter, matching the order of
     * getSections' result.
     */
    private ArrayList<Integer> mSectionPositions;

    CommucationListSong myInterface;

    public DifferentAllSongAdapter(ArrayList<SongData> songList, CommucationListSong myInterface) {
        this.songList = songList;
        this.myInterface = myInterface;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // With 10 songs or fewer, the result is empty and mSectionPositions keeps its previous
        // contents.
        if (songList.size() > 10) {

            mSectionPositions = new ArrayList<>();

            for (int i = 0, size = songList.size(); i < size; i++) {
                Log.d("TAG", "getSections: " + songList.get(i).getTitle());
                // The key is the first character of the title, upper-cased, so titles must be
                // non-empty. For example, "one", "Owl", "zen" give O at 0 and Z at 2.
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
        // Depends on the list built by the latest getSections call; sectionIndex has to be inside
        // that range.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Each position is reported as section 0.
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
                    // May pass RecyclerView.NO_POSITION (-1) if the row is being removed.
                    myInterface.clickSong(getAdapterPosition());
                    // Rebinding all rows lets each equalizer reflect the playback state that
                    // clickSong leaves in Constant and the service.
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickMenu(getAdapterPosition());
                    // Unlike the row tap in AllSongAdapter, a menu tap here also rebinds every
                    // row.
                    notifyDataSetChanged();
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
        // Concatenation with "" shows a null title or artist as the text "null".
        holder.txt_song_name.setText("" + song.getTitle());
        holder.txt_song_artist.setText("" + song.getArtist());
        Log.d("TAG", "onBindViewHolder: "+ Constant.isplay);

        try {
            // The comparison ignores case. An empty playlist, an out-of-range positionInAlbum or a
            // null path throws into the catch, which hides the bars.
            if (songList.get(position).getPath().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath())) {
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {
                    // The player exists but isPlayingFirst is false: the bars stop and visibility
                    // is not touched.
                    if (!Constant.isPlayingFirst) {
                        holder.equalizer_view.stopBars();
                    } else {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        // The bars animate while Constant.isplay is false and stop once it is
                        // true.
                        if (!Constant.isplay) {
                            holder.equalizer_view.animateBars();
                        } else {
                            holder.equalizer_view.stopBars();
                        }
                    }
                } else {
                    // Without a service instance or media player, the matching row is hidden like
                    // any other.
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
     * The hosting screen implements this; both calls carry the tapped row's adapter position.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void clickMenu(int position);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // All adapters compare as equal.
        return 0;
    }

}
