package valbetix.slowmotionvideomaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import valbetix.slowmotionvideomaker.R;

import unnamed.BaseActivity;

/**
 * The editors' common screen: the video under a bar with back and done, and the editor's own tools
 * below. Done runs the editor's FFmpeg job into a new working file and opens the save screen on
 * it; back opens the save screen again on the video it was given.
 */
abstract class EditorActivity extends BaseActivity {
    String videoPath;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        videoPath = getIntent().getStringExtra("VideoPath");
        videoView = (VideoView) findViewById(R.id.editor_videoview);
        videoView.setVideoPath(videoPath);
        videoView.start();
        findViewById(R.id.btn_back_editor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                videoView.pause();
                onDone();
            }
        });
    }

    /**
     * Names the editor in the bar and puts its tools below the video.
     */
    void showTools(String title, int... toolsLayouts) {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(title);
        for (int layout : toolsLayouts) {
            getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.editor_tools));
        }
    }

    /**
     * Starts the editor's job, through runEdit.
     */
    abstract void onDone();

    /**
     * A new working file beside VideoMotion/video, so the creations list does not show it.
     */
    String workingFile() {
        return externalDir("VideoMotion") + "/Edit_" + new Date().getTime() + ".mp4";
    }

    /**
     * Copies in into file and closes both, for FFmpeg, which reads files only.
     */
    void copyToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        MainActivity.copyStream(in, out);
        in.close();
        out.close();
    }

    /**
     * Runs FFmpeg with args off the main thread behind a spinner. On success the temp files go and
     * the save screen opens on outputPath; on failure a toast shows and the editor stays.
     */
    void runEdit(final String outputPath, String... args) {
        new AsyncTask<String, Void, Integer>() {
            private ProgressDialog progressDialog;

            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(EditorActivity.this, null,
                        getString(R.string.apply_loader), true, false);
            }

            protected Integer doInBackground(String... params) {
                return FFmpeg.execute(params);
            }

            protected void onPostExecute(Integer returnCode) {
                progressDialog.dismiss();
                if (returnCode == FFmpeg.RETURN_CODE_SUCCESS) {
                    deleteTempFiles();
                    openSave(outputPath);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Toast.makeText(EditorActivity.this, "Video Error", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(args);
    }

    private void openSave(String path) {
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("VideoPath", path);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openSave(videoPath);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
