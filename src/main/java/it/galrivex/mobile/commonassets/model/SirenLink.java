/*
 * Models a link node that Gson fills from JSON using the serialized names shown, and that travels
 * between Android components as a Parcelable. Its class-type strings drive the cache checks and
 * its node name. Headers are kept as raw objects and converted to strings on demand. The Builder
 * gathers values, either set one by one or merged from an existing link through copyFrom, and
 * refuses to build until href is set; the private constructor it calls then runs init().
 * LinkFactory creates local-asset links whose href is a LocalAsset path, while hrefLinked keeps
 * the real target.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

import it.galrivex.mobile.commonassets.NullChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Keep
public class SirenLink extends AbstractSirenObjectWithProperties implements
    SirenLinkLike,
    HasClassType,
    HasHeaders,
    Parcelable {

    public static final String BYPASS_CACHE = "force_update";
    /**
     * Accepted by useCachedVersion as an exact class-list entry alongside the USE_CACHE policy
     * name.
     */
    public static final String CACHABLE = "cachable";
    public static final String DEFAULT_LINK_NAME = "default";
    public static final String NEXT_PAGE_LINK = "nextPage";
    public static final String PREV_PAGE_LINK = "prevPage";
    /**
     * Delegates to the Parcel constructor, which must read fields in the order writeToParcel
     * writes them.
     */
    public static final Creator<SirenLink> CREATOR = new Creator<SirenLink>() {
        @Override
        public SirenLink createFromParcel(Parcel in) {
            return new SirenLink(in);
        }

        @Override
        public SirenLink[] newArray(int size) {
            return new SirenLink[size];
        }
    };

    @SerializedName("class")
    private List<String> classType;

    @SerializedName("seq")
    private String nextStateClass;

    @SerializedName("rel")
    private List<String> rel;

    @SerializedName("href")
    private String href;
    /**
     * Carries no renamed key; LinkFactory sets it to the real target when href points at a local
     * asset, and it survives parceling.
     */
    private String hrefLinked;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("strategy")
    private String strategy;

    @SerializedName("headers")
    private Map<String, Object> headersAsRawMap;

    public boolean bypassCache() {
        // Matches the exact entry "BYPASS_CACHE" (case-sensitive). Needs a non-null class list;
        // the no-arg constructor leaves it null until setClassType.
        return getClassType().contains(CachePolicy.BYPASS_CACHE.name());
    }

    @Override
    public List<String> getClassType() {
        return classType;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new ArrayMap on each call, so edits to the result never reach the raw map. Null
        // values are dropped and the rest go through toString(). For example, {"X-A": 5, "X-B":
        // null} gives {"X-A": "5"}. An empty raw map returns the shared empty map.
        Map<String, Object> map = this.headersAsRawMap;
        if (map.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, String> stringMap = new ArrayMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                stringMap.put(key, value.toString());
            }
        }
        return stringMap;
    }

    public Map<String, Object> getHeadersAsRawMap() {
        return headersAsRawMap;
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getHrefLinked() {
        return hrefLinked;
    }

    public String getNextStateClass() {
        return nextStateClass;
    }

    @Override
    public String getNodeName() {
        // Uses the first class entry as the name; for example, ["loaderLocalClass", "x"] gives
        // "loaderLocalClass". A null or empty list falls back to the simple class name.
        if (getClassType() == null || getClassType().isEmpty()) {
            return super.getNodeName();
        }
        return getClassType().get(0);
    }

    public List<String> getRel() {
        return rel;
    }

    public String getStrategy() {
        return strategy;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return type;
    }

    public boolean isLocal() {
        // Exact equality against each LocalAsset path: "local/error/" is local, but "local/error"
        // is not. href must be non-null.
        return Arrays.stream(LocalAsset.all())
            .anyMatch(localAsset -> href.equals(localAsset.getPath()));
    }

    public void setClassType(List<String> classType) {
        this.classType = classType;
    }

    public void setHeadersAsRawMap(Map<String, Object> headersAsRawMap) {
        this.headersAsRawMap = headersAsRawMap;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setHrefLinked(String hrefLinked) {
        this.hrefLinked = hrefLinked;
    }

    public void setNextStateClass(String nextStateClass) {
        this.nextStateClass = nextStateClass;
    }

    public void setRel(List<String> rel) {
        this.rel = rel;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean useCachedVersion() {
        // contains compares whole entries, so a class list holding only "USE_CACHE_IF_IN_SESSION"
        // does not count; "USE_CACHE" or "cachable" does.
        final List<String> classType = getClassType();
        return classType.contains(CachePolicy.USE_CACHE.name()) ||
            classType.contains(CACHABLE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used only by Builder.build(). It stores the builder's lists and header map by reference, and
     * never sets hrefLinked, so built links start with a null hrefLinked.
     */
    private SirenLink(
        List<String> classType,
        String nextStateClass,
        List<String> rel,
        String href,
        String title,
        String type,
        String strategy,
        Map<String, Object> headersAsRawMap,
        Map<String, String> properties) {
        this.classType = classType;
        this.nextStateClass = nextStateClass;
        this.rel = rel;
        this.href = href;
        this.title = title;
        this.type = type;
        this.strategy = strategy;
        this.headersAsRawMap = headersAsRawMap;
        this.setProperties(properties);
        // Runs after properties are set so the parent wiring in init() covers them.
        super.init();
    }

    /**
     * Leaves every string and list null, with only headers and properties empty; LinkFactory fills
     * the rest through setters.
     */
    public SirenLink() {
        this.headersAsRawMap = new LinkedHashMap<>();
        this.setProperties(new ArrayMap<>());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is classType, nextStateClass, rel, href, title, type, strategy,
        // hrefLinked, headers, properties. The Parcel constructor reads in the same order, so a
        // new field must be added at the same position in both.
        dest.writeStringList(classType);
        dest.writeString(nextStateClass);
        dest.writeStringList(rel);
        dest.writeString(href);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(strategy);
        dest.writeString(hrefLinked);
        dest.writeMap(headersAsRawMap);
        dest.writeMap(getProperties());
    }

    /**
     * Unlike the builder constructor, this does not call init().
     */
    public SirenLink(Parcel in) {
        classType = in.createStringArrayList();
        nextStateClass = in.readString();
        rel = in.createStringArrayList();
        href = in.readString();
        title = in.readString();
        type = in.readString();
        strategy = in.readString();
        hrefLinked = in.readString();
        // readMap fills an existing map, so fresh maps are created first; headers keep the
        // insertion order of the parcel.
        headersAsRawMap = new LinkedHashMap<>();
        in.readMap(headersAsRawMap, SirenLink.class.getClassLoader());
        Map<String, String> properties = new ArrayMap<>();
        in.readMap(properties, SirenLink.class.getClassLoader());
        setProperties(properties);
    }

    public static class Builder {

        public List classTypes;
        public String href;
        public List rels;
        public String title;
        public String type;
        public String strategy;
        public String nextStateClass;
        public Map headersAsRawMap;
        public Map properties;

        // Bit 1 set while the required href is missing
        public long flags;

        public Builder() {
            // Starts with the href bit set, so build() fails until href() is called.
            this.flags = 1;
            this.classTypes = new ArrayList<>();
            this.rels = new ArrayList<>();
            this.headersAsRawMap = new LinkedHashMap<>();
            this.properties = new LinkedHashMap<>();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Appends to the existing entries rather than replacing them; setRels is the replacing
         * form for rels.
         */
        public final Builder addClassTypes(Iterable<String> values) {
            for (String str : values) {
                classTypes.add(NullChecks.requireNonNull(str, "classType element"));
            }
            return this;
        }

        public final Builder addRels(Iterable<String> values) {
            for (String str : values) {
                rels.add(NullChecks.requireNonNull(str, "rel element"));
            }
            return this;
        }

        public final Builder addClassType(String str) {
            classTypes.add(NullChecks.requireNonNull(str, "classType element"));
            return this;
        }

        public final Builder addRel(String str) {
            rels.add(NullChecks.requireNonNull(str, "rel element"));
            return this;
        }

        public SirenLink build() {
            // Any bit still set means a required attribute is missing.
            if (this.flags != 0) {
                throw new IllegalStateException(buildErrorMessage());
            } else {
                return new SirenLink(classTypes, this.nextStateClass, this.rels, this.href, this.title, this.type, this.strategy, this.headersAsRawMap, this.properties);
            }
        }

        public final String buildErrorMessage() {
            List<String> list = new ArrayList<>();
            // With flags = 1 the message ends in "[href]".
            if ((this.flags & 1) == 1) {
                list.add("href");
            }
            return "Cannot build ISirenLink, some of required attributes are not set " + list;
        }

        public final Builder fromLinkLike(SirenLinkLike instance) {
            NullChecks.requireNonNull(instance, "instance");
            copyFrom(instance);
            return this;
        }

        public final Builder fromLink(SirenLink instance) {
            NullChecks.requireNonNull(instance, "instance");
            copyFrom(instance);
            return this;
        }

        public final void copyFrom(Object object) {
            // bits records which attributes an earlier block has already handled: 0x1 href, 0x2
            // title, 0x4 type, 0x8 class types. The most general type is checked first, so for a
            // SirenLink, the SirenNode block takes the title, the SirenLinkLike block takes type
            // and href, and the matching checks in the SirenLink block are skipped.
            long bits = 0;

            if (object instanceof SirenNode) {
                String title = ((SirenNode) object).getTitle();
                if (title != null) {
                    title(title);
                }
                // Marked as handled even when the title is null, so later blocks do not try again.
                bits |= 0x2;
            }

            if (object instanceof it.galrivex.mobile.commonassets.model.SirenLinkLike) {
                it.galrivex.mobile.commonassets.model.SirenLinkLike instance = (it.galrivex.mobile.commonassets.model.SirenLinkLike) object;
                if ((bits & 0x2) == 0) {
                    String title = instance.getTitle();
                    if (title != null) {
                        title(title);
                    }
                    bits |= 0x2;
                }
                if ((bits & 0x4) == 0) {
                    String type = instance.getType();
                    if (type != null) {
                        type(type);
                    }
                    bits |= 0x4;
                }
                if ((bits & 0x1) == 0) {
                    // Sets the href bit in the builder's flags too, so a copy from any
                    // SirenLinkLike with a non-null href can be built.
                    href(instance.getHref());
                    bits |= 0x1;
                }
            }

            if (object instanceof SirenLink) {
                SirenLink instance = (SirenLink) object;
                // Headers are merged with null values skipped. Rels are appended to any already
                // present, so copying the same link twice duplicates its rels.
                headersAsRawMap(instance.getHeadersAsRawMap());
                if (instance.getRel() != null) {
                    addRels(instance.getRel());
                }
                if ((bits & 0x1) == 0) {
                    href(instance.getHref());
                    bits |= 0x1;
                }
                if ((bits & 0x2) == 0) {
                    String title = instance.getTitle();
                    if (title != null) {
                        title(title);
                    }
                    bits |= 0x2;
                }
                if ((bits & 0x4) == 0) {
                    String type = instance.getType();
                    if (type != null) {
                        type(type);
                    }
                    bits |= 0x4;
                }

                String strategy = instance.getStrategy();
                if (strategy != null) {
                    strategy(strategy);
                }

                String nextStateClass = instance.getNextStateClass();
                if (nextStateClass != null) {
                    nextStateClass(nextStateClass);
                }

                if ((bits & 0x08) == 0) {
                    // Needs a non-null class list on the source. Setting 0x8 stops the
                    // HasClassType block below from adding the same entries again.
                    addClassTypes(instance.getClassType());
                    bits |= 0x08;
                }
            }

            // Reached with 0x8 clear only for class-typed nodes that are not SirenLink.
            if (object instanceof it.galrivex.mobile.commonassets.model.HasClassType) {
                it.galrivex.mobile.commonassets.model.HasClassType instance = (it.galrivex.mobile.commonassets.model.HasClassType) object;
                if ((bits & 0x08) == 0) {
                    addClassTypes(instance.getClassType());
                }
            }

            if (object instanceof AbstractSirenObjectWithProperties) {
                AbstractSirenObjectWithProperties instance = (AbstractSirenObjectWithProperties) object;
                // Merges the source properties into the builder's map, replacing existing keys.
                properties(instance.getProperties());
            }
        }

        /**
         * Initializes the value for the {@link it.galrivex.mobile.commonassets.model.SirenLink#getHref() href} attribute.
         *
         * @param href The value for href
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder href(String href) {
            this.href = NullChecks.requireNonNull(href, "href");
            // Clears only the href bit, leaving any other flag bits as they are.
            this.flags &= ~1;
            return this;
        }

        /**
         * Initializes the value for the {@link SirenLink#getNextStateClass() seq} attribute.
         *
         * @param seq The value for seq
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder nextStateClass(String seq) {
            this.nextStateClass = seq;
            return this;
        }

        /**
         * Merges into the existing map. A key that is already present takes the new value; null
         * values are skipped.
         */
        public final Builder headersAsRawMap(Map<String, ?> rawMap) {
            // For example, with the existing map {a: 1}, merging {a: 2, b: null} gives {a: 2}. The
            // argument map itself must be non-null.
            for (Map.Entry<String, ?> entry : rawMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }

                this.headersAsRawMap.put(NullChecks.requireNonNull(key, "headersAsRawMap key"), NullChecks.requireNonNull(value, "headersAsRawMap value"));
            }
            return this;
        }

        public final Builder properties(Map<String, String> propertiesAsRawMap) {
            // Unlike headers, a null value is not skipped here but passed to NullChecks with its
            // label.
            for (Map.Entry<String, String> entry : propertiesAsRawMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                this.properties.put(NullChecks.requireNonNull(key, "propertiesAsRawMap key"), NullChecks.requireNonNull(value, "propertiesAsRawMap value"));
            }
            return this;
        }

        public final Builder setRels(Iterable<String> values) {
            // Clears first, so the given values replace the current rels instead of being
            // appended.
            rels.clear();
            return addRels(values);
        }

        public final Builder strategy(String strategy) {
            this.strategy = strategy;
            return this;
        }

        public final Builder title(String title) {
            this.title = title;
            return this;
        }

        public final Builder type(String type) {
            this.type = type;
            return this;
        }
    }

    public static class LinkFactory {

        public static SirenLink create(LocalAsset localAsset, String hrefToLink) {
            // For loader and "/home" this gives href "local/loader/", rel ["self"], class
            // ["loaderLocalClass"] and hrefLinked "/home"; isLocal() is then true. The lists are
            // singletons and init() is not called.
            final SirenLink link = new SirenLink();
            link.setHref(localAsset.getPath());
            link.setRel(Collections.singletonList("self"));
            link.setClassType(Collections.singletonList(localAsset.getLocalClass()));
            link.setHrefLinked(hrefToLink);
            return link;
        }

        @SuppressWarnings("unused")
        public static boolean matchesHref(String href, LocalAsset localAsset) {
            // Exact, case-sensitive comparison; href must be non-null.
            return href.equals(localAsset.getPath());
        }

        public static boolean containsHref(String href) {
            // Same test as SirenLink.isLocal, applied to a bare string.
            return Arrays.stream(LocalAsset.all()).anyMatch(
                localAsset -> LinkFactory.matchesHref(href, localAsset));
        }
    }
}
