/*
 * Lists songs in a RecyclerView with title, artist and an equalizer on the row of the song
 * currently selected in the playlist. Row and menu-icon taps are passed to a CommucationListSong
 * callback as the row's adapter position, and a row tap redraws every row so the equalizer follows
 * the chosen song. A letter index built from the titles' first characters supports fast scrolling,
 * and getFilter hands filterList to a CustomFilter. The list comes from the caller and is read
 * directly, with no copy.
 */
package com.music.player.free.download.adapter;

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

import com.music.player.free.download.R;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.service.MusicPlayerService;
import com.music.player.download.mp3.player.util.Constant;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements SectionIndexer, Comparable, Filterable {

    public ArrayList<SongData> songList = new ArrayList<>();
    CommucationListSong myInterface;

    public ArrayList<SongData> filterList = new ArrayList<>();
    CustomFilter filter;
    /**
     * List index of the first song for each section, filled by getSections; getPositionForSection
     * reads it, so getSections has to run first.
     */
    private ArrayList<Integer> mSectionPositions;


    /**
     * Created once, on first request, over filterList. The constructor sets filterList to the same
     * list as songList.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter(filterList, this);
        }
        return filter;
    }

    /**
     * Listeners use getAdapterPosition, the row's current index in songList at click time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_song_name, txt_song_artist;
        public EqualizerView equalizer_view;
        public ImageView menu_image;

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
                    // Redraws all rows so onBindViewHolder can move the equalizer to the newly
                    // chosen song.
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

    // Sections are the upper-cased first letters of the titles, built only for lists of more than 10 songs.
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        // With 10 or fewer songs no sections are returned and mSectionPositions is left as it was.
        if (songList.size() > 10) {
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0, size = songList.size(); i < size; i++) {
                Log.d("TAG", "getSections: " + songList.get(i).getTitle());

                // Only the first character counts, e.g. titles "apple", "Avocado", "banana" at
                // indexes 0, 1, 2 give sections ["A", "B"] with positions [0, 2].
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
        // sectionIndex indexes the list from getSections; with the positions [0, 2] above, section
        // 1 scrolls to index 2.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position is reported as belonging to section 0.
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns 0 for any object, so the adapter compares equal to everything.
        return 0;
    }


    public SearchAdapter(ArrayList<SongData> songList, CommucationListSong myInterface) {


        // The given list is kept as is: songList and filterList are the same list as the
        // caller's.
        this.songList = songList;
        this.myInterface = myInterface;
        this.filterList = songList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_song, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Rows are read from songList; filterList is the same list unless one of the two fields is
        // reassigned.
        SongData song = songList.get(position);
        Log.d("TAG", "onBindViewHolder: " + song.getTitle());

        holder.txt_song_name.setText("" + song.getTitle());
        holder.txt_song_artist.setText("" + song.getArtist());
        // Any exception here, such as an index outside Constant.mListSongPlaylist, is swallowed
        // after the equalizer is stopped and hidden.
        try {
            // Show the equalizer only on the row of the song currently selected in the playlist.
            if (songList.get(position).getPath().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath())) {
                // Bars are only shown while the service and its MediaPlayer exist.
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {
                    // When isPlayingFirst is false the bars stop but the visibility stays as the
                    // recycled view left it.
                    if (!Constant.isPlayingFirst) {
                        holder.equalizer_view.stopBars();
                    } else {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        // Bars animate when Constant.isplay is false and stop when it is true.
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
        // The count follows songList, the same list the caller passed in, so changes the caller
        // makes show up after a notify call.
        return songList.size();
    }

    public interface CommucationListSong {

        void clickSong(int position);

        void clickMenu(int position);
    }


}
