package unnamed;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Cuts a span out of a video with FFmpeg. The span is re-encoded, so it starts and ends at the
 * asked times rather than at the nearest key frames.
 */
public class VideoCutter {

    /**
     * Writes startMs..endMs of source as a new mp4 in destinationFolder and hands its path to
     * listener.onResult. ffmpeg writes to a part file, registered with TempFileCleaner under the
     * id of the trim task (""), that is renamed once complete. If the task is cancelled, nothing
     * is reported; any other failure is thrown.
     */
    public static void startTrim(File source, String destinationFolder, int startMs, int endMs, TrimListener listener)
            throws IOException {
        File folder = new File(destinationFolder);
        folder.mkdirs();
        File out = new File(folder, "trim_" + System.currentTimeMillis() + ".mp4");
        File part = new File(folder, out.getName() + ".part");
        TempFileCleaner.register("", part);
        int rc = FFmpeg.execute(new String[]{"-y", "-ss", seconds(startMs), "-i", source.getPath(),
                "-t", seconds(endMs - startMs), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-f", "mp4", part.getPath()});
        if (Thread.currentThread().isInterrupted()) return;
        if (rc != FFmpeg.RETURN_CODE_SUCCESS || !part.renameTo(out)) {
            part.delete();
            throw new IOException("ffmpeg could not trim " + source + " (exit " + rc + ")");
        }
        listener.onResult(out.getPath());
    }

    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
