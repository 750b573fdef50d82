/*
 * Binds a list of rows to a RecyclerView, each showing a name, a round cover and a song count, and
 * provides a fast-scroll letter index. The name is the row's getAlbum() value. That same value is
 * the key into ArtistFragment.stringArrayListHashMap, whose list supplies the cover and the count.
 * getSections must be called before getPositionForSection, because it fills mSectionPositions.
 * Taps on the row or its menu icon are forwarded with the adapter position through
 * CommucationListSong.
 */
package com.music.player.download.mp3.player.adapter;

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
import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.fragment.ArtistFragment;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    private ArrayList<SongData> artistList = new ArrayList<>();
    /**
     * First row index for each section letter, in the same order as the letters getSections
     * returns.
     */
    private ArrayList<Integer> mSectionPositions;
    CommucationListSong myInterface;
    private Context context;

    public ArtistAdapter(Context context, ArrayList<SongData> artistList, CommucationListSong myInterface) {
        this.context = context;
        this.artistList = artistList;
        this.myInterface = myInterface;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // At 10 rows or fewer there is no index: an empty array is returned and mSectionPositions
        // is not rebuilt.
        if (artistList.size() > 10) {

            mSectionPositions = new ArrayList<>();

            for (int i = 0, size = artistList.size(); i < size; i++) {
                // The section comes from the first character of getAlbum(), upper-cased, so each
                // value must be non-empty. For example, "adele", "Avicii", "coldplay" give A at 0
                // and C at 2.
                String section = String.valueOf(artistList.get(i).getAlbum().charAt(0)).toUpperCase();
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
        // Looks up the position recorded by the last getSections call; the index must lie within
        // that call's sections.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // All positions are reported as section 0.
        return 0;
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
                    // The value may be RecyclerView.NO_POSITION (-1) during removal, and the
                    // listener gets it unchanged.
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


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_artist_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SongData artist = artistList.get(position);
        Log.d("TAG", "onBindViewHolder: " + artist.getTitle());
        // If the group list is empty, get(0) throws and the catch returns without setting the
        // cover or texts.
        try {

            // The grouped songs for this row give the cover, from the first song's album id, and
            // the total shown.
            ArrayList<SongData> songDataArrayList = ArtistFragment.stringArrayListHashMap.get(artist.getAlbum());

            // MediaStore album-art URI; Glide shows disk_player in the circle view until the art
            // loads.
            String songCover = "content://media/external/audio/albumart/" + songDataArrayList.get(0).getAlbumId();
            Glide.with(context).load(songCover).apply(new RequestOptions().placeholder(R.drawable.disk_player)).into(holder.albumimage);

            holder.txt_artist_name.setText(artist.getAlbum());
            // For example, 5 grouped songs show "5 Song".
            holder.txt_total_song.setText(songDataArrayList.size() + " Song");
        }catch (IndexOutOfBoundsException e){
        }
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }


    /**
     * Implemented by the hosting screen; each method gets the tapped row's adapter position.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void clickMenu(int position);
    }


    @Override
    public int compareTo(@NonNull Object o) {
        // Every comparison reports equality.
        return 0;
    }

}
