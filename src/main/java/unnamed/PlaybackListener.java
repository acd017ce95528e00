/*
 * A callback for when a video is ready to start playing.
 */
package unnamed;

public interface PlaybackListener {
    void onVideoPrepared();
}
