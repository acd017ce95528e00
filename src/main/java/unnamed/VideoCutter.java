package unnamed;

import java.io.File;

public class VideoCutter {
    public static void startTrim(File source, String destinationFolder, int startMs, int endMs, TrimListener listener) {
    }
}
