/*
 * Shows the saved playlists held in Constant.PLAY_LIST, reloading that shared list from the
 * database through UtilFunctions.getDatabaseData and binding it to a Playlist_adpter, or showing
 * the empty-state text when there are no entries. init, Refresh and onResume each rebuild the list
 * and adapter, and click opens the playlist that was tapped. A tap stores the playlist's name in
 * preferences and reads its songs through DBAdapter. Only when the playlist has at least one song
 * does it pass them to FolderSongActivity and start it. onActivityResult reads the title and
 * artist for a returned media URI into static fields.
 */
package com.music.player.download.mp3.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.music.player.download.mp3.player.R;
import com.music.player.download.mp3.player.activity.FolderSongActivity;
import com.music.player.download.mp3.player.adapter.Playlist_adpter;
import com.music.player.download.mp3.player.object.SongData;
import com.music.player.download.mp3.player.util.Constant;
import com.music.player.download.mp3.player.util.DBAdapter;
import com.music.player.download.mp3.player.util.UtilFunctions;
import com.music.player.download.mp3.player.util.Utils;

import java.util.ArrayList;

/**
 * Lists saved playlists from the database and opens one in FolderSongActivity when tapped. Views,
 * adapter and context are static, so they belong to the last created instance until its view is
 * destroyed.
 */
public class Playlist_Fragment extends Fragment  {
    public static ListView playlist_list;
    public static TextView noplaylist;
    ArrayList<SongData> listOfSongs = new ArrayList<SongData>();
    View view;
    public static Context activity;
    Uri MyUri;
    /**
     * Filled by onActivityResult: audioID holds the returned data string, and the other two hold
     * the title and artist of the queried row.
     */
    public static String audioID, song_title, song_artist;
    public static Playlist_adpter playlist_adpter;
    public static Long Playlist_id;
    public static Menu menu;
    String prefName = "MyPref";
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view and activity must be set before init runs. click must follow init, because it
        // attaches its listener to the list view that init looks up.
        view = inflater.inflate(R.layout.plylist_fragment, container, false);
        activity = getActivity();
        init();
        click();
        return view;
    }

    public void init() {
        playlist_list = (ListView) view.findViewById(R.id.list_playlist);
        noplaylist = (TextView) view.findViewById(R.id.noplaylist);

        // The shared list is replaced with an empty one first, so the size check below passes and
        // every call reloads from the database instead of reusing whatever Constant.PLAY_LIST
        // already held.
        Constant.PLAY_LIST = new ArrayList<SongData>();
        if (Constant.PLAY_LIST.size() <= 0) {
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(getActivity());
        }
        // An empty result, for example when no playlist has been saved yet, hides the list and
        // shows the noplaylist text; otherwise the reverse.
        if (Constant.PLAY_LIST.size() != 0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, Constant.PLAY_LIST, getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);


        } else {
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the static activity context set in onCreateView rather than getActivity(). After
     * onDestroyView the static views and context are null, so this must only run while the view
     * exists.
     */
    public void Refresh() {
        // Clearing empties the list object that the current adapter was given, before a fresh list
        // from the database replaces the shared reference.
        Constant.PLAY_LIST.clear();
        if (Constant.PLAY_LIST.size() <= 0) {
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(activity);
        }
        if (Constant.PLAY_LIST.size() != 0)

        {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(activity, R.layout.plylist_fragment, Constant.PLAY_LIST, getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);
        } else
        {
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Playlist_Fragment", "onResume");
        // init already reloads and binds the list; the block below applies the same visibility and
        // adapter steps again to the reloaded list.
        init();
        if (Constant.PLAY_LIST.size() != 0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, Constant.PLAY_LIST,
                    getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);
        } else
        {
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);
        }

    }


    /**
     * Drops the static views, adapter and context, so they don't keep the destroyed activity
     * alive. The next onCreateView sets them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playlist_list = null;
        noplaylist = null;
        playlist_adpter = null;
        activity = null;
    }

    public void click() {
        playlist_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The tapped entry's album value serves as the playlist name. It is saved under
                // the "playlist" key, read back through Utils.getplaylist for the queries below,
                // and sent as the "name" extra.
                Utils.saveplaylist(getActivity(), "playlist", Constant.PLAY_LIST.get(position).getAlbum());
                DBAdapter db = new DBAdapter(activity);
                db.open();

                Cursor c = db.getPlaylistSong(Utils.getplaylist(activity, "playlist"));

                // A playlist with no songs opens nothing. The cursor is only used for this count,
                // and both the cursor and the database are closed in either case.
                if (c.getCount() > 0) {

                    FolderSongActivity folderSongActivity = new FolderSongActivity();
                    // The songs are loaded by playlist name and passed to getArrayList on a
                    // separately constructed FolderSongActivity object, and only then does the
                    // intent start the activity.
                    folderSongActivity.getArrayList(UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(activity, "playlist")));

                    Intent intent = new Intent(getActivity(), FolderSongActivity.class);
                    intent.putExtra("name", Constant.PLAY_LIST.get(position).getAlbum());
                    startActivity(intent);
                }
                c.close();
                db.close();

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10 that carry data are handled. The returned data string
        // is kept as audioID and parsed into the URI that gets queried.
        if (requestCode == 10 && data != null) {

            audioID = data.getDataString();
            MyUri = Uri.parse(audioID);

            // The Cursor that contains the music information
            Cursor myCursor;
            // The columns we want to retrieve about the particular piece
            String[] cursor_cols = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
            };

            // Asks the content resolver for the id, file path, title and artist of the row behind
            // the returned URI; only title and artist are read below.
            myCursor = getActivity().getContentResolver().query(MyUri, cursor_cols, null, null, null);
            myCursor.moveToFirst();
            int count = myCursor.getCount();
            // After the loop the static fields hold the last row's values.
            do {
                // retrieve the data using column index
                song_title = myCursor.getString
                        (myCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                song_artist = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                Log.e("audioId", song_artist + "    " + song_title + "    " + audioID);


            } while (myCursor.moveToNext());
            myCursor.close();
        }


    }
}
