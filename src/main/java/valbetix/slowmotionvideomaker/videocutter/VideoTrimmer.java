/*
 * Provides a custom view that plays a video on a TextureView and lets the user pick a time range
 * with a two-thumb range bar, then passes that range to a background trim task. reloadVideo
 * creates a MediaPlayer after a short delay, and its prepared callback stores the duration, sizes
 * the video view, loads the timeline and sets the first range. Thumb drags write startMs and
 * endMs, which playback, the progress bar and the save path all read. While the video plays, a
 * handler re-posts a progress message every 15 ms, and each tick moves the progress bar and stops
 * or skips playback at the range edges. In cutout mode the selected range is the part to drop, so
 * playback jumps over it and the kept length is the rest of the video.
 */
package valbetix.slowmotionvideomaker.videocutter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.videocutter.view.RangeSeekBarView;
import valbetix.slowmotionvideomaker.videocutter.view.TimeLineView;

import unnamed.CacheManager;
import unnamed.PlaybackListener;
import unnamed.ProgressCallback;
import unnamed.ProgressListener;
import unnamed.RangeChangeListener;
import unnamed.TaskExecutor;
import unnamed.TempFileCleaner;
import unnamed.TrimCompleteCallback;
import unnamed.TrimListener;
import unnamed.VideoCutter;

/**
 * Also serves as the TextureView's surface listener, but only once the first prepared callback in
 * reloadVideo registers it, so surface events before that point do not reach this class.
 */
public class VideoTrimmer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoTrimmer";
    protected TextureView textureView;
    protected String videoPath;
    protected MediaPlayer mediaPlayer;
    protected LinearLayout videoContainer;
    protected RelativeLayout videoLayout;
    ImageView whatsappIcon, instagramIcon, snapchatIcon, hikeIcon, otherIcon;
    TimeLineView timeLineView;
    private ImageView playButton, cancelButton;
    private LinearLayout saveButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView trimLabel;
    private LinearLayout trim30sButton;
    private LinearLayout trim60sButton;
    private LinearLayout trim120sButton;
    private LinearLayout trim10sButton;
    private LinearLayout trim15sButton;
    private LinearLayout shortcutLayout;
    private ProgressCallback progressCallback;
    private TrimCompleteCallback completeCallback;
    private TrimListener trimListener;
    private List<ProgressListener> progressListeners;
    private PlaybackListener videoListener;
    private String customPath;
    private RangeSeekBarView rangeSeekBar;
    private SeekBar trimHandle;
    /**
     * Length in seconds that a shortcut button locks the selection to, or 0 for no lock; only the
     * literals 10, 15, 30, 60, 120 and 0 are ever assigned, so the exact float comparisons in the
     * click handlers match.
     */
    private float trimLimit = 0.0f;
    /**
     * Both are milliseconds set from seconds by the setters; minDurationMs starts at 1 so the two
     * thumbs can never land on the same time before setMinDuration is called.
     */
    private int maxDurationMs, minDurationMs=1;
    private boolean cutoutMode = false;
    /**
     * Duration of the loaded video in ms, 0 until the player is prepared; several methods return
     * early on 0 because they divide by it.
     */
    int durationMs = 0;
    /**
     * selectionMs is the length that will be kept: the range length normally, the video minus the
     * range in cutout mode.
     */
    private int selectionMs = 0, startMs = 0;
    int endMs = 0;
    /**
     * Last position sought to, or the position saved when a range drag starts, so it can be
     * restored once the drag ends.
     */
    private int currentMs = 0;
    /**
     * Set by startPlayback and cleared by pause or release; isVideoPlaying needs it and the player
     * to agree.
     */
    protected boolean playing = false;
    public boolean ready = false;
    /**
     * Drives the progress loop; it holds this view only weakly so pending messages do not keep it
     * alive.
     */
    private final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Chains to the three-argument constructor with no default style.
     */
    public VideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnProgressCallback(VideoCutterActivity.CutterProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setOnCompleteCallback(VideoCutterActivity.CutterCompleteCallback callback) {
        this.completeCallback = callback;
    }

    /**
     * Inflates the layout into this view and caches its children; listeners are wired before the
     * thumb alignment, which reads the range bar's thumb width.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.videocutter, this, true);
        trimHandle = findViewById(R.id.trimHandlerTop);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        textureView = findViewById(R.id.video_loader);
        playButton = findViewById(R.id.icon_video_play);
        timeLineView = findViewById(R.id.timeLineView);
        startTimeText = findViewById(R.id.textTimeTrimStart);
        endTimeText = findViewById(R.id.textTimeTrimEnd);
        trimLabel = findViewById(R.id.trimVideoLabel);
        cancelButton = findViewById(R.id.btCancel);
        saveButton = findViewById(R.id.btSave);
        trim30sButton = findViewById(R.id.trim30sButton);
        trim60sButton = findViewById(R.id.trim60sButton);
        trim10sButton = findViewById(R.id.trim10sButton);
        trim120sButton = findViewById(R.id.trim120sButton);
        trim15sButton = findViewById(R.id.trim15sButton);
        whatsappIcon = findViewById(R.id.ivwp);
        instagramIcon = findViewById(R.id.ivinsta);
        snapchatIcon = findViewById(R.id.ivisnap);
        hikeIcon = findViewById(R.id.ivihike);
        otherIcon = findViewById(R.id.iviother);
        shortcutLayout = findViewById(R.id.shortcutButtonslayout);
        videoLayout = findViewById(R.id.videoLayout);
        videoContainer = findViewById(R.id.videoContainer);
        if (cutoutMode) {
            ViewGroup.LayoutParams lp = shortcutLayout.getLayoutParams();
            lp.height = 0;
            shortcutLayout.setLayoutParams(lp);
        }
        if (rangeSeekBar != null) rangeSeekBar.setCutoutMode(cutoutMode);
        setupListeners();
        alignTimeLineWithThumbs();
    }

    /**
     * Only disables the button; updateShortcutButtons calls it for each shortcut whose limit the
     * video does not exceed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void disableLayout(LinearLayout button) {
        button.setEnabled(false);
    }

    /**
     * Wraps the new texture in a Surface for the player; with no player yet, the call does nothing
     * and the surface must be attached later.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
    }

    /**
     * Reattaches a fresh Surface so the player keeps drawing after the texture is resized.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
    }

    /**
     * The player loses its drawing surface, so it is released here; returning true lets the
     * TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releasePlayer();
        playing = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // A new frame arrives on the Surface the player already draws to, so nothing is set here.
    }

    /**
     * Insets the progress seek bar and the timeline so their ends line up with the range thumbs.
     * Example: a range thumb 40 px wide and a seek-bar thumb 24 px wide give the seek bar 16 px
     * side margins and the timeline 40 px margins.
     */
    private void alignTimeLineWithThumbs() {
        int thumbWidth = 0;
        if (rangeSeekBar != null) {
            thumbWidth = rangeSeekBar.getThumbs().get(0).getThumbWidth();
        }
        // The width of the seek bar's thumb drawable is taken as its minimum width.
        int seekThumbWidth = trimHandle.getThumb().getMinimumWidth();
        RelativeLayout.LayoutParams seekLp = (RelativeLayout.LayoutParams) trimHandle.getLayoutParams();
        int offset = thumbWidth - seekThumbWidth;
        seekLp.setMargins(offset, 0, offset, 0);
        trimHandle.setLayoutParams(seekLp);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
        lp.setMargins(thumbWidth, 0, thumbWidth, 0);
        timeLineView.setLayoutParams(lp);
    }

    private void setupListeners() {
        // The single progress listener forwards each playback tick to onPlayProgress, which
        // enforces the range edges and moves the progress bar.
        progressListeners = new ArrayList<>();
        progressListeners.add(new ProgressListener() {
            @Override
            public void updateProgress(int currentMs, int totalMs, float percent) {
                onPlayProgress(currentMs);
            }
        });
        // Tapping the video area and the play icon both toggle between playing and paused.
        if (videoContainer != null) {
            videoContainer.setClickable(true);
            videoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        findViewById(R.id.btCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFromButton(VideoTrimmer.this);
            }
        });
        findViewById(R.id.btSave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimVideo();
            }
        });
        // Pressing the active shortcut again clears the limit and unlocks the range bar; pressing
        // any other sets its limit, highlights one icon and locks the bar. In both cases
        // applyTrimLimitFor with index 0 keeps the start and moves the end, and with a cleared
        // limit it changes nothing, so the range stays as it was.
        trim30sButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimLimit == 30.0f) {
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    trimLimit = 0;
                    if (rangeSeekBar != null) rangeSeekBar.setLock(false);
                } else {
                    trimLimit = 30.0f;
                    whatsappIcon.setImageResource(R.drawable.wps);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    if (rangeSeekBar != null) rangeSeekBar.setLock(true);
                }
                applyTrimLimitFor(VideoTrimmer.this, 0);
                updateShortcutButtons();
            }
        });
        // Same toggle for a 60-second limit, highlighting a different icon.
        trim60sButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimLimit == 60.0f) {
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    trimLimit = 0;
                    if (rangeSeekBar != null) rangeSeekBar.setLock(false);
                } else {
                    trimLimit = 60.0f;
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.instas);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    if (rangeSeekBar != null) rangeSeekBar.setLock(true);
                }
                applyTrimLimitFor(VideoTrimmer.this, 0);
                updateShortcutButtons();
            }
        });
        // Same toggle for a 10-second limit, highlighting a different icon.
        trim10sButton.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (trimLimit == 10.0f) {
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    trimLimit = 0;
                    if (rangeSeekBar != null) rangeSeekBar.setLock(false);
                } else {
                    trimLimit = 10.0f;
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snaps);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    if (rangeSeekBar != null) rangeSeekBar.setLock(true);
                }
                applyTrimLimitFor(VideoTrimmer.this, 0);
                updateShortcutButtons();
            }
        });
        // Same toggle for a 120-second limit, highlighting a different icon.
        trim120sButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimLimit == 120.0f) {
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    trimLimit = 0;
                    if (rangeSeekBar != null) rangeSeekBar.setLock(false);
                } else {
                    trimLimit = 120.0f;
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hikes);
                    otherIcon.setImageResource(R.drawable.other);
                    if (rangeSeekBar != null) rangeSeekBar.setLock(true);
                }
                applyTrimLimitFor(VideoTrimmer.this, 0);
                updateShortcutButtons();
            }
        });
        // Same toggle for a 15-second limit, highlighting a different icon.
        trim15sButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimLimit == 15.0f) {
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.other);
                    trimLimit = 0;
                    if (rangeSeekBar != null) rangeSeekBar.setLock(false);
                } else {
                    trimLimit = 15.0f;
                    whatsappIcon.setImageResource(R.drawable.wp);
                    instagramIcon.setImageResource(R.drawable.insta);
                    snapchatIcon.setImageResource(R.drawable.snap);
                    hikeIcon.setImageResource(R.drawable.hike);
                    otherIcon.setImageResource(R.drawable.others);
                    if (rangeSeekBar != null) rangeSeekBar.setLock(true);
                }
                applyTrimLimitFor(VideoTrimmer.this, 0);
                updateShortcutButtons();
            }
        });
        if (rangeSeekBar != null) {
            rangeSeekBar.addRangeChangeListener(new RangeChangeListener() {
                @Override
                public void onSeek(RangeSeekBarView rangeSeekBarView, int thumb, float value) {
                    // Each move of a thumb converts its percentage into milliseconds and updates
                    // the range.
                    onThumbMoved(thumb, value);
                }

                @Override
                public void onSeekStart(RangeSeekBarView rangeSeekBarView, int thumb, float value) {
                    // Remembers the playback position before the drag so it can be restored when
                    // the drag ends. Before the player exists, or after the surface is gone, the
                    // last known position stands.
                    if (mediaPlayer != null) currentMs = mediaPlayer.getCurrentPosition();
                }

                @Override
                public void onSeekStop(RangeSeekBarView rangeSeekBarView, int thumb, float value) {
                    // After a thumb drag, the saved position is restored only if it is still
                    // playable, inside the range normally or outside it in cutout mode; otherwise
                    // the player stays where onThumbMoved's seek left it, at the moved thumb.
                    onRangeDragStart();
                    if (cutoutMode) {
                        if (currentMs < startMs || currentMs > endMs) {
                            seekTo(currentMs);
                            notifyProgress(false);
                        }
                    } else {
                        if (currentMs >= startMs && currentMs <= endMs) {
                            seekTo(currentMs);
                            notifyProgress(false);
                        }
                    }
                }

                @Override
                public void onRangeCreated(RangeSeekBarView rangeSeekBarView, int thumb, float value) {}
            });
        }
        // The progress bar's value is read as per mille of the duration in both directions,
        // matching the 1000 factor in setProgressBarPosition.
        trimHandle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSeekBarProgress(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekStop(seekBar);
            }
        });
    }

    /**
     * Returns false whenever no player exists, so callers may use it before preparation or after
     * release.
     */
    public boolean isVideoPlaying() {
        return mediaPlayer != null && playing && mediaPlayer.isPlaying();
    }

    protected void seekTo(int timeMs) {
        seekTo(timeMs, null);
    }

    /**
     * currentMs is recorded even with no player, so a position chosen early is kept. Callers that
     * pass a listener have it clear itself when it fires, since later plain seeks leave whatever
     * listener is set in place.
     */
    protected void seekTo(int timeMs, final MediaPlayer.OnSeekCompleteListener onComplete) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(timeMs);
            if (onComplete != null) mediaPlayer.setOnSeekCompleteListener(onComplete);
        }
        currentMs = timeMs;
    }

    /**
     * Cancel stops playback and notifies the trim listener; the player is not released here.
     */
    static void cancelFromButton(VideoTrimmer trimmer) {
        trimmer.stopPlayer();
    }

    /**
     * sourceIndex 0 keeps the start and moves the end; any other value keeps the end and moves the
     * start.
     */
    static void applyTrimLimitFor(VideoTrimmer trimmer, int sourceIndex) {
        trimmer.applyTrimLimit(sourceIndex);
    }

    /**
     * When the range spans the whole video, the source path goes straight to the listener with no
     * trim. Otherwise playback pauses, the container's duration is read from its metadata, and the
     * cut runs as a background task that writes into getDestinationPath.
     */
    private void trimVideo() {
        if (startMs <= 0 && endMs >= durationMs) {
            if (trimListener != null) trimListener.onResult(videoPath);
        } else {
            playButton.setVisibility(View.VISIBLE);
            pausePlayback();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), Uri.parse(videoPath));
            String metaValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the player's duration when the metadata has no duration entry.
            long metaDuration = metaValue != null ? Long.parseLong(metaValue) : durationMs;
            final File videoFile = new File(Uri.parse(videoPath).getPath());
            // Widen selections shorter than one second to a full second
            if (selectionMs < 1000) {
                // Example: a 400 ms selection from 2000 to 2400 in a 10000 ms video has 7600 ms
                // after it, more than the 600 ms needed, so the end moves to 3000. A selection
                // from 9500 to 9900 has only 100 ms after it, so the start moves back to 8900
                // instead; if neither side has room the range stays short.
                if (metaDuration - endMs > 1000 - selectionMs) {
                    endMs = endMs + 1000 - selectionMs;
                } else if (startMs > 1000 - selectionMs) {
                    startMs = startMs - (1000 - selectionMs);
                }
            }
            if (trimListener != null) trimListener.onTrimStarted();
            TaskExecutor.execute(new TaskExecutor.BackgroundTask("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        VideoCutter.startTrim(videoFile, getDestinationPath(), startMs, endMs, trimListener);
                    } catch (final Throwable e) {
                        // Errors thrown by the trim are passed to the default uncaught-exception
                        // handler instead of ending quietly on the worker thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
        }
    }

    private void togglePlayback() {
        if (isVideoPlaying()) pausePlayback();
        else playWithinRange();
    }

    /**
     * Normally a position before the start, or at or past 99% of the end, restarts from the start;
     * with an end of 10000 ms that threshold is 9900. In cutout mode a position near the video's
     * end restarts from 0 and one inside the removed range jumps to its end. Playback begins only
     * in the seek-complete callback, so the first frames come from the new position.
     */
    protected void playWithinRange() {
        if (textureView == null || mediaPlayer == null) return;
        int pos = mediaPlayer.getCurrentPosition();
        if (cutoutMode) {
            if (pos > durationMs * 0.99) {
                seekTo(0, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(null);
                        startPlayback();
                    }
                });
            } else if (pos > startMs && pos < endMs) {
                seekTo(endMs, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(null);
                        startPlayback();
                    }
                });
            } else {
                startPlayback();
            }
        } else {
            if (pos < startMs) {
                seekTo(startMs, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(null);
                        startPlayback();
                    }
                });
            } else if (pos >= endMs * 0.99) {
                seekTo(startMs, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(null);
                        startPlayback();
                    }
                });
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Needs a non-null player; it is reached through playWithinRange, which returns early without
     * one, or from a seek callback of an existing player.
     */
    @SuppressLint("WrongConstant")
    protected void startPlayback() {
        Log.i("PlaybackSpeed", "Play");
        if (playButton != null) playButton.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        // Clears the background so the video frames are visible instead of any placeholder.
        textureView.setBackground(null);
        mediaPlayer.start();
        fadeOutPlayIcon();
        // Starts the progress loop, which PlaybackHandler keeps re-posting while the video plays.
        if (trimHandle != null) handler.sendEmptyMessage(PlaybackHandler.SHOW_PROGRESS);
        playing = true;
    }

    /**
     * The player is paused and the loop stopped only if it is actually playing, but the play icon
     * fades in and the flag clears in every case.
     */
    protected void pausePlayback() {
        if (textureView == null || mediaPlayer == null) return;
        Log.i("PlaybackSpeed", "Pause");
        if (isVideoPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(PlaybackHandler.SHOW_PROGRESS);
        }
        fadeInPlayIcon();
        playing = false;
    }

    /**
     * Stops but does not release the player, then tells the trim listener the user cancelled.
     */
    private void stopPlayer() {
        if (isVideoPlaying()) mediaPlayer.stop();
        if (trimListener != null) trimListener.onCancel();
    }

    /**
     * Defaults to the app's cache directory with a trailing separator and keeps that value for
     * later calls.
     */
    private String getDestinationPath() {
        if (customPath == null) {
            customPath = getContext().getCacheDir().getPath() + File.separator;
            Log.d(TAG, "Using default path " + customPath);
        }
        return customPath;
    }

    /**
     * Only user drags seek; progress set from code comes back with fromUser false and is ignored.
     * Example: with a 20000 ms video, progress 250 maps to 5000 ms, and with a range of 6000 to
     * 12000 it is clamped to 6000 and the bar snapped back. The long cast matters for long videos:
     * 3000000 ms times 1000 would overflow an int.
     */
    private void onSeekBarProgress(int progress, boolean fromUser) {
        if (fromUser) {
            int timeMs = (int) (((long) durationMs * progress) / 1000L);
            if (cutoutMode) {
                if (timeMs > startMs && timeMs < endMs) {
                    setProgressBarPosition(endMs);
                    timeMs = endMs;
                }
            } else {
                if (timeMs < startMs) {
                    setProgressBarPosition(startMs);
                    timeMs = startMs;
                } else if (timeMs > endMs) {
                    setProgressBarPosition(endMs);
                    timeMs = endMs;
                }
            }
            seekTo(timeMs);
        }
    }

    @SuppressLint("WrongConstant")
    private void onSeekStart() {
        handler.removeMessages(PlaybackHandler.SHOW_PROGRESS);
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
        notifyProgress(false);
    }

    @SuppressLint("WrongConstant")
    private void onSeekStop(SeekBar seekBar) {
        handler.removeMessages(PlaybackHandler.SHOW_PROGRESS);
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
        int timeMs = (int) (((long) durationMs * seekBar.getProgress()) / 1000L);
        seekTo(timeMs, new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(null);
                notifyProgress(false);
            }
        });
    }

    /**
     * Keeps the range at exactly the locked length. Example: with a 100000 ms video, a 30 s limit
     * and a start of 80000, the end would pass the video, so it becomes 100000 and the start
     * 70000, giving thumbs at 70 and 100. Anchored at the end with an end of 20000, the start
     * would be -10000, so the range becomes 0 to 30000. Thumb percentages use integer division.
     */
    private void applyTrimLimit(int sourceIndex) {
        if (trimLimit > 0) {
            int limitMs = (int) (trimLimit * 1000);
            // A limit as long as the video selects the whole video.
            if (limitMs >= durationMs) {
                startMs = 0;
                endMs = durationMs;
                if (rangeSeekBar != null) {
                    rangeSeekBar.setThumbValue(0, (startMs * 100) / durationMs);
                    rangeSeekBar.setThumbValue(1, (endMs * 100) / durationMs);
                }
            } else if (startMs + limitMs > durationMs) {
                endMs = durationMs;
                startMs = endMs - limitMs;
                if (rangeSeekBar != null) {
                    rangeSeekBar.setThumbValue(0, (startMs * 100) / durationMs);
                    rangeSeekBar.setThumbValue(1, (endMs * 100) / durationMs);
                }
            } else if (sourceIndex == 0) {
                endMs = startMs + limitMs;
                if (rangeSeekBar != null) {
                    rangeSeekBar.setThumbValue(1, (endMs * 100) / durationMs);
                }
            } else {
                startMs = endMs - limitMs;
                if (startMs < 0) {
                    startMs = 0;
                    endMs = limitMs;
                    if (rangeSeekBar != null) {
                        rangeSeekBar.setThumbValue(1, (endMs * 100) / durationMs);
                    }
                }
                if (rangeSeekBar != null) {
                    rangeSeekBar.setThumbValue(0, (startMs * 100) / durationMs);
                }
            }
        }
    }

    /**
     * Needs a non-zero durationMs, since thumb percentages divide by it. Example: a 90000 ms video
     * with a 30000 ms maximum gets a centred window from 30000 to 60000, placing thumbs at 33 and
     * 66. A video shorter than the maximum keeps the full range set in the prepared callback.
     */
    final void applyInitialRange() {
        if (durationMs >= maxDurationMs) {
            startMs = (durationMs / 2) - (maxDurationMs / 2);
            endMs = (durationMs / 2) + (maxDurationMs / 2);
            if (rangeSeekBar != null) {
                rangeSeekBar.setThumbValue(0, (startMs * 100) / durationMs);
                rangeSeekBar.setThumbValue(1, (endMs * 100) / durationMs);
            }
        } else {
            if (endMs <= 0) endMs = durationMs;
        }
        // In cutout mode the thumbs start at 25% and 75%, and onThumbMoved is run for each to
        // derive the millisecond values, the labels and the kept length.
        if (cutoutMode) {
            if (rangeSeekBar != null) {
                rangeSeekBar.setThumbValue(0, 25f);
                rangeSeekBar.setThumbValue(1, 75f);
            }
            onThumbMoved(0, 25f);
            onThumbMoved(1, 75f);
            setProgressBarPosition(0);
            seekTo(0);
        } else {
            setProgressBarPosition(startMs);
            seekTo(startMs);
        }
        // In cutout mode onThumbMoved has already set selectionMs to the kept length.
        if (!cutoutMode) selectionMs = endMs - startMs;
        if (rangeSeekBar != null) rangeSeekBar.refreshRange();
        updateShortcutButtons();
    }

    /**
     * Disables each shortcut whose limit the video does not exceed. Example: a 45-second video
     * disables the 60 and 120 second buttons and leaves the 10, 15 and 30 second ones enabled.
     */
    private void updateShortcutButtons() {
        if (durationMs <= 30 * 1000) disableLayout(trim30sButton);
        if (durationMs <= 60 * 1000) disableLayout(trim60sButton);
        if (durationMs <= 10 * 1000) disableLayout(trim10sButton);
        if (durationMs <= 120 * 1000) disableLayout(trim120sButton);
        if (durationMs <= 15 * 1000) disableLayout(trim15sButton);
    }

    private void updateTimeLabels() {
        startTimeText.setText(formatTime(startMs));
        endTimeText.setText(formatTime(endMs));
    }

    /**
     * Converts a thumb percentage into milliseconds: 25 on a 60000 ms video is 15000. Then the
     * moved edge is sought to so its frame shows, and applyTrimLimit holds any locked length,
     * keeping the start when the start thumb moved and the end when the end thumb moved.
     */
    private void onThumbMoved(int thumb, float value) {
        // Before the player is prepared there is no duration to place the thumbs in.
        if (durationMs == 0) return;
        int timeMs;
        switch (thumb) {
            case 0:
                timeMs = (int) ((durationMs * value) / 100L);
                if (cutoutMode) {
                    seekTo(0);
                    // In cutout mode the start stays at least 500 ms into the video, and the thumb
                    // is pushed back to match.
                    if (timeMs < 500) {
                        float pct = (50000L) / durationMs;
                        if (rangeSeekBar != null) rangeSeekBar.setThumbValue(0, pct);
                        timeMs = 500;
                    }
                } else {
                    // Keeps at least minDurationMs between the thumbs. Example: with an end of
                    // 20000, a 1000 ms minimum and the start dragged to 19500 of 60000, the start
                    // becomes 19000 and the thumb returns to 31 by integer division.
                    if (endMs - timeMs < minDurationMs) {
                        timeMs = endMs - minDurationMs;
                        float pct = (100L * timeMs) / durationMs;
                        if (rangeSeekBar != null) rangeSeekBar.setThumbValue(0, pct);
                    }
                }
                startMs = timeMs;
                seekTo(startMs);
                applyTrimLimit(0);
                break;
            case 1:
                timeMs = (int) ((durationMs * value) / 100L);
                if (cutoutMode) {
                    // In cutout mode the end stays at least 500 ms before the video's end, so some
                    // tail is always kept.
                    if (durationMs - timeMs < 500) {
                        timeMs = durationMs - 500;
                        float pct = (100L * timeMs) / durationMs;
                        if (rangeSeekBar != null) rangeSeekBar.setThumbValue(1, pct);
                    }
                } else {
                    if (timeMs - startMs < minDurationMs) {
                        timeMs = startMs + minDurationMs;
                        float pct = (100L * timeMs) / durationMs;
                        if (rangeSeekBar != null) rangeSeekBar.setThumbValue(1, pct);
                    }
                }
                endMs = timeMs;
                seekTo(endMs);
                applyTrimLimit(1);
                break;
        }
        // The progress bar shows the range start normally and the video start in cutout mode,
        // where playback begins from 0.
        if (cutoutMode) setProgressBarPosition(0);
        else setProgressBarPosition(startMs);
        updateTimeLabels();
        // In cutout mode the selected range is removed, so the kept length is the rest
        if (cutoutMode) selectionMs = durationMs - (endMs - startMs);
        else selectionMs = endMs - startMs;
    }

    @SuppressLint("WrongConstant")
    private void onRangeDragStart() {
        handler.removeMessages(PlaybackHandler.SHOW_PROGRESS);
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Skips when there is no duration or player. The percentage uses integer division: 2500 ms of
     * 10000 gives 25.
     */
    private void notifyProgress(boolean fromPlayback) {
        if (durationMs == 0 || mediaPlayer == null) return;
        int currentMs = mediaPlayer.getCurrentPosition();
        float percent = (currentMs * 100 / durationMs);
        if (fromPlayback) {
            // Ticks from the playback loop go to every registered listener.
            for (ProgressListener listener : progressListeners) {
                listener.updateProgress(currentMs, durationMs, percent);
            }
        } else if (progressListeners.size() > 2) {
            progressListeners.get(1).updateProgress(currentMs, durationMs, percent);
        }
    }

    /**
     * Set once a jump over the removed range is issued, so ticks that still report a position
     * inside it before the seek lands do not issue it again; cleared once playback is past endMs.
     */
    private boolean cutoutSeeked = false;

    @SuppressLint("WrongConstant")
    private void onPlayProgress(int currentMs) {
        if (textureView == null) return;
        if (cutoutMode) {
            if (currentMs > startMs && currentMs < endMs && !cutoutSeeked) {
                cutoutSeeked = true;
                seekTo(endMs);
            }
            if (cutoutSeeked && currentMs > endMs) cutoutSeeked = false;
        } else {
            if (currentMs >= endMs) {
                handler.removeMessages(PlaybackHandler.SHOW_PROGRESS);
                pausePlayback();
                playButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (trimHandle != null) setProgressBarPosition(currentMs);
    }

    /**
     * Posts the update to the UI thread, so the context must be an Activity or the cast fails.
     * Example: 5000 ms of a 20000 ms video sets progress 250; the long factor keeps long videos
     * from overflowing an int.
     */
    private void setProgressBarPosition(int currentMs) {
        if (durationMs > 0) {
            final long pct = (1000L * currentMs) / durationMs;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    trimHandle.setProgress((int) pct);
                }
            });
        }
    }

    public void setOnTrimVideoListener(TrimListener callback) {
        trimListener = callback;
    }

    /**
     * The view is set invisible right after the fade starts; a view with a running animation is
     * still drawn until the animation ends.
     */
    @SuppressLint("WrongConstant")
    protected void fadeOutPlayIcon() {
        if (playButton != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            playButton.startAnimation(fadeOut);
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    protected void fadeInPlayIcon() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500);
            playButton.startAnimation(fadeIn);
        }
    }

    public void setOnK4LVideoListener(PlaybackListener callback) {
        videoListener = callback;
    }

    public void setDestinationPath(String customDir) {
        customPath = customDir;
        Log.d(TAG, "Setting custom path " + customPath);
    }

    /**
     * Cancels background tasks through TaskExecutor and removes temporary files through
     * TempFileCleaner.
     */
    public void releaseResources() {
        TaskExecutor.cancelAll("", true);
        TempFileCleaner.clean("");
    }

    /**
     * Takes seconds and stores milliseconds; it takes effect only when set before the player is
     * prepared, because applyInitialRange reads it there.
     */
    public void setMaxDuration(int maxSeconds) {
        maxDurationMs = maxSeconds * 1000;
    }

    public void setMinDuration(int minSeconds) {
        minDurationMs = minSeconds * 1000;
    }

    /**
     * Collapses the shortcut row to zero height in cutout mode and passes the mode to the range
     * bar; applyInitialRange and the thumb handlers read the flag, so it should be set before the
     * video is prepared.
     */
    public void setCutoutMode(boolean cutout) {
        cutoutMode = cutout;
        if (cutoutMode) {
            ViewGroup.LayoutParams lp = shortcutLayout.getLayoutParams();
            lp.height = 0;
            shortcutLayout.setLayoutParams(lp);
        }
        if (rangeSeekBar != null) rangeSeekBar.setCutoutMode(cutoutMode);
    }

    /**
     * Reloads with preparePlayer false, so sizing and thumbnail loading wait for the next layout
     * pass.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        reloadVideo(false);
    }

    /**
     * Detaches the surface before reset and release, and sets the field to null so every null
     * check in this class sees the player as gone.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.setSurface(null);
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playing = false;
    }

    /**
     * Releases any player, then after 500 ms creates a new one with MediaPlayer.create, which
     * returns null if the source cannot be opened. The new Handler uses the calling thread's
     * looper, so this must run on a thread that has one.
     */
    public void reloadVideo(final boolean preparePlayer) {
        if (textureView == null || videoLayout == null) return;
        ready = false;
        releasePlayer();
        playing = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(videoPath);
                // A second reload posted within the delay may have created a player already, so it
                // is released before being replaced.
                releasePlayer();
                mediaPlayer = MediaPlayer.create(getContext(), uri);
                if (mediaPlayer == null) return;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Clears itself so this setup runs once per player.
                        mediaPlayer.setOnPreparedListener(null);
                        ready = true;
                        durationMs = mediaPlayer.getDuration();
                        // The range starts as the whole video; applyInitialRange narrows it
                        // afterwards.
                        endMs = durationMs;
                        // With preparePlayer the layout is taken as already measured, so the
                        // surface is attached and the view sized now; otherwise sizing and
                        // thumbnail loading wait for the next global layout, when measured sizes
                        // exist.
                        if (preparePlayer) {
                            SurfaceTexture st = textureView.getSurfaceTexture();
                            if (st != null) mediaPlayer.setSurface(new Surface(st));
                            adjustVideoLayout();
                            if (timeLineView != null) timeLineView.setVideo(Uri.parse(videoPath));
                        } else {
                            videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removes itself so the video is sized only once per reload.
                                    videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    adjustVideoLayout();
                                }
                            });
                            videoLayout.requestLayout();
                            if (timeLineView != null) {
                                timeLineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        timeLineView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        timeLineView.setVideo(Uri.parse(videoPath));
                                    }
                                });
                                timeLineView.requestLayout();
                            }
                        }
                        // Order matters: labels and the prepared notice first, then the initial
                        // range, which seeks to its start and moves the progress bar.
                        onPlayerReady();
                        applyInitialRange();
                        playing = false;
                        // The surface listener is set only once; later reloads keep it.
                        if (textureView.getSurfaceTextureListener() == null) {
                            textureView.setSurfaceTextureListener(VideoTrimmer.this);
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Shows the current range times and tells the playback listener the video is prepared.
     */
    protected void onPlayerReady() {
        updateTimeLabels();
        if (videoListener != null) videoListener.onVideoPrepared();
    }

    /**
     * Fits the video inside the measured parent while keeping its aspect ratio. Example: a
     * 1920x1080 video in a 1080x1080 parent becomes 1080x607; a 720x1280 video becomes 607x1080.
     */
    protected void adjustVideoLayout() {
        if (textureView == null || mediaPlayer == null) return;
        int parentWidth = videoLayout.getMeasuredWidth();
        int parentHeight = videoLayout.getMeasuredHeight();
        float parentRatio = (float) parentWidth / parentHeight;
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        if (videoRatio >= 1.0f) {
            if (videoRatio > parentRatio) {
                lp.width = parentWidth;
                lp.height = (int) (parentWidth / videoRatio);
            } else {
                lp.width = (int) (parentHeight * videoRatio);
                lp.height = parentHeight;
            }
        } else {
            if (videoRatio > parentRatio) {
                lp.width = parentWidth;
                lp.height = (int) (parentWidth / videoRatio);
            } else {
                lp.width = (int) (parentHeight * videoRatio);
                lp.height = parentHeight;
            }
        }
        textureView.setLayoutParams(lp);
        videoLayout.requestLayout();
    }

    /**
     * Clears the cache held by CacheManager for the application context.
     */
    public void clearTempFiles() {
        CacheManager.getInstance(getContext().getApplicationContext()).clearCache();
    }

    /**
     * Hours appear only when non-zero, and the last field is hundredths of a second. Example:
     * 3725430 ms gives 1:02:05.43 and 65430 ms gives 01:05.43.
     */
    public static String formatTime(int ms) {
        int totalSec = ms / 1000;
        int decisec = (ms % 1000) / 10;
        int seconds = totalSec % 60;
        int minutes = (totalSec / 60) % 60;
        int hours = totalSec / 3600;
        Formatter formatter = new Formatter();
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d.%02d", hours, minutes, seconds, decisec).toString();
        } else {
            return formatter.format("%02d:%02d.%02d", minutes, seconds, decisec).toString();
        }
    }

    /**
     * Each message notifies the progress listeners and re-posts itself 15 ms later while the video
     * plays, so the loop ends by itself once playback pauses or stops.
     */
    static class PlaybackHandler extends Handler {
        private final WeakReference<VideoTrimmer> trimmerRef;

        PlaybackHandler(VideoTrimmer trimmer) {
            trimmerRef = new WeakReference<>(trimmer);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoTrimmer trimmer = trimmerRef.get();
            // Does nothing once the view has been collected or has no texture view.
            if (trimmer != null && trimmer.textureView != null) {
                trimmer.notifyProgress(true);
                if (trimmer.isVideoPlaying()) sendEmptyMessageDelayed(SHOW_PROGRESS, 15);
            }
        }

        /**
         * The single message kind; removing it with removeMessages stops the loop.
         */
        private static final int SHOW_PROGRESS = 2;
    }
}
