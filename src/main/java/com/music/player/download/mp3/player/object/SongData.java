/*
 * A mutable record filled in one of two ways: the six-argument constructor takes a whole
 * MediaStore or database row, or the empty constructor plus setters fill only the fields a caller
 * needs. equals and hashCode read only path, so the two stay consistent. Changing path while the
 * object sits in a HashSet or HashMap leaves it under its old hash.
 */
package com.music.player.download.mp3.player.object;

/**
 * One song, or one group of songs (album, artist, folder or playlist: then album holds the group's
 * name and numofSong its song count). Two SongData are equal when their paths are equal.
 */
public class SongData {
    private String id;
    private String path;
    private String title;
    private String artist;
    private String album;
    private String albumId;
    /**
     * Held as text. The six-argument constructor leaves it null, so only setNumofSong fills it; a
     * playlist with 3 songs stores "3".
     */
    private String numofSong;

    public SongData() {
    }

    public SongData(String id, String path, String title, String artist, String album, String albumId) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getNumofSong() {
        return numofSong;
    }

    public void setNumofSong(String numofSong) {
        this.numofSong = numofSong;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(o instanceof SongData)) {
            return false;
        }
        String otherPath = ((SongData) o).path;
        // A null path equals only another null path, so a record without a path never throws here.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal records always share a hash, and a null path
        // hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
