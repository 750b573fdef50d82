/*
 * Shows saved playlists in a list, one row per SongData with its name (getAlbum) and song count,
 * and lets the user delete a playlist. Tapping a row's menu icon opens an options bottom dialog
 * (initView), whose delete entry closes it and opens a confirmation dialog (initDelete).
 * Confirming removes the playlist's songs from the database through DBAdapter, drops the row from
 * the shared list and refreshes the view. The adapter, its ArrayAdapter base and these handlers
 * all work on the one list passed to the constructor.
 */
package com.music.player.free.download.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.player.free.download.R;
import com.music.player.download.mp3.player.bottomdialog.BaseBottomDialog;
import com.music.player.download.mp3.player.bottomdialog.BottomDialog;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.DBAdapter;

import java.util.ArrayList;

public class Playlist_adpter extends ArrayAdapter<SongData> {
    Context context;
    ArrayList<SongData> listOfSongs;
    DBAdapter dbadapter;
    LayoutInflater inflator;
    /**
     * Reassigned on every getView call to the row being bound, so it is only meaningful within
     * that call.
     */
    ViewHolder holder;
    FragmentManager fragmentManager;
    /**
     * Holds the most recently opened options dialog; the delete entry in initView dismisses
     * whatever this refers to when it is tapped.
     */
    BaseBottomDialog menuDialog;


    private BaseBottomDialog deleteDialog;

    public Playlist_adpter(Context context, int resource, ArrayList<SongData> listOfSongs, FragmentManager fragmentManager) {
        // ArrayAdapter keeps the list object it is given, so super and listOfSongs share one list
        // and edits through listOfSongs change the count and rows the base class reports.
        super(context, resource, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);
        dbadapter = new DBAdapter(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Refills the existing list in place instead of replacing the reference, which keeps the base
     * ArrayAdapter's list in step; notifyDataSetChanged still runs if the copy throws.
     */
    public void addAll(ArrayList<SongData> listOfSongs) {
        try {
            this.listOfSongs.clear();
            this.listOfSongs.addAll(listOfSongs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is none to recycle; its ViewHolder is stored in
        // the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_playlist_fragment, parent, false);
            holder = new ViewHolder();
            holder.textPlayName = (TextView) convertView.findViewById(R.id.txt_ply_name);
            holder.textNoSong = (TextView) convertView.findViewById(R.id.txt_ply_no_song);
            holder.imageView = (ImageView) convertView.findViewById(R.id.menu_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position and detail are final so the click listeners below carry this row's index and
        // data into both dialogs.
        final SongData detail = listOfSongs.get(position);
        Log.e("playlistadapte", detail.getAlbum());
        Log.e("numofSong", listOfSongs.get(position).getNumofSong());
        // getNumofSong is logged as a String, so the label is that text plus a suffix, e.g. "3"
        // becomes "3 songs".
        holder.textNoSong.setText(detail.getNumofSong() + " songs");
        holder.textPlayName.setText(detail.getAlbum());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap; bindView runs initView on the inflated
                // dialog_playlist_delete view to wire its delete entry for this row.
                menuDialog = BottomDialog.create(fragmentManager)
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                initView(v, position, detail);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_playlist_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();


            }
        });

        return convertView;
    }


    private void initView(View v, int position, SongData detail) {

        TextView delete_song_file = (TextView) v.findViewById(R.id.delete_song_file);
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options dialog is closed before the confirmation opens, so only one bottom
                // dialog is on screen.
                menuDialog.dismiss();


                // Held separately from menuDialog so the delete and cancel buttons dismiss
                // this dialog, not the first one.
                deleteDialog = BottomDialog.create(fragmentManager)
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                initDelete(v, position, detail);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });
    }

    private void initDelete(View v, int pos, SongData detail) {

        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btn_delete = (Button) v.findViewById(R.id.btn_delete);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes every playlist song stored under this playlist's name, using a DBAdapter
                // opened and closed around the single call.
                DBAdapter dbAdapter = new DBAdapter(context);
                dbAdapter.open();
                dbAdapter.deleteAllPlylistSong(detail.getAlbum());
                dbAdapter.close();

                // pos is the index captured when the row was bound; because the list is shared
                // with the base adapter, notifyDataSetChanged redraws with that row gone.
                listOfSongs.remove(pos);
                notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }


    /**
     * Caches a row's name, count and menu-icon views so getView only looks them up once per
     * inflated row.
     */
    private class ViewHolder {
        TextView textPlayName;
        TextView textNoSong;
        ImageView imageView;
    }
}
