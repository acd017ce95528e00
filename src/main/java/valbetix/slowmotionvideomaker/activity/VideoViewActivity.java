/*
 * Plays the cut video and offers three speeds; a tap stores the speed in the shared
 * MyApplication.speedFactor and highlights only its button. Done pauses playback and runs
 * SlowMotionTask, which stretches the video's timestamps with FFmpeg behind a spinner. On success
 * SaveActivity opens on the new file; on failure the file is deleted and a toast shows.
 */
package valbetix.slowmotionvideomaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;

import valbetix.slowmotionvideomaker.MyApplication;
import valbetix.slowmotionvideomaker.R;

import unnamed.BaseActivity;

/**
 * Plays the cut video, lets the user pick a speed and writes the slowed video, then opens the save
 * screen on it.
 */
public class VideoViewActivity extends BaseActivity {
    private ImageView[] speedButtons;
    /**
     * Same order as speedButtons, so index i pairs a button with its speed.
     */
    private final double[] speeds = {0.25, 0.5, 0.75};
    private ProgressDialog progressDialog;
    private String videoPath;
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_activity);
        this.videoPath = getIntent().getStringExtra("VideoPath");
        videoView = (VideoView) findViewById(R.id.slow_videoview);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(this.videoPath);
        videoView.start();
        speedButtons = new ImageView[]{(ImageView) findViewById(R.id.speed_025),
                (ImageView) findViewById(R.id.speed_050), (ImageView) findViewById(R.id.speed_075)};
        for (int i = 0; i < speedButtons.length; i++) {
            final int index = i;
            // A button starts selected only when speedFactor equals its value exactly; any other
            // stored value leaves all three unselected.
            speedButtons[i].setSelected(MyApplication.speedFactor == speeds[i]);
            speedButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stored statically, so the pick also shows the next time this screen opens.
                    MyApplication.speedFactor = speeds[index];
                    for (int j = 0; j < speedButtons.length; j++) {
                        speedButtons[j].setSelected(j == index);
                    }
                }
            });
        }
        findViewById(R.id.speed_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                videoView.pause();
                // doInBackground does not read the argument.
                new SlowMotionTask().execute(new String[]{""});
            }
        });
    }

    /**
     * Writes the video with every frame's time stretched by 1/speedFactor and the silent
     * muteAudio.m4a, looped to the video's length, as its sound. The output is a working file in
     * the app's external files folder, which the save screen copies on save and deletes on back.
     */
    class SlowMotionTask extends AsyncTask {
        String outputPath;

        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(VideoViewActivity.this, null, getString(R.string.apply_loader), true, false);
        }

        protected Object doInBackground(Object[] params) {
            File dir = getExternalFilesDir(null);
            // The time in milliseconds gives each run its own file name.
            this.outputPath = new File(dir, "Slow_" + System.currentTimeMillis() + ".mp4").getPath();
            return FFmpeg.execute(new String[]{"-y", "-i", videoPath.replaceFirst("^file://", ""),
                    "-stream_loop", "-1", "-i", new File(dir, "muteAudio.m4a").getPath(),
                    "-filter:v", "setpts=PTS/" + MyApplication.speedFactor, "-map", "0:v", "-map", "1:a",
                    "-c:a", "aac", "-shortest", this.outputPath});
        }

        protected void onPostExecute(Object result) {
            progressDialog.dismiss();
            // The boxed result is unboxed to int before the comparison.
            if ((Integer) result != FFmpeg.RETURN_CODE_SUCCESS) {
                // A failed run may leave a partial file, which is removed.
                new File(this.outputPath).delete();
                Toast.makeText(VideoViewActivity.this, "Video Error", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(VideoViewActivity.this, SaveActivity.class);
            intent.putExtra("VideoPath", this.outputPath);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // Stops playback when the screen leaves the foreground, such as when the save screen
        // opens.
        videoView.pause();
        super.onPause();
    }
}
