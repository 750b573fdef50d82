/*
 * Lists folders in a RecyclerView, each given as a SongData whose getAlbum() is shown as the name
 * and getNumofSong() as the count. Sections for fast scrolling come from the first letter of
 * getTitle(), not of the shown name. A cover load is started from the entry's own album id, and
 * the image view is then hidden. Taps return through CommucationListSong as adapter positions.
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
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> implements SectionIndexer, Comparable {

    private ArrayList<SongData> folderList = new ArrayList<>();
    CommucationListSong myInterface;
    private Context context;
    /**
     * Index of the first row for each section letter, aligned with the array from getSections.
     */
    private ArrayList<Integer> mSectionPositions;


    public FolderAdapter(Context context, ArrayList<SongData> folderList, CommucationListSong commucationListSong) {
        this.context = context;
        this.folderList = folderList;
        myInterface = commucationListSong;

    }

    /**
     * One pass records each new upper-cased first letter of getTitle() with the row where it first
     * appears, so "music", "Movies", "podcasts" give M and P at positions 0 and 2. Lists of 10 or
     * fewer rows get an empty array.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        if (folderList.size() > 10) {
            mSectionPositions = new ArrayList<Integer>();
            for (int i = 0, size = folderList.size(); i < size; i++) {

                String section = String.valueOf(folderList.get(i).getTitle().charAt(0)).toUpperCase();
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

        final SongData folder = folderList.get(position);
        Log.d("TAG", "onBindViewHolder: " + folder.getTitle());
        try {

            // The folder entry's own album id builds the MediaStore album-art URI; unlike the
            // album and artist lists, no map lookup is made.
            String uri = "content://media/external/audio/albumart/" + folder.getAlbumId();

            Glide.with(context).load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.disk_player))
                    .into(holder.albumimage);
            // A view set to GONE takes no layout space, so the row shows no cover even though
            // Glide was asked to fill this view.
            holder.albumimage.setVisibility(View.GONE);
            holder.txt_artist_name.setText(folder.getAlbum());
            // The count comes straight from the entry, so a folder with 5 songs shows "5 Song".
            holder.txt_no_song.setText(folder.getNumofSong() + " Song");
        } catch (IndexOutOfBoundsException e) {

        }

    }

    @Override
    public int getItemCount() {
        return folderList.size();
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
        public TextView txt_no_song, txt_artist_name;
        public ImageView image_menu, albumimage;


        public MyViewHolder(View view) {
            super(view);

            txt_no_song = (TextView) view.findViewById(R.id.txt_no_song);
            txt_artist_name = (TextView) view.findViewById(R.id.txt_artist_name);
            image_menu = (ImageView) view.findViewById(R.id.image_menu);
            albumimage = (ImageView) view.findViewById(R.id.albumimage);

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
