package imageloader;

/**
 * Loads images by URL into views and targets. Requests carry a tag, by which they are paused,
 * resumed and cancelled together (a screen's images, for instance).
 */
public interface ImageManager {

    RequestBuilder load(String url, Object tag);

    void cancelTag(Object tag);

    void pauseTag(Object tag);

    void resumeTag(Object tag);

    /**
     * Cancels the request loading into the view.
     */
    void unbind(android.view.View view);

    default void cancel(Object tag) {
        cancelTag(tag);
    }

    default void pause(Object tag) {
        pauseTag(tag);
    }

    default void resume(Object tag) {
        resumeTag(tag);
    }

    /**
     * Stops loading and frees the memory cache; the next load starts afresh.
     */
    void shutdown();

    default void release(Object tag) {
        cancelTag(tag);
    }
}
