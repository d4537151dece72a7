package progress;

/**
 * Callbacks of the progress helpers in this package.
 */
public class ProgressCallbacks {
    public interface ProgressListener {
        /** Progress in percent, 0 to 100. */
        void updateProgress(int progress);
    }
}
