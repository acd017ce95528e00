package valbetix.slowmotionvideomaker.videocutter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ProgressCallback;
import unnamed.TrimCompleteCallback;
import unnamed.TrimListener;
import valbetix.slowmotionvideomaker.R;

/**
 * Shows a VideoTrimmer for the video in EXTRA_VIDEO_PATH. Saving returns RESULT_OK with the kept
 * part's path as "DESTURL" (the original path when the whole video is kept); cancel returns no
 * result. Trimmed files go to VideoMotion/Trim, outside the cache that is cleared on leaving.
 */
public class VideoCutterActivity extends BaseActivity implements TrimListener {
    /** Longer videos open with a centred window of this many seconds selected. */
    private static final int MAX_DURATION_SEC = 120;
    private VideoTrimmer trimmer;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cutter);
        trimmer = findViewById(R.id.timeLine);
        trimmer.setMaxDuration(MAX_DURATION_SEC);
        trimmer.setOnTrimVideoListener(this);
        trimmer.setOnProgressCallback(new CutterProgressCallback());
        trimmer.setOnCompleteCallback(new CutterCompleteCallback());
        trimmer.setDestinationPath(ensureDirectory(externalDir("VideoMotion"), "Trim"));
        trimmer.setVideoPath(getIntent().getStringExtra("EXTRA_VIDEO_PATH"));
    }

    @Override
    public void onTrimStarted() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.apply_loader), true, false);
    }

    /**
     * Called on the trim's background thread, or on the main thread when nothing was cut.
     */
    @Override
    public void onResult(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
                setResult(RESULT_OK, new Intent().putExtra("DESTURL", path));
                finish();
            }
        });
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        trimmer.releasePlayer();
        trimmer.releaseResources();
        trimmer.clearTempFiles();
        super.onDestroy();
    }

    public static class CutterProgressCallback implements ProgressCallback {
    }

    public static class CutterCompleteCallback implements TrimCompleteCallback {
    }
}
