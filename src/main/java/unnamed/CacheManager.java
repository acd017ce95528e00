package unnamed;

import android.content.Context;

public class CacheManager {
    public static CacheManager getInstance(Context context) {
        return new CacheManager();
    }

    public void clearCache() {
    }
}
