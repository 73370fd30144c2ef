package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * {@code SirenProperty} is the representation of a {@code key/value}
 * pair.
 */
@Keep
public class SirenProperty extends AbstractSirenObject implements Parcelable {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    private boolean init;

    private int hashCode;

    public String getKey() {
        return key;
    }

    /**
     * A blank key falls back to the class simple name.
     */
    @Override
    public String getNodeName() {
        final String key = getKey();
        if (StringUtils.isBlank(key)) {
            return super.getNodeName();
        }
        return key;
    }

    /**
     * Properties have no title, so this is always null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Key and value must be non-null. The step computes h * 33 + value hash, wrapping on overflow.
     * For key "a" (97) and value "b" (98): 177670 * 33 + 98 = 5863208.
     */
    private int computeHashCode() {
        int h = 177573 + key.hashCode();
        h += (h << 5) + value.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match SirenProperty(Parcel). The cached hash is written as it is, not
     * recomputed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeByte(this.init ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hashCode);
    }

    public static final Creator<SirenProperty> CREATOR = new Creator<SirenProperty>() {
        @Override
        public SirenProperty createFromParcel(Parcel in) {
            return new SirenProperty(in);
        }

        @Override
        public SirenProperty[] newArray(int size) {
            return new SirenProperty[size];
        }
    };

    /**
     * Private constructor
     *
     * @param key   the String representing the property name
     * @param value the String representing the property value
     */
    private SirenProperty(String key, String value) {
        // Both are checked before the hash is computed. A missing key throws
        // NullPointerException("key").
        this.key = requireNonNull(key, "key");
        this.value = requireNonNull(value, "value");
        hashCode = computeHashCode();
    }

    /**
     * Private constructor taking an instance, a key and a value
     *
     * @param instance the SirenProperty instance
     * @param key      the String representing the property name
     * @param value    the String representing the property value
     */
    private SirenProperty(SirenProperty instance, String key, String value) {
        // No null checks here. A null key or value throws NullPointerException inside
        // computeHashCode.
        this.key = key;
        this.value = value;
        hashCode = computeHashCode();
    }

    /**
     * The hash comes from the parcel rather than being recomputed from key and value.
     */
    public SirenProperty(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.init = in.readByte() != 0;
        this.hashCode = in.readInt();
    }

    /**
     * Require a non-null object to be specified
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a NullPointerException is thrown
     * @param <T>     type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Just a builder
     */
    public static class Builder {

        public String key;
        public String value;

        public Builder() {
        }

        /**
         * Creates a new builder
         *
         * @return builder instance.
         */
        @SuppressWarnings("unused")
        public static Builder create() {
            return new Builder();
        }

        /**
         * Builds a new instance of {@code SirenProperty}
         *
         * @return {@code SirenProperty} instance.
         */
        @SuppressWarnings("unused")
        public SirenProperty build() {
            // Throws NullPointerException if key or value was never set.
            return new SirenProperty(key, value);
        }

        /**
         * Sets the value for the {@code key} attribute.
         *
         * @param key attribute value.
         * @return the builder instance.
         */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Sets the value for the {@code value} attribute.
         *
         * @param value attribute value.
         * @return the builder instance.
         */
        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }
}
