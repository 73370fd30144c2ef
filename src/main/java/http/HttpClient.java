package http;

import java.io.IOException;

/**
 * Runs HTTP requests on the calling thread.
 */
public interface HttpClient {

    HttpResponse execute(HttpRequest request) throws IOException;

    /** As execute, reporting the bytes of the body read so far while the caller reads it. */
    HttpResponse execute(HttpRequest request, ProgressListener listener) throws IOException;

    /** Cancels the running requests that carry this tag. */
    void cancelByTag(String tag);

    interface ProgressListener {
        void onProgress(long done, long total);
    }
}
