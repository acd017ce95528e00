package unnamed;

/**
 * Told by VideoTrimmer when a trim starts, when its file is ready and when the user cancels.
 */
public interface TrimListener {
    void onTrimStarted();

    void onResult(String path);

    void onCancel();
}
