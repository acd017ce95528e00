package unnamed;

public class TempFileCleaner {
    public static void clean(String id) {
    }
}
