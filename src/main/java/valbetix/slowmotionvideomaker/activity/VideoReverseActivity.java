/*
 * Reverses both picture and sound of the clip in one FFmpeg run through runEdit, with no tools of
 * its own.
 */
package valbetix.slowmotionvideomaker.activity;

import android.os.Bundle;

/**
 * Plays the video backwards, its sound too.
 */
public class VideoReverseActivity extends EditorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTools("Reverse");
    }

    @Override
    void onDone() {
        String output = workingFile();
        // FFmpeg's reverse and areverse filters hold the whole clip in memory before writing.
        runEdit(output, "-y", "-i", videoPath, "-vf", "reverse", "-af", "areverse", "-pix_fmt", "yuv420p", output);
    }
}
