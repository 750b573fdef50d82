/*
 * Lists playlists, one row each with its name (taken from SongData.getAlbum) and song count,
 * backed by the same list object passed to the ArrayAdapter superclass. Tapping a row's menu icon
 * opens a bottom dialog. Its delete entry closes that dialog and opens a confirmation dialog.
 * Confirming deletes the playlist's songs from the database through DBAdapter and removes the row.
 * The fields menuDialog and deleteDialog hold the most recently shown dialog of each kind, so
 * later clicks dismiss whichever one was opened last.
 */
package com.music.player.download.mp3.player.adapter;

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

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.bottomdialog.BaseBottomDialog;
import com.music.player.download.mp3.player.bottomdialog.BottomDialog;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.DBAdapter;

import java.util.ArrayList;

public class Playlist_adpter extends ArrayAdapter<SongData> {
    ArrayList<SongData> listOfSongs;
    DBAdapter dbAdapter;
    LayoutInflater inflator;
    Context context;
    FragmentManager fragmentManager;
    ViewHolder holder;
    BaseBottomDialog menuDialog;
    private BaseBottomDialog deleteDialog;

    public Playlist_adpter(Context context, int resource, ArrayList<SongData> items, FragmentManager fragmentManager) {
        super(context, resource, items);
        listOfSongs = items;
        this.context = context;
        inflator = LayoutInflater.from(context);
        dbAdapter = new DBAdapter(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the rows with the given items. listOfSongs is cleared in place rather than
     * reassigned, so the list the superclass was built with is the one that changes. Any exception
     * is only printed, and the refresh still runs.
     */
    public void addAll(ArrayList<SongData> items) {
        try {
            listOfSongs.clear();
            listOfSongs.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are cached in a tagged holder. Otherwise the cached holder is read back from the
        // tag.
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
        final SongData detail = listOfSongs.get(position);
        Log.e("playlistadapte", detail.getAlbum());
        Log.e("numofSong", listOfSongs.get(position).getNumofSong());
        // getNumofSong is a string, so a value of "3" shows as "3 songs".
        holder.textNoSong.setText(detail.getNumofSong() + " songs");
        holder.textPlayName.setText(detail.getAlbum());
        // The listener is set again on every bind so that it captures this row's position and
        // detail. On a recycled view, this replaces the listener left by the row's previous use.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuDialog is stored so that the delete entry in initView can dismiss it before
                // opening the confirmation.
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

    /**
     * Wires the dialog_playlist_delete layout. Its delete entry closes the menu dialog, then shows
     * dialog_delete, handing on the same position and playlist.
     */
    private void initView(View view, final int position, final SongData detail) {
        TextView delete_song_file = (TextView) view.findViewById(R.id.delete_song_file);
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuDialog.dismiss();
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

    /**
     * Delete opens a short-lived DBAdapter, removes every song stored under the playlist name, and
     * closes the adapter. It then drops the row at pos, the position captured when the row was
     * bound, refreshes the list, and closes the dialog. Cancel only closes the dialog.
     */
    private void initDelete(View view, final int pos, final SongData detail) {
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnDelete = (Button) view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBAdapter dbAdapter = new DBAdapter(context);
                dbAdapter.open();
                dbAdapter.deleteAllPlylistSong(detail.getAlbum());
                dbAdapter.close();
                listOfSongs.remove(pos);
                notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
    }

    private class ViewHolder {
        TextView textNoSong, textPlayName;
        ImageView imageView;
    }

}
