/*
 * A callback with the current and total time in milliseconds and a percent.
 */
package unnamed;

public interface ProgressListener {
    void updateProgress(int currentMs, int totalMs, float percent);
}
