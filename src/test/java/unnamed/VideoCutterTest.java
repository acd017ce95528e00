/*
 * Checks that VideoCutter.startTrim throws IOException when the source is not a readable video,
 * and that it leaves the output directory empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VideoCutterTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSourceFFmpegCannotReadFailsAndLeavesNoFile() throws Exception {
        File source = tmp.newFile("notavideo.mp4");
        Files.write(source.toPath(), "text".getBytes());
        File out = new File(tmp.getRoot(), "out");
        try {
            VideoCutter.startTrim(source, out.getPath(), 0, 1000, null);
            fail();
        } catch (IOException expected) {
            // out.list() is null unless out is a directory, so this also requires the failed trim
            // to leave that directory in place.
            assertEquals(0, out.list().length);
        }
    }
}
