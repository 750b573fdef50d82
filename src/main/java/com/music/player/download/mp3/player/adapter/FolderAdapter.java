/*
 * Binds a list of folder entries to a RecyclerView, reusing the album row layout, and provides a
 * fast-scroll letter index. Unlike the album and artist adapters, each row is filled entirely from
 * its own SongData: getAlbum() for the name and getNumofSong() for the count. getSections must run
 * before getPositionForSection, since only it fills mSectionPositions. Row and menu taps pass the
 * adapter position to CommucationListSong.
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
import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> implements SectionIndexer, Comparable {
    private ArrayList<SongData> folderList = new ArrayList<>();
    /**
     * Row index where each section letter first appears, aligned with the letters getSections
     * returns.
     */
    private ArrayList<Integer> mSectionPositions;
    CommucationListSong myInterface;
    private Context context;

    public FolderAdapter(Context context, ArrayList<SongData> folderList, CommucationListSong myInterface) {
        this.context = context;
        this.folderList = folderList;
        this.myInterface = myInterface;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // Ten entries or fewer produce an empty section array and leave mSectionPositions as it
        // was.
        if (folderList.size() > 10) {

            mSectionPositions = new ArrayList<>();

            for (int i = 0, size = folderList.size(); i < size; i++) {
                // Letters come from the first character of getTitle(), upper-cased, while the row
                // text shows getAlbum(). For example, titles "music", "Movies", "podcasts" give M
                // at 0 and P at 2.
                String section = String.valueOf(folderList.get(i).getTitle().charAt(0)).toUpperCase();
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
        // Returns a position recorded by the last getSections call; sectionIndex must be below
        // that call's section count.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Any position is reported as section 0.
        return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_no_song, txt_artist_name;
        public  ImageView image_menu, albumimage;

        public MyViewHolder(View view) {
            super(view);
            txt_no_song = (TextView) view.findViewById(R.id.txt_no_song);
            txt_artist_name = (TextView) view.findViewById(R.id.txt_artist_name);
            image_menu = (ImageView) view.findViewById(R.id.image_menu);
            albumimage = (ImageView) view.findViewById(R.id.albumimage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during removal; it
                    // is forwarded as is.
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SongData folder = folderList.get(position);
        Log.d("TAG", "onBindViewHolder: " + folder.getTitle());
        try {
            // The cover URI is built from this entry's own album id rather than from a grouped
            // list.
            String songCover = "content://media/external/audio/albumart/" + folder.getAlbumId();
            Glide.with(context).load(songCover).apply(new RequestOptions().placeholder(R.drawable.disk_player)).into(holder.albumimage);
            // The cover load is started, then the image view is set to GONE, so the row shows no
            // cover.
            holder.albumimage.setVisibility(View.GONE);
            holder.txt_artist_name.setText(folder.getAlbum());
            // For example, an entry whose getNumofSong() is 12 shows "12 Song".
            holder.txt_no_song.setText(folder.getNumofSong() + " Song");
        }catch (IndexOutOfBoundsException e){
        }

    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }


    /**
     * Implemented by the hosting screen; both methods receive the tapped row's adapter position.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void clickMenu(int position);
    }


    @Override
    public int compareTo(@NonNull Object o) {
        // Every comparison returns equality.
        return 0;
    }

}
