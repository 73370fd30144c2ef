package it.galrivex.mobile.commonassets.net.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import it.galrivex.mobile.commonassets.NullChecks;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.activity.INavigationRequestWithOrigin;

import java.util.Map;
import java.util.Set;

/**
 * Mutable request with public fields, normally filled through Builder. Only part of its state
 * survives parceling.
 */
public class SimpleNavigationRequest<N> implements INavigationRequestWithOrigin<N>, Parcelable {

    public SirenLinkLike node;
    public String path;
    public Map parameters;
    public Map options;
    public boolean useOfflineCache;
    public SirenLinkLike.CachePolicy cacheStrategy;
    public String tag;
    public ISirenUseCasesExecutor.ErrorDisplayMode errorMode;
    public boolean enabled = true;
    public boolean persistent;
    public boolean silent;
    public boolean skipCache;
    public boolean resetOnSuccess;

    public SimpleNavigationRequest(N node,
                                   SirenLinkLike.CachePolicy cacheStrategy,
                                   String tag,
                                   Map<String, Object> params,
                                   Map<String, Object> options,
                                   boolean cacheable,
                                   boolean skipCache,
                                   boolean resetOnSuccess,
                                   boolean persistent,
                                   boolean silent,
                                   String path,
                                   ISirenUseCasesExecutor.ErrorDisplayMode errorMode) {
        ISirenUseCasesExecutor.ErrorDisplayMode defaultErrorMode = ISirenUseCasesExecutor.ErrorDisplayMode.SHOW_LOCAL_ERROR;

        this.node = (SirenLinkLike) node;
        this.cacheStrategy = cacheStrategy;
        this.tag = tag;
        this.parameters = params;
        this.options = options;
        // The cacheable argument is stored as useOfflineCache.
        this.useOfflineCache = cacheable;
        this.skipCache = skipCache;
        this.resetOnSuccess = resetOnSuccess;

        this.persistent = persistent;
        this.silent = silent;

        this.path = path;
        this.errorMode = errorMode;
    }

    /** For generation A's ImmutableSimpleNavigationRequest, which holds its own values. */
    protected SimpleNavigationRequest() {
    }

    @Override
    public boolean isSkipCache() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public Map getOptions() {
        return this.options;
    }

    @Override
    public boolean isBlocking() {
        return !isSilent();
    }

    @Override
    public boolean isPersistent() {
        return false;
    }


    @Override
    public ISirenUseCasesExecutor.ErrorDisplayMode getErrorMode() {
        return errorMode;
    }

    @Override
    public SirenLinkLike getNode() {
        return this.node;
    }

    @Override
    public boolean isResetOnSuccess() {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Map getParameters() {
        return this.parameters;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public SirenLinkLike.CachePolicy getCacheStrategy() {
        return this.cacheStrategy;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes tag, five flag bytes and path, in this order. The Parcel constructor reads them back
     * in exactly this order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeByte(useOfflineCache ? (byte) 1 : (byte) 0);
        dest.writeByte(skipCache ? (byte) 1 : (byte) 0);
        dest.writeByte(resetOnSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(persistent ? (byte) 1 : (byte) 0);
        dest.writeByte(silent ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);

    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Fields not read from the parcel keep Java defaults (null or false). errorMode becomes
     * SHOW_DEFAULT_ERROR here, whereas a built request gets whatever the builder held, null by
     * default.
     */
    public SimpleNavigationRequest(Parcel in) {
        this.errorMode = ISirenUseCasesExecutor.ErrorDisplayMode.SHOW_DEFAULT_ERROR;
        enabled = true;

        this.tag = in.readString();
        // Any non-zero byte reads as true, matching the 1/0 written by writeToParcel.
        this.useOfflineCache = in.readByte() != 0;
        this.skipCache = in.readByte() != 0;
        this.resetOnSuccess = in.readByte() != 0;
        this.persistent = in.readByte() != 0;
        this.silent = in.readByte() != 0;
        this.path = in.readString();

    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SimpleNavigationRequest> CREATOR = new Parcelable.Creator<SimpleNavigationRequest>() {
        @Override
        public SimpleNavigationRequest createFromParcel(Parcel source) {
            return new SimpleNavigationRequest(source);
        }

        @Override
        public SimpleNavigationRequest[] newArray(int size) {
            return new SimpleNavigationRequest[size];
        }
    };

    /**
     * Starts with empty maps. setOptions and setParameters replace the map instance, while the add
     * methods merge into the current one.
     */
    public static class Builder {

        public boolean resetOnSuccess;
        public SirenLinkLike node;
        public SirenLinkLike.CachePolicy cacheStrategy;
        public String tag;
        public Map parameters;
        public Map options;
        public boolean cacheable;
        public boolean skipCache;
        public boolean persistent;
        public boolean silent;
        public String path;
        public ISirenUseCasesExecutor.ErrorDisplayMode errorMode;


        public Builder() {
            parameters = new ArrayMap();
            options = new ArrayMap();
        }

        public static SimpleNavigationRequest.Builder create() {
            return new SimpleNavigationRequest.Builder();
        }

        public SimpleNavigationRequest build() {
            // The builder's maps are handed over as they are, not copied. Adding to the same
            // builder after build also changes the built request.
            return new SimpleNavigationRequest(node, cacheStrategy, tag, parameters, options, cacheable, skipCache, resetOnSuccess, persistent, silent, path, errorMode);
        }

        public SimpleNavigationRequest.Builder setCacheStrategy(SirenLinkLike.CachePolicy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public SimpleNavigationRequest.Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public SimpleNavigationRequest.Builder setSkipCache(boolean skipCache) {
            this.skipCache = skipCache;
            return this;
        }

        /**
         * Values are read through the source's getters. Parameters and options are merged into the
         * maps already held, not substituted. errorMode and enabled are not among the copied
         * values.
         */
        public SimpleNavigationRequest.Builder copyFrom(SimpleNavigationRequest source) {
            ///CHECKSTYLE:OFF
            NullChecks.requireNonNull(source, "instance");
            ///CHECKSTYLE:ON
            this.setNode(source.getNode());
            this.setCacheStrategy(source.getCacheStrategy());
            this.setTag(source.getTag());
            // The source's maps must be non-null, since addParameters and addOptions iterate over
            // them.
            this.addParameters(source.getParameters());
            this.addOptions(source.getOptions());
            this.setCacheable(source.isCacheable());
            this.setSkipCache(source.isSkipCache());
            this.setResetOnSuccess(source.isResetOnSuccess());
            this.setPersistent(source.isPersistent());
            this.setSilent(source.isSilent());
            this.setPath(source.getPath());
            return this;
        }

        public SimpleNavigationRequest.Builder setResetOnSuccess(boolean resetOnSuccess) {
            this.resetOnSuccess = resetOnSuccess;
            return this;
        }

        public SimpleNavigationRequest.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SimpleNavigationRequest.Builder setNode(SirenLinkLike node) {
            this.node = node;
            return this;
        }

        public Builder setErrorMode(ISirenUseCasesExecutor.ErrorDisplayMode errorMode) {
            this.errorMode = errorMode;
            return this;
        }

        /**
         * options must be non-null. Each key and value goes through NullChecks.requireNonNull, and
         * keys already present are overwritten.
         */
        public final SimpleNavigationRequest.Builder addOptions(Map options) {
            Set<Map.Entry<String, Object>> entries = options.entrySet();
            for (Map.Entry<String, Object> item : entries) {
                this.options.put(NullChecks.requireNonNull(item.getKey(), "options key"),
                        NullChecks.requireNonNull(item.getValue(), "options value"));
            }
            return this;
        }

        public final SimpleNavigationRequest.Builder addParameters(Map parameters) {
            // Same rules as addOptions, applied to the parameters map.
            Set<Map.Entry<String, Object>> entries = parameters.entrySet();
            for (Map.Entry<String, Object> item : entries) {
                this.parameters.put(NullChecks.requireNonNull(item.getKey(), "parameters key"),
                        NullChecks.requireNonNull(item.getValue(), "parameters value"));
            }
            return this;
        }

        public SimpleNavigationRequest.Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public SimpleNavigationRequest.Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public SimpleNavigationRequest.Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public SimpleNavigationRequest.Builder setOptions(Map options) {
            // The builder keeps this map itself, so later addOption calls write into the caller's
            // map. A null map makes those calls throw.
            this.options = options;
            return this;
        }

        public SimpleNavigationRequest.Builder setParameters(Map parameters) {
            this.parameters = parameters;
            return this;
        }

        public final SimpleNavigationRequest.Builder addOption(String key, Object value) {
            options.put(NullChecks.requireNonNull(key, "options key"), NullChecks.requireNonNull(value, "options value"));
            return this;
        }
    }

    /**
     * Generation A's builder of requests: entity (link or action), strategy and kind, and the
     * flags of ImmutableSimpleNavigationRequest.
     */
    public static class RequestBuilderProvider<N extends INavigableEntity> extends ImmutableSimpleNavigationRequest.Builder<N> {

        public static <N extends INavigableEntity> RequestBuilderProvider<N> builder() {
            return new RequestBuilderProvider<>();
        }

        public RequestBuilderProvider<N> setEntity(N entity) {
            return setNavigableComponent(entity);
        }
    }
}
