package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the temporary files of background work by the work's id, and deletes them when that
 * work is given up. A file that has been renamed to its final name by then is no longer there, so
 * finished results stay.
 */
public class TempFileCleaner {
    private static final Map<String, List<File>> FILES = new HashMap<>();

    public static synchronized void register(String id, File file) {
        if (!FILES.containsKey(id)) FILES.put(id, new ArrayList<File>());
        FILES.get(id).add(file);
    }

    public static synchronized void clean(String id) {
        List<File> files = FILES.remove(id);
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
