/*
 * Defines the href, title and type every link exposes, plus the cache policies whose names links
 * carry in their class lists.
 */
package it.galrivex.mobile.commonassets.model;

import logging.Logger2;

public interface SirenLinkLike extends SirenNode {

    String getHref();

    String getTitle();

    String getType();

    enum CachePolicy {
        CONDITIONAL_UPDATE_CACHE,
        UPDATE_CACHE,
        USE_CACHE,
        USE_CACHE_IF_IN_SESSION,
        CONDITIONAL_USE_CACHE,
        BYPASS_CACHE,
        CONDITIONAL_TIME_CACHE,
        OFFLINE_CACHE,
        NONE;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static CachePolicy[] all() {
            return new CachePolicy[]{
                CONDITIONAL_UPDATE_CACHE,
                UPDATE_CACHE,
                USE_CACHE,
                USE_CACHE_IF_IN_SESSION,
                CONDITIONAL_USE_CACHE,
                BYPASS_CACHE,
                CONDITIONAL_TIME_CACHE,
                OFFLINE_CACHE,
                NONE
            };
        }

        /**
         * Upper-cases before lookup, so "use_cache" parses to USE_CACHE. A null name and an
         * unknown name both fall back to BYPASS_CACHE; only the unknown one is logged.
         */
        public static CachePolicy parse(final String name) {
            try {
                if (name != null) {
                    return valueOf(name.toUpperCase());
                }
            } catch (IllegalArgumentException e) {
                Logger2.e(e, "Exception");
            }
            return BYPASS_CACHE; // Default
        }
    }
}
