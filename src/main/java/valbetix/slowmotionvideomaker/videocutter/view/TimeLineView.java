/*
 * Draws a strip of square video frames. setVideo, once the view has a size, reads the frames off
 * the main thread into a new list, then posts a swap of that list into frames and a redraw, so
 * onDraw only ever walks a complete strip.
 */
package valbetix.slowmotionvideomaker.videocutter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskExecutor;

/**
 * A strip of the video's frames across the view's width: as many square-ish tiles as fit, each
 * the frame at its share of the video. The frames are read on TaskExecutor under the id "", so
 * VideoTrimmer.releaseResources cancels a pending read.
 */
public class TimeLineView extends View {
    private List<Bitmap> frames = new ArrayList<>();

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(final Uri uri) {
        final int width = getWidth();
        final int height = getHeight();
        // Before layout the size is zero and nothing is scheduled, so setVideo has to be called
        // after the view is measured.
        if (width <= 0 || height <= 0) return;
        TaskExecutor.execute(new TaskExecutor.BackgroundTask("", 0L, "") {
            @Override
            public void execute() {
                final List<Bitmap> strip = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);
                    // If the duration is missing, parseLong throws; the finally block still
                    // releases the retriever, nothing is posted, and the old strip stays.
                    long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    // Tiles are height by height, so a 1050x100 view gets ceil(10.5) = 11 tiles,
                    // and the last one is clipped at the edge.
                    int count = (int) Math.ceil((double) width / height);
                    for (int i = 0; i < count; i++) {
                        // Tile i samples i/count of the way through, in microseconds, so 10 tiles
                        // of a 20 s video take 0, 2, 4 … 18 s. A null frame is skipped, which
                        // shifts the later tiles left.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) strip.add(Bitmap.createScaledBitmap(frame, height, height, false));
                    }
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        frames = strip;
                        invalidate();
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0;
        for (Bitmap frame : frames) {
            canvas.drawBitmap(frame, x, 0, null);
            x += frame.getWidth();
        }
    }
}
