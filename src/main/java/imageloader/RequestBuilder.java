package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * One image request of an ImageManager: its placeholder and error images, priority, scaling and
 * rotation, and the alternative URLs tried in turn when the image fails to load.
 */
public class RequestBuilder {

    private final ImageLoader loader;
    private final RequestCreator creator;
    private final Object tag;
    private final List<String> alternatives = new ArrayList<>();
    /**
     * Defaults come from the loader; 0 means no image, which applyImages turns into an explicit
     * noPlaceholder call.
     */
    private int placeholder;
    private int error;
    /**
     * Set by the scaling methods and read only by into(ImageView); null means no fit or scaling.
     */
    private String scale;

    RequestBuilder(ImageLoader loader, RequestCreator creator, Object tag) {
        this.loader = loader;
        this.creator = creator;
        this.tag = tag;
        this.placeholder = loader.placeholder;
        this.error = loader.error;
    }

    public RequestBuilder withKey(Object key) {
        // The stable key replaces the URL as Picasso's cache key, so two different URLs with the
        // same key share a cached bitmap.
        creator.stableKey(String.valueOf(key));
        return this;
    }

    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestBuilder defaultPlaceholder() {
        placeholder = loader.placeholder;
        return this;
    }

    public RequestBuilder noPlaceholder() {
        placeholder = 0;
        return this;
    }

    public RequestBuilder error(int resId) {
        error = resId;
        return this;
    }

    public RequestBuilder noError() {
        error = 0;
        return this;
    }

    /**
     * 1 is low, 3 high, anything else normal.
     */
    public RequestBuilder priority(int priority) {
        creator.priority(priority == 1 ? Picasso.Priority.LOW : priority == 3 ? Picasso.Priority.HIGH : Picasso.Priority.NORMAL);
        return this;
    }

    public RequestBuilder rotate(float degrees) {
        creator.rotate(degrees);
        return this;
    }

    public RequestBuilder centerCrop() {
        scale = "centerCrop";
        return this;
    }

    public RequestBuilder centerInside() {
        scale = "centerInside";
        return this;
    }

    public RequestBuilder fitWidth() {
        scale = "centerInside";
        return this;
    }

    public RequestBuilder fitHeight() {
        scale = "centerInside";
        return this;
    }

    /**
     * Adds an alternative URL, loaded when the ones before it fail.
     */
    public RequestBuilder tag(Object alternativeUrl) {
        alternatives.add(String.valueOf(alternativeUrl));
        return this;
    }

    private void applyImages() {
        // The placeholder or error image is applied only when into runs, so it is the last value
        // set before into that takes effect.
        if (placeholder != 0) {
            creator.placeholder(placeholder);
        } else {
            creator.noPlaceholder();
        }
        if (error != 0) {
            creator.error(error);
        }
    }

    public void into(final ImageView view) {
        applyImages();
        if ("centerCrop".equals(scale)) {
            creator.fit().centerCrop();
        } else if ("centerInside".equals(scale)) {
            creator.fit().centerInside();
        }
        // The view is kept by the callback for the retries below; a request with no alternatives
        // does nothing more once Picasso has shown its error image.
        creator.into(view, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                if (!alternatives.isEmpty()) {
                    // Alternatives are tried in order: with [b, c] after a fails, b is loaded with
                    // [c]; if b fails, c is loaded with none left. Each retry goes back through
                    // loader.load, so it is resolved again and keeps the same tag.
                    RequestBuilder next = loader.load(alternatives.remove(0), tag);
                    next.alternatives.addAll(alternatives);
                    next.placeholder = placeholder;
                    next.error = error;
                    next.scale = scale;
                    next.into(view);
                }
            }
        });
    }

    public void into(final Target target) {
        // No fit or scaling is applied here, because Picasso rejects fit with a Target.
        applyImages();
        // Picasso keeps targets weakly: the loader holds this one until the load ends.
        Target held = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Drops itself before forwarding the bitmap, so the held set keeps nothing once
                // the load ends.
                loader.drop(this);
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                loader.drop(this);
                // The caller's target is told of a failure only after the last alternative has
                // failed; until then each retry wraps and holds it again.
                if (!alternatives.isEmpty()) {
                    RequestBuilder next = loader.load(alternatives.remove(0), tag);
                    next.alternatives.addAll(alternatives);
                    next.placeholder = placeholder;
                    next.error = error;
                    next.into(target);
                } else {
                    target.onBitmapFailed(e, errorDrawable);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.onPrepareLoad(placeHolderDrawable);
            }
        };
        // Holding the target before calling into matters because Picasso can deliver a bitmap from
        // its memory cache inside into; the drop would then run first and the hold would never be
        // released.
        loader.hold(held);
        creator.into(held);
    }
}
