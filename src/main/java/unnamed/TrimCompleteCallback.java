package unnamed;

/**
 * Handed to VideoTrimmer by its host screen.
 */
public interface TrimCompleteCallback {
}
