/*
 * Lists albums in a RecyclerView, one row per SongData, and builds a fast-scroll index from the
 * first letter of each album name. Binding looks up the album name in AlbumsFragment's song map.
 * That lookup gives the song count and the album id for the cover art, which Glide loads. Row taps
 * and menu taps are passed back as adapter positions through the CommucationListSong callback
 * given at construction.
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
import com.music.player.download.mp3.player.fragment.AlbumsFragment;
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> implements SectionIndexer, Comparable {

    private ArrayList<SongData> albumList = new ArrayList<>();
    CommucationListSong myInterface;
    private Context context;
    /**
     * Index of the first row for each section letter, in the same order as the array that
     * getSections returns.
     */
    private ArrayList<Integer> mSectionPositions;


    public AlbumAdapter(Context context, ArrayList<SongData> albumList, CommucationListSong commucationListSong) {
        this.context = context;
        this.albumList = albumList;
        myInterface = commucationListSong;

    }

    /**
     * Records each new upper-cased first letter of an album name with the row where it first
     * appears, so "abba", "Alpha", "Beta" give sections A and B at positions 0 and 2. Lists of 10
     * or fewer rows return an empty array and do not rebuild the position list.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        if (albumList.size() > 10) {
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0, size = albumList.size(); i < size; i++) {

                String section = String.valueOf(albumList.get(i).getAlbum().charAt(0)).toUpperCase();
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SongData album = albumList.get(position);
        Log.d("TAG", "onBindViewHolder: " + album.getTitle());
        // If the album's song list is empty, get(0) throws IndexOutOfBoundsException. It is caught
        // here, so that row's cover, name and count are left unset.
        try {

            ArrayList<SongData> songDataArrayList = AlbumsFragment.stringArrayListHashMap.get(album.getAlbum());
            String uri = "content://media/external/audio/albumart/" + songDataArrayList.get(0).getAlbumId();

            Glide.with(context).load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.disk_player))
                    .into(holder.albumimage);

            holder.txt_artist_name.setText(album.getAlbum());
            // The count is the size of the album's song list, so three songs show as "3 Song".
            holder.txt_no_song.setText(songDataArrayList.size() + " Song");
        } catch (IndexOutOfBoundsException e) {

        }

    }

    @Override
    public int getItemCount() {
        return albumList.size();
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
        public TextView txt_artist_name, txt_no_song;
        public ImageView image_menu, albumimage;


        public MyViewHolder(View view) {
            super(view);

            txt_artist_name = (TextView) view.findViewById(R.id.txt_artist_name);
            image_menu = (ImageView) view.findViewById(R.id.image_menu);
            albumimage = (ImageView) view.findViewById(R.id.albumimage);
            txt_no_song = (TextView) view.findViewById(R.id.txt_no_song);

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
