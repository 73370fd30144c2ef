/*
 * Builds a Picasso instance on first use and routes every load through it, resolving URLs first
 * and wrapping each request in a RequestBuilder. Tags group requests for cancelling, pausing and
 * resuming. The held set keeps targets reachable while RequestBuilder's loads into them are
 * running.
 */
package imageloader;

import android.content.Context;

import app.siren.UrlResolver;
import cache.SirenCache;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

/**
 * The ImageManager on Picasso: URLs are resolved against the backend by the UrlResolver and
 * fetched with the OkHttp client of createCache; requests show the given placeholder and error
 * images unless they say otherwise.
 */
public class ImageLoader implements ImageManager {

    public final Context context;
    public final UrlResolver urlResolver;
    public final ExecutorService executorService;
    public final SirenCache dataCache;
    /**
     * Default placeholder and error resources that every new RequestBuilder starts with; 0 means
     * none.
     */
    final int placeholder;
    final int error;
    /**
     * Holds strong references to running targets from hold to drop; it is synchronized because
     * Picasso callbacks and new loads may reach it from different threads.
     */
    private final Set<Target> held = Collections.synchronizedSet(new HashSet<>());
    /**
     * Built lazily by getPicasso and cleared by shutdown, so the next load after a shutdown builds
     * a fresh instance.
     */
    private Picasso picasso;

    public ImageLoader(Context context, UrlResolver urlResolver, ExecutorService executorService,
                       SirenCache dataCache, int placeholder, int error) {
        this.context = context;
        this.urlResolver = urlResolver;
        this.executorService = executorService;
        this.dataCache = dataCache;
        this.placeholder = placeholder;
        this.error = error;
    }

    /**
     * The HTTP client images are fetched with.
     */
    public OkHttpClient createCache(Context context) {
        return new OkHttpClient();
    }

    public Picasso.Builder getBuilder(Context context, ExecutorService executorService) {
        Picasso.Builder builder = new Picasso.Builder(context).downloader(new OkHttp3Downloader(createCache(context)));
        // Without an executor, the builder keeps Picasso's own default one.
        if (executorService != null) {
            builder.executor(executorService);
        }
        return builder;
    }

    @Override
    public synchronized void shutdown() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    public synchronized Picasso getPicasso() {
        if (picasso == null) {
            // The application context is passed to the builder rather than the context given to
            // the constructor.
            picasso = getBuilder(context.getApplicationContext(), executorService).build();
        }
        return picasso;
    }

    @Override
    public RequestBuilder load(String url, Object tag) {
        // A null URL, or a loader with no resolver, uses the URL exactly as given.
        String resolved = (url != null && urlResolver != null) ? urlResolver.resolveUrl(url) : url;
        if (resolved != null && resolved.trim().isEmpty()) {
            // Picasso rejects an empty or blank path string, while null makes a request that only
            // shows the placeholder, so a blank URL becomes null.
            resolved = null;
        }
        com.squareup.picasso.RequestCreator creator = getPicasso().load(resolved);
        // An untagged request cannot be reached through cancelTag, pauseTag or resumeTag, which
        // ignore null tags.
        if (tag != null) {
            creator.tag(tag);
        }
        return new RequestBuilder(this, creator, tag);
    }

    @Override
    public void cancelTag(Object tag) {
        if (tag != null) {
            getPicasso().cancelTag(tag);
        }
    }

    @Override
    public void pauseTag(Object tag) {
        if (tag != null) {
            getPicasso().pauseTag(tag);
        }
    }

    @Override
    public void resumeTag(Object tag) {
        if (tag != null) {
            getPicasso().resumeTag(tag);
        }
    }

    @Override
    public void unbind(android.view.View view) {
        // Only ImageView loads are cancelled by view; a load into a Target, such as a chip or
        // button target, goes on.
        if (view instanceof android.widget.ImageView) {
            getPicasso().cancelRequest((android.widget.ImageView) view);
        }
    }

    void hold(Target target) {
        held.add(target);
    }

    void drop(Target target) {
        held.remove(target);
    }
}
