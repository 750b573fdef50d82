package com.music.player.download.mp3.player.util;

/**
 * An EventBus message from the player: one of "volume_booster_play", "volume_booster_pause",
 * "volum_booster_update_song_info", "volum_booster_update_currentime" (with the percent played)
 * and "volume_booster_next".
 */
public class MessageEvent {
    private String message;
    private int mProgress;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int mProgress) {
        this.message = message;
        this.mProgress = mProgress;
    }

    public String getMessage() {
        return message;
    }

    public int getmProgress() {
        return mProgress;
    }
}
