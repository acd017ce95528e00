package valbetix.slowmotionvideomaker.activity;

import android.media.MediaPlayer;

// Restarts playback when the track ends, so it loops
class MusicActivityCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Stored, but onCompletion uses only the player it is given.
     */
    final MusicActivity owner;

    MusicActivityCompletionListener(MusicActivity owner) {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer player) {
        player.start();
    }
}
