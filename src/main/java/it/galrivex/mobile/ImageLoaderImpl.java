package it.galrivex.mobile;

import android.content.Context;

import app.siren.UrlResolver;

import imageloader.ImageLoader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.LinksManager;

import java.util.concurrent.ExecutorService;

/**
 * Generation A's image loader: the image loader of generation B, with URLs resolved by generation
 * A's links manager and fetched on the given executor; no placeholder or error image.
 */
public class ImageLoaderImpl extends ImageLoader {

    /** How many images are fetched at once at most (the executor's threads). */
    private final int maxConcurrentLoads;

    public ImageLoaderImpl(Context context, final LinksManager linksManager, ExecutorService executor, int maxConcurrentLoads) {
        super(context, new UrlResolver() {
            @Override
            public String resolveHref(SirenLinkLike link) {
                return linksManager.resolveUrl(link.getHref());
            }

            @Override
            public String resolveUrl(String url) {
                return linksManager.resolveUrl(url);
            }
        }, executor, null, 0, 0);
        this.maxConcurrentLoads = maxConcurrentLoads;
    }
}
