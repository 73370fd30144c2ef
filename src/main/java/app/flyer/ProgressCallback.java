package app.flyer;

/**
 * Receives progress updates.
 */
public interface ProgressCallback {

    /**
     * This method is called with the current progress.
     */
    void onProgress(int progress);

    /**
     * Static holder for the no-op default; calling it leaves the callback untouched.
     */
    abstract class ProgressCallbacks {

        /**
         * Default implementation of {@link ProgressCallback#onProgress(int)}: does nothing.
         */
        public static void onProgress(ProgressCallback callback, int progress) { }
    }

}
