package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

/**
 * Siren link element
 */
@Value.Immutable(prehash = true)
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class ISirenLink extends AbstractISirenObject implements Parcelable, INavigableEntity,
        IEmbeddeddableEntity {


    /**
     * {@code classType} is mapped out of {@code class} as the latter is a keyword in Java.
     */

    @Override
    @SerializedName("class")
    public abstract List<String> getClassType();

    public abstract List<String> getRel();

    @Override
    public abstract String getHref();

    @Override
    public abstract String getTitle();

    /**
     * Link media-type (mime-type)
     */
    @Override
    public abstract String getType();

    /* ********************************
     *         PAGINATION INFO
     **********************************/

    /**
     * It represents the next state {@link ISirenEntity#getClassType() class name}
     */
    @SerializedName("seq")
    public abstract String getNextStateClass();

    /**
     * True if this link response can be cached.
     */
    public static final String CACHABLE = "cachable";

    /**
     * When true the system ignore every cached version of the content of this link.
     */
    public static final String BYPASS_CACHE = "force_update";

    /**
     * Caching strategy for a Siren Link.
     */
    public abstract String getStrategy();

    /**
     * Flag used to determine whether to use cached response or perform network load of the linked resource.
     */
    @Value.Lazy
    public boolean useCachedVersion() {
        List<String> classType = getClassType();
        // Caching is enabled by either the USE_CACHE strategy name or the literal "cachable" in
        // the class list.
        return classType.contains(Strategy.USE_CACHE.name()) || classType.contains(CACHABLE);
    }

    /**
     * Flag used to determine whether to bypass cache and mark cached responses as expired.
     */
    @Value.Lazy
    public boolean bypassCache() {
        // Bypass is enabled by either the BYPASS_CACHE strategy name or the literal "force_update"
        // in the class list.
        List<String> classType = getClassType();
        return classType.contains(Strategy.BYPASS_CACHE.name()) || classType.contains(BYPASS_CACHE);
    }

    @Value.Lazy
    @Override
    public String getNodeName() {
        // The first class entry becomes the node name. With an empty class list, the inherited
        // node name is used.
        if (!getClassType().isEmpty()) {
            return getClassType().get(0);
        } else {

            return super.getNodeName();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte comes first for each list: 0 for empty, 1 followed by the list. After the
        // lists come href, title, type, next-state class and strategy, in that order, and createFromParcel
        // reads them back in the same order.
        if (getClassType().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getClassType());
        }

        if (getRel().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getRel());
        }

        dest.writeString(getHref());

        dest.writeString(getTitle());

        dest.writeString(getType());

        dest.writeString(getNextStateClass());

        dest.writeString(getStrategy());
    }

    public static final Parcelable.Creator<ISirenLink> CREATOR = new Parcelable.Creator<ISirenLink>() {
        @Override
        public ISirenLink createFromParcel(Parcel parcel) {
            ImmutableISirenLink.Builder builder = Builder.builder();

            // The read order must mirror writeToParcel. A 0 flag skips the list and leaves the
            // builder's default.
            if (parcel.readByte() == 1) {
                List<String> classType = new ArrayList<>();
                parcel.readList(classType, String.class.getClassLoader());
                builder.classType(classType);
            }

            if (parcel.readByte() == 1) {
                List<String> rel = new ArrayList<>();
                parcel.readList(rel, String.class.getClassLoader());
                builder.rel(rel);
            }

            // Each string may be null, since writeString and readString round-trip null.
            builder.href(parcel.readString());

            builder.title(parcel.readString());

            builder.type(parcel.readString());

            builder.nextStateClass(parcel.readString());

            builder.strategy(parcel.readString());

            return builder.build();
        }

        @Override
        public ISirenLink[] newArray(int size) {
            return new ISirenLink[size];
        }
    };

    public static class Builder extends ImmutableISirenLink.Builder {
        public static Builder builder() {
            return new Builder();
        }
    }
}
