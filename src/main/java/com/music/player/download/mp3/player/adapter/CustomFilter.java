/*
 * Filter for SearchAdapter: performFiltering picks matching songs from filterList, and
 * publishResults stores them in the adapter's songList and refreshes it. Android runs the first
 * step on a worker thread and the second on the main thread, so the adapter is changed only on the
 * main thread.
 */
package com.music.player.download.mp3.player.adapter;

import android.widget.Filter;

import com.music.player.download.mp3.player.object.SongData;

import java.util.ArrayList;

/**
 * Keeps the songs whose title contains the typed text, ignoring case (all songs for empty text),
 * and hands them to the adapter's songList.
 */
public class CustomFilter extends Filter {
    SearchAdapter adapter;
    ArrayList<SongData> filterList;

    public CustomFilter(ArrayList<SongData> filterList, SearchAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // With null or empty text the result is filterList itself, not a copy.
        ArrayList<SongData> filteredSongs = filterList;
        if (constraint != null && constraint.length() > 0) {
            String text = constraint.toString().toLowerCase();
            filteredSongs = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                // Example: the text "LO" becomes "lo" and matches the title "Hello", whose lower
                // case "hello" contains it. The order of filterList is kept.
                if (filterList.get(i).getTitle().toLowerCase().contains(text)) {
                    filteredSongs.add(filterList.get(i));
                }
            }
        }
        results.count = filteredSongs.size();
        results.values = filteredSongs;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference rather than changing the old list.
        adapter.songList = (ArrayList<SongData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
