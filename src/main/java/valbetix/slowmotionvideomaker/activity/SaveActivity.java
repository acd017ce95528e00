/*
 * Previews a working video and lets the user play or pause it, save a copy, share it, or hand it
 * to another editing screen. The path arrives in the "VideoPath" intent extra, and every editor
 * button passes it on unchanged. Saving is split across three steps. onSaveClick shows a spinner
 * and checks the isSaved flag, SaveVideoTask copies the bytes off the UI thread and adds a
 * MediaStore row, and showSaveResult reports the outcome and opens ImageStoreActivity. Banner ads
 * are placed once in onCreate, and interstitials are tried on every resume and after a successful
 * save.
 */
package valbetix.slowmotionvideomaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.packageActivity.ImageStoreActivity;

import unnamed.BaseActivity;
import unnamed.AppSettings;
import unnamed.AdConfig;

/**
 * Playback state is shown through playPauseButton: the icon is visible while paused and gone while
 * playing, and every path that pauses or starts the video updates it to match.
 */
public class SaveActivity extends BaseActivity {
    /**
     * Set to the newest instance in onCreate. onDestroy clears it only while it still points to
     * that instance, so a newer screen's reference survives the destruction of an older one.
     */
    public static SaveActivity instance;
    public static int saveCount = 0;
    private ImageView backButton;
    private ImageView filterButton;
    private ImageView musicButton;
    private Typeface typeface;
    private ImageView playPauseButton;
    private ProgressDialog progressDialog;
    private ImageView reverseButton;
    private ImageView saveButton;
    private ImageView shareButton;
    LinearLayout adContainer;
    private RelativeLayout surfaceLayout;
    private ImageView textButton;
    /**
     * Stays null when the launching intent carries no extras.
     */
    private String videoPath;
    private TextView titleView;
    private VideoView videoView;
    private ImageView homeButton;
    /**
     * A value of 0 means no copy exists yet or the last copy failed, and 1 means a copy has
     * started or finished. It lives only as long as this activity instance.
     */
    private int isSaved = 0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        // Full screen is set before setContentView so the layout is inflated without the status
        // bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_activity);

        // The same call is repeated before each save and inside saveVideo, where its return value
        // becomes the output folder.
        ensureDirectory(this.externalDir("VideoMotion"), "video");
        instance = this;
        if (this.getIntent().getExtras() != null) {
            this.videoPath = this.getIntent().getExtras().getString("VideoPath");
        }
        adContainer = (LinearLayout) findViewById(R.id.llAdView);
        // Banners are shown only with a network connection. A non-empty fbanner wins, otherwise a
        // non-empty gbanner is used. For example, fbanner "" and gbanner set leads to
        // showSecondaryBanner.
        if(AppSettings.isNetworkAvailable(this)) {
            if (AdConfig.fbanner != null && !AdConfig.fbanner.equals("")) {
                AdConfig.showPrimaryBanner(SaveActivity.this,adContainer);
            } else {
                if (AdConfig.gbanner != null && !AdConfig.gbanner.equals("")) {
                    AdConfig.showSecondaryBanner(SaveActivity.this,adContainer);
                } else {
                    if (AdConfig.gbanner != null && !AdConfig.gbanner.equals("")) {
                        AdView mAdView = new AdView(SaveActivity.this);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(AdConfig.gbanner);
                        mAdView.loadAd(new AdRequest.Builder().build());
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }
                        adContainer.addView(mAdView);
                    }
                }
            }
        }
        backButton = (ImageView) findViewById(R.id.btn_back_save);
        homeButton = (ImageView) findViewById(R.id.btn_home);
        titleView = (TextView) findViewById(R.id.toolbarTitle);
        typeface = loadTypeface();
        titleView.setTypeface(typeface);
        saveButton = (ImageView) findViewById(R.id.save);
        shareButton = (ImageView) findViewById(R.id.share);
        videoView = (VideoView) findViewById(R.id.save_videoview);
        // Each touch event toggles playback. Returning false leaves the event unconsumed, so the
        // VideoView still gets its own handling.
        videoView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoView != null) {
                    Log.i("PlaybackSpeed", "Pause");
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        // The play icon is shown only while playback is paused.
                        SaveActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                    } else {
                        videoView.start();
                        SaveActivity.this.playPauseButton.setVisibility(View.GONE);
                    }
                } else {
                    videoView.start();
                    SaveActivity.this.playPauseButton.setVisibility(View.GONE);
                }
                return false;
            }
        });
        surfaceLayout = (RelativeLayout) findViewById(R.id.layout_surface_view);
        // The completion listener set here reads playPauseButton only when it fires, and by then
        // onCreate has assigned the button below.
        prepareVideoView();
        filterButton = (ImageView) findViewById(R.id.video_filter);
        reverseButton = (ImageView) findViewById(R.id.video_reverse);
        musicButton = (ImageView) findViewById(R.id.video_music);
        textButton = (ImageView) findViewById(R.id.video_text);
        playPauseButton = (ImageView) findViewById(R.id.iv_playpause);
        // Same pause/resume toggle as the touch listener on the video, triggered by tapping the
        // icon itself.
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SaveActivity.this.videoView != null) {
                    Log.i("PlaybackSpeed", "Pause");
                    if (SaveActivity.this.videoView.isPlaying()) {
                        SaveActivity.this.videoView.pause();
                        SaveActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    SaveActivity.this.videoView.start();
                    SaveActivity.this.playPauseButton.setVisibility(View.GONE);
                    return;
                }
                SaveActivity.this.videoView.start();
                SaveActivity.this.playPauseButton.setVisibility(View.GONE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SaveActivity.this.onSaveClick(view);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The file is scanned first so the completion callback receives a content Uri
                    // for EXTRA_STREAM. The chooser is started from inside that callback rather
                    // than right after scanFile returns.
                    MediaScannerConnection.scanFile(SaveActivity.this.getApplicationContext(), new String[]{SaveActivity.this.videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @SuppressLint({"WrongConstant"})
                        public void onScanCompleted(String str, Uri uri) {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("video/*");
                            shareIntent.putExtra("android.intent.extra.STREAM", uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            SaveActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SaveActivity.this.onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike back, home leaves the working file in place.
                SaveActivity.this.setResult(RESULT_OK);
                SaveActivity.this.finish();
            }
        });
        // Each editor button forwards the current path and finishes this screen, so leaving the
        // next editor does not come back here. Unlike back, this does not call removeFile.
        musicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myintent = new Intent(SaveActivity.this, MusicActivity.class);
                myintent.putExtra("VideoPath", SaveActivity.this.videoPath);
                SaveActivity.this.startActivity(myintent);
                SaveActivity.this.finish();
                SaveActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myintent = new Intent(SaveActivity.this, FilterActivity.class);
                myintent.putExtra("VideoPath", SaveActivity.this.videoPath);
                SaveActivity.this.startActivity(myintent);
                SaveActivity.this.finish();
                SaveActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        reverseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myintent = new Intent(SaveActivity.this, VideoReverseActivity.class);
                myintent.putExtra("VideoPath", SaveActivity.this.videoPath);
                SaveActivity.this.startActivity(myintent);
                SaveActivity.this.finish();
                SaveActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myintent = new Intent(SaveActivity.this, AddTextToVideo.class);
                myintent.putExtra("VideoPath", SaveActivity.this.videoPath);
                // The text editor also receives a placeholder string to show before the user
                // types.
                myintent.putExtra("defaulttext", "Double Tap To Edit");
                SaveActivity.this.startActivity(myintent);
                SaveActivity.this.finish();
                SaveActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * Loads videoPath into the VideoView. Playback starts once the player is prepared, and the
     * pause icon appears again when the video reaches its end.
     */
    @SuppressLint({"WrongConstant"})
    public void prepareVideoView() {
        this.videoView.setVisibility(View.VISIBLE);
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Fit the video into the surface layout while keeping its aspect ratio
                float videoProportion = ((float) mp.getVideoWidth()) / ((float) mp.getVideoHeight());
                int screenWidth = SaveActivity.this.surfaceLayout.getWidth();
                int screenHeight = SaveActivity.this.surfaceLayout.getHeight();
                float screenProportion = ((float) screenWidth) / ((float) screenHeight);
                ViewGroup.LayoutParams lp = SaveActivity.this.videoView.getLayoutParams();
                if (videoProportion > screenProportion) {
                    lp.width = screenWidth;
                    lp.height = (int) (((float) screenWidth) / videoProportion);
                } else {
                    lp.width = (int) (videoProportion * ((float) screenHeight));
                    lp.height = screenHeight;
                }
                SaveActivity.this.videoView.setLayoutParams(lp);
                // Playback starts automatically as soon as the player is ready, after the view has
                // been resized.
                mp.start();
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // Both the view and the underlying player are paused, and the play icon is shown
                // so the user can restart.
                SaveActivity.this.videoView.pause();
                player.pause();
                SaveActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows a non-cancelable spinner, pauses playback and starts at most one copy per successful
     * save.
     */
    private void onSaveClick(View v) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.apply_loader));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // progress bars that share the same drawable.
        Drawable drawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.circle_progress_color), PorterDuff.Mode.SRC_IN);
        this.progressDialog.setIndeterminateDrawable(drawable);
        this.progressDialog.show();
        this.videoView.pause();
        this.playPauseButton.setVisibility(View.VISIBLE);
        ensureDirectory(this.externalDir("VideoMotion"), "video");
        // Only the first save copies the video; later taps just report it. A failed copy resets
        // isSaved in showSaveResult.
        if (this.isSaved == 0) {
            this.isSaved = 1;
            startSaveTask(this.videoPath, v);
            return;
        }
        this.progressDialog.dismiss();
        Snackbar.make(v, "File Already Saved", Snackbar.LENGTH_LONG).show();
    }

    private void startSaveTask(String videoPath, View v) {
        // The dummy string array is ignored; the task copies from the sourcePath given to its
        // constructor.
        new SaveVideoTask(videoPath, v).execute(new String[]{""});
    }

    /**
     * Raw AsyncTask: the parameters and the result travel as Object. doInBackground always returns
     * a Boolean, which onPostExecute casts back.
     */
    class SaveVideoTask extends AsyncTask {
        String outputPath;
        String sourcePath;
        View view;

        /**
         * Runs on a worker thread; the result is delivered to onPostExecute on the main thread.
         */
        protected Object doInBackground(Object[] params) {
            return saveVideo((String[]) params);
        }

        protected void onPostExecute(Object result) {
            showSaveResult((Boolean) result);
        }

        /**
         * Keeps the source path to copy and the view that anchors the result Snackbar.
         */
        public SaveVideoTask(String path, View v) {
            this.sourcePath = path;
            this.view = v;
        }

        /**
         * Copies the working video to a new Vid_<epoch millis>.mp4 file in the "video" folder and
         * registers it with MediaStore. The result is true once the copy is done; a failed copy
         * gives false. An insert exception is only logged, as My Creations lists the folder itself.
         */
        protected Boolean saveVideo(String... paths) {
            SaveActivity.this.videoView.pause();
            SaveActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            boolean copied = false;
            try {
                FileInputStream fis = new FileInputStream(this.sourcePath);
                StringBuilder sb = new StringBuilder();
                sb.append(SaveActivity.this.ensureDirectory(SaveActivity.this.externalDir("VideoMotion"), "video"));
                sb.append("/Vid_");
                // The epoch-millisecond timestamp gives each save its own file name, so an earlier
                // copy is never overwritten.
                sb.append(String.valueOf(new Date().getTime()));
                sb.append(".mp4");
                this.outputPath = sb.toString();
                FileOutputStream fos = new FileOutputStream(this.outputPath);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read reports the end of the file. A 2500-byte
                // file goes as 1024, 1024 and 452 bytes, then read returns -1.
                while (true) {
                    int length = fis.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, length);
                }
                fis.close();
                fos.close();
                // Set before the MediaStore insert, so a failing insert still yields true, while
                // any exception during the copy leaves it false.
                copied = true;
                ContentValues values = new ContentValues();
                // "_data" holds the absolute file path of the new row, and "datetaken" stores the
                // current time in milliseconds.
                values.put("datetaken", System.currentTimeMillis());
                values.put("mime_type", "video/mp4");
                values.put("_data", this.outputPath);
                SaveActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return Boolean.valueOf(copied);
        }

        @SuppressLint({"WrongConstant"})
        protected void showSaveResult(Boolean result) {
            // The spinner is dismissed first, whether the copy succeeded or failed.
            SaveActivity.this.progressDialog.dismiss();
            super.onPostExecute(result);
            // result is never null here because saveVideo always returns Boolean.valueOf.
            if (!result) {
                // Nothing was saved, so the next tap copies again.
                SaveActivity.this.isSaved = 0;
                Snackbar.make(view, "File Not Saved", Snackbar.LENGTH_LONG).show();
                return;
            }
            Snackbar.make(view, "File Saved", Snackbar.LENGTH_LONG).show();
            Intent intent = new Intent(SaveActivity.this, ImageStoreActivity.class);
            // The extra carries the working sourcePath, not the new outputPath.
            intent.putExtra("android.intent.extra.TEXT", sourcePath);
            // If ImageStoreActivity is already in the back stack, the activities above it are
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SaveActivity.this.startActivity(intent);
            // Same priority as the banner: the primary interstitial if finterstitial1 is
            // non-empty, otherwise the fallback if ginterstitial1 is non-empty.
            if (AdConfig.finterstitial1 != null && !AdConfig.finterstitial1.equals("")) {
                AdConfig.showPrimaryInterstitialAfterSave();
            } else if (AdConfig.ginterstitial1 != null && !AdConfig.ginterstitial1.equals("")) {
                AdConfig.showFallbackInterstitialAfterSave();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back passes the working video path to removeFile before finishing, then slides out in
        // the opposite direction to the editor transitions.
        removeFile(this.videoPath);
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onPause() {
        // Pausing here keeps the icon in step with the player while the screen is hidden, for
        // example behind the share chooser.
        this.videoView.pause();
        this.playPauseButton.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the ads are torn down and the static reference is released.
        this.videoView.stopPlayback();
        AdConfig.destroyAds();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, so on first show playback is started here as well as from
        // onPrepared. Returning from another screen resumes the video automatically.
        this.videoView.start();
        this.playPauseButton.setVisibility(View.GONE);
        // An interstitial is attempted on every resume, including the first display and returning
        // from the share chooser.
        if (AdConfig.finterstitial1 != null && !AdConfig.finterstitial1.equals("")) {
            AdConfig.showPrimaryInterstitial(this);
        } else if (AdConfig.ginterstitial1 != null && !AdConfig.ginterstitial1.equals("")) {
            AdConfig.showFallbackInterstitial(this);
        }
    }
}
