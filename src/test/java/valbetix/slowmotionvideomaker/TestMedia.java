package valbetix.slowmotionvideomaker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test media made with this machine's ffmpeg, what ffprobe reads back from a file, and the
 * registration that tells Robolectric's media shadows a video's duration, as a device would know it,
 * the device's media store that lists them, and the waits for work that ends on the main looper.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * A 320x240, 25 fps mp4 of the given length: a moving test pattern with a tone.
     */
    public static File video(File dir, String name, int seconds) throws Exception {
        File out = new File(dir, name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getPath());
        return out;
    }

    /**
     * ffprobe's value of one entry, such as "format=duration" or "stream=codec_name", one line per
     * stream.
     */
    public static String probe(File file, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /**
     * Tells MediaPlayer and MediaMetadataRetriever the video's duration under each name the app
     * opens it by: its path, and its file:// URI.
     */
    public static void register(Context context, File file) throws Exception {
        int durationMs = (int) Math.round(duration(file) * 1000);
        List<DataSource> sources = new ArrayList<>(Arrays.asList(DataSource.toDataSource(file.getPath()),
                DataSource.toDataSource(context, Uri.parse(file.getPath())),
                DataSource.toDataSource(context, Uri.fromFile(file)),
                DataSource.toDataSource("file://" + file.getPath())));
        for (DataSource source : sources) {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs));
        }
    }

    /**
     * Puts files on the device's media store, which Robolectric lacks: a query of MediaStore's
     * video (or images) table gives one row per .mp4 (or other) file, with its _id, _data and, for
     * a video, its duration in ms; other asked columns are null.
     */
    public static void mediaStore(final File... files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                String[] columns = projection != null ? projection : new String[]{"_id", "_data", "duration"};
                MatrixCursor cursor = new MatrixCursor(columns);
                boolean videos = uri.getPath().contains("/video/");
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".mp4") != videos) {
                        continue;
                    }
                    Object[] row = new Object[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        try {
                            row[c] = columns[c].equals("_id") ? (Object) (long) i : columns[c].equals("_data") ? files[i].getPath()
                                    : columns[c].equals("duration") && videos ? (Object) Math.round(duration(files[i]) * 1000) : null;
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /**
     * Runs the main looper until done holds, while background work goes on, and fails if it does
     * not hold within timeoutMs. done is asked once a round, so it may take what it finds.
     */
    public static void waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(held);
    }

    /**
     * The screen that the activity's background work starts, waited for as waitFor waits.
     */
    public static Intent awaitStarted(Activity activity, long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + output);
        }
        return output;
    }
}
