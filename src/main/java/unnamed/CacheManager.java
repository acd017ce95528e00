/*
 * Empties the app's cache directory by walking it depth first, so every file and subfolder is
 * deleted after its own contents.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder. clearCache deletes what is in it, the folder itself stays.
 */
public class CacheManager {
    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on each call, so no state is shared between callers.
     */
    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void clearCache() {
        File[] files = context.getCacheDir().listFiles();
        // listFiles gives null when the path cannot be listed, and then there is nothing to
        // delete.
        if (files == null) return;
        for (File file : files) delete(file);
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete fails on a directory that is not empty. A
        // plain file lists null and is deleted at once.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
