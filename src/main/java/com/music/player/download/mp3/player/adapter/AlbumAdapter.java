/*
 * Binds a list of album rows to a RecyclerView and provides a fast-scroll letter index over them.
 * Each row's cover and song count come from AlbumsFragment.stringArrayListHashMap, looked up by
 * the row's album name; the adapter's own list supplies only that name. getSections must run
 * before getPositionForSection, because it builds the first-letter positions that the latter
 * reads. Row taps and menu taps go back through CommucationListSong with the row's adapter
 * position, so the hosting screen decides what each one does.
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
import com.music.player.download.mp3.player.fragment.AlbumsFragment;
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    private ArrayList<SongData> albumList = new ArrayList<>();
    /**
     * Index in albumList of the first row for each section letter, parallel to the array
     * getSections returns; rebuilt only when the list has more than 10 rows.
     */
    private ArrayList<Integer> mSectionPositions;
    CommucationListSong myInterface;
    private Context context;

    public AlbumAdapter(Context context, ArrayList<SongData> albumList, CommucationListSong myInterface) {
        this.context = context;
        this.albumList = albumList;
        this.myInterface = myInterface;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // Lists of 10 or fewer rows get no sections: an empty array is returned and
        // mSectionPositions keeps whatever it held before.
        if (albumList.size() > 10) {

            mSectionPositions = new ArrayList<>();

            for (int i = 0, size = albumList.size(); i < size; i++) {
                // The section key is the upper-cased first character of the album name, so every
                // name must be non-empty. Letters keep the order in which they are first seen,
                // e.g. albums "abba", "Air", "beck" give section A at 0 and section B at 2.
                String section = String.valueOf(albumList.get(i).getAlbum().charAt(0)).toUpperCase();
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
        // Reads the positions built by the latest getSections call, so sectionIndex must be below
        // that call's section count.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position is reported as belonging to section 0.
        return 0;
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
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed; the listener receives that value as is.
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
                .inflate(R.layout.item_album_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SongData album = albumList.get(position);
        Log.d("TAG", "onBindViewHolder: " + album.getTitle());
        // An empty group list makes get(0) throw; the catch then returns, leaving the cover and
        // both texts as this call found them.
        try {

            // The group list for this album gives both the cover, from its first song's album id,
            // and the count text.
            ArrayList<SongData> songDataArrayList = AlbumsFragment.stringArrayListHashMap.get(album.getAlbum());

            // MediaStore album-art URI for that album id; Glide shows disk_player until the image
            // loads.
            String songCover = "content://media/external/audio/albumart/" + songDataArrayList.get(0).getAlbumId();
            Glide.with(context).load(songCover).apply(new RequestOptions().placeholder(R.drawable.disk_player)).into(holder.albumimage);

            holder.txt_artist_name.setText(album.getAlbum());
            // For example, a group of 3 songs shows "3 Song".
            holder.txt_no_song.setText(songDataArrayList.size() + " Song");
        }catch ( IndexOutOfBoundsException e){
        }

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    /**
     * Callback the hosting screen implements; both methods receive the tapped row's adapter
     * position.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void clickMenu(int position);
    }


    @Override
    public int compareTo(@NonNull Object o) {
        // Any two adapters compare as equal.
        return 0;
    }

}
