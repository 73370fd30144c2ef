/*
 * Holds one entity property as a string key and a string value, and exposes it as a Siren node
 * whose title is the value and whose name is the key. It is parceled as the two strings, key then
 * value, and rebuilt from them through the builder.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.galrivex.mobile.commonassets.util.StringUtils;

import org.immutables.value.Value;

/**
 * Siren entity property.
 */
@Value.Immutable(prehash = true)
public abstract class ISirenProperty extends AbstractISirenObject implements Parcelable {

    /**
     * Parameter orders 1 and 2 make key and value the positional arguments of
     * ImmutableISirenProperty.of.
     */
    @Value.Parameter(order = 1)
    public abstract String getKey();

    @Value.Parameter(order = 2)
    public abstract String getValue();

    @Override
    @Value.Auxiliary
    public String getTitle() {
        return getValue();
    }

    /**
     * A null or empty key falls back to the inherited node name, while the key "price" gives the
     * node name "price".
     */
    @Override
    public String getNodeName() {
        String key = getKey();
        return StringUtils.isNullOrEmpty(key) ? super.getNodeName() : key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, key then value, must match the read order in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getKey());
        dest.writeString(getValue());
    }

    public static final Parcelable.Creator<ISirenProperty> CREATOR = new Parcelable.Creator<ISirenProperty>() {
        @Override
        public ISirenProperty createFromParcel(Parcel parcel) {
            return Builder.builder()
                    .key(parcel.readString())
                    .value(parcel.readString())
                    .build();
        }

        @Override
        public ISirenProperty[] newArray(int size) {
            return new ISirenProperty[size];
        }
    };

    public static class Builder extends ImmutableISirenProperty.Builder {
        public static Builder builder() {
            return new Builder();
        }

        public static ISirenProperty of(String key, String value) {
            return ImmutableISirenProperty.of(key, value);
        }
    }
}
