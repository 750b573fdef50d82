/*
 * Shows one row per SongData in a RecyclerView, with the value of getAlbum() as the name, a song
 * count and a round cover image. Both the shown name and the lookup key into ArtistFragment's song
 * map come from getAlbum(). The first song in the matching list supplies the album id for the
 * cover that Glide loads. A fast-scroll index is built from the same first letters, and taps
 * return through CommucationListSong.
 */
package com.music.player.free.download.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.music.player.free.download.R;
import com.music.player.download.mp3.player.fragment.ArtistFragment;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> implements SectionIndexer, Comparable {

    private ArrayList<SongData> artistList = new ArrayList<>();
    CommucationListSong myInterface;
    private Context context;
    /**
     * Index of the first row for each section letter, aligned with the array from getSections.
     */
    private ArrayList<Integer> mSectionPositions;


    public ArtistAdapter(Context context, ArrayList<SongData> artistList, CommucationListSong commucationListSong) {
        this.context = context;
        this.artistList = artistList;
        myInterface = commucationListSong;

    }

    /**
     * Walks the list once, adding each new upper-cased first letter of getAlbum() with the row
     * where it first appears, so "adele", "Avicii", "Bjork" give A and B at positions 0 and 2.
     * Lists of 10 or fewer rows return an empty array and do not rebuild the position list.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        if (artistList.size() > 10) {
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0, size = artistList.size(); i < size; i++) {

                String section = String.valueOf(artistList.get(i).getAlbum().charAt(0)).toUpperCase();

                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    /**
     * Relies on getSections having filled mSectionPositions from a list of more than 10 rows, with
     * i below the number of sections it returned.
     */
    @Override
    public int getPositionForSection(int i) {
        return mSectionPositions.get(i);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SongData artist = artistList.get(position);
        Log.d("TAG", "onBindViewHolder: " + artist.getTitle());
        // An empty song list for the key makes get(0) throw IndexOutOfBoundsException. It is
        // caught, so that row's cover, name and count stay unset.
        try {

            ArrayList<SongData> songDataArrayList = ArtistFragment.stringArrayListHashMap.get(artist.getAlbum());
            String uri = "content://media/external/audio/albumart/" + songDataArrayList.get(0).getAlbumId();

            Glide.with(context).load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.disk_player))
                    .into(holder.albumimage);

            holder.txt_artist_name.setText(artist.getAlbum());
            // The count is the size of the matched song list, so four songs read "4 Song".
            holder.txt_total_song.setText(songDataArrayList.size() + " Song");
        } catch (IndexOutOfBoundsException e) {

        }

    }

    @Override
    public int getItemCount() {
        return artistList.size();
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
        public TextView txt_artist_name, txt_total_song;
        public ImageView image_menu;
        public CircleImageView albumimage;


        public MyViewHolder(View view) {
            super(view);

            txt_artist_name = (TextView) view.findViewById(R.id.txt_artist_name);
            image_menu = (ImageView) view.findViewById(R.id.image_menu);
            albumimage = (CircleImageView) view.findViewById(R.id.albumimage);
            txt_total_song = (TextView) view.findViewById(R.id.txt_total_song);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickSong(getAdapterPosition());
                }
            });

            image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }
}
