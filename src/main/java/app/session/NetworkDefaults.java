package app.session;

import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import java.util.concurrent.TimeUnit;

/**
 * Collects values shared among network interactions
 *
 */
public abstract class NetworkDefaults {

    /**
     * Timeout units
     */
    public final static TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    /**
     * Default cache policy
     */
    public final static SirenLinkLike.CachePolicy CACHE_POLICY = SirenLinkLike.CachePolicy.BYPASS_CACHE;

}
