/*
 * Lets the user pick an audio file, copies it into the VideoMotion/Sticker folder for FFmpeg and
 * plays it through a MediaPlayer; done replaces the video's sound with that copy through runEdit.
 * musicPath is set only after a copy succeeds, and onDone refuses to run without it. The player is
 * released on each new pick and when the screen is destroyed.
 */
package valbetix.slowmotionvideomaker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import valbetix.slowmotionvideomaker.R;

/**
 * Puts a picked audio file under the video as its sound. The pick plays in a loop until done.
 */
public class MusicActivity extends EditorActivity {
    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int PICK_MUSIC = 301;
    private MediaPlayer player;
    private String musicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTools("Music", R.layout.music_tools);
        findViewById(R.id.btn_pick_music).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(intent, PICK_MUSIC);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other requests leave the earlier music in place.
        if (requestCode != PICK_MUSIC || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The picked content is copied into the temp folder for FFmpeg.
            Uri uri = data.getData();
            // The fixed name music means each pick overwrites the previous copy.
            File copy = new File(ensureDirectory(externalDir("VideoMotion"), "Sticker"), "music");
            copyToFile(getContentResolver().openInputStream(uri), copy);
            musicPath = copy.getPath();
            // The old player is freed before a new one takes its place.
            releasePlayer();
            player = new MediaPlayer();
            player.setDataSource(this, uri);
            player.setOnCompletionListener(new MusicActivityCompletionListener(this));
            player.prepare();
            player.start();
        } catch (IOException e) {
            Toast.makeText(this, "Music Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The music loops so that a short track lasts the whole video, and the output stops with the
     * video.
     */
    @Override
    void onDone() {
        if (musicPath == null) {
            Toast.makeText(this, "Pick music first", Toast.LENGTH_SHORT).show();
            return;
        }
        String output = workingFile();
        // The maps take video from the first input and sound only from the music, dropping the
        // original track; video is copied without re-encoding and the audio is encoded as AAC.
        runEdit(output, "-y", "-i", videoPath, "-stream_loop", "-1", "-i", musicPath, "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-c:a", "aac", "-shortest", output);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releasing here stops playback and frees the player when the screen closes.
        releasePlayer();
        super.onDestroy();
    }
}
