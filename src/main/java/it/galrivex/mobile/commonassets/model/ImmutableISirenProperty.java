/*
 * Holds one property as an immutable key and value, made through of or the Builder; the key must
 * be non-null, the value may be null.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.Objects;

/**
 * Immutable ISirenProperty (a key and its value) with its builder.
 */
final class ImmutableISirenProperty extends ISirenProperty {
    private final String key;
    private final String value;

    private ImmutableISirenProperty(String key, String value) {
        // A null key fails here with NullPointerException, so Builder.build without a key(...)
        // call throws rather than returning a property.
        this.key = Objects.requireNonNull(key, "key");
        this.value = value;
    }

    static ISirenProperty of(String key, String value) {
        return new ImmutableISirenProperty(key, value);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object another) {
        // Compares key directly, since it is never null, and value null-safely; instanceof rejects
        // null and other ISirenProperty types.
        return another instanceof ImmutableISirenProperty && key.equals(((ImmutableISirenProperty) another).key)
                && Objects.equals(value, ((ImmutableISirenProperty) another).value);
    }

    @Override
    public int hashCode() {
        // Same two fields as equals, so equal properties hash alike.
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "ISirenProperty{key=" + key + ", value=" + value + "}";
    }

    public static class Builder {
        private String key;
        private String value;

        public final Builder key(String key) {
            this.key = key;
            return this;
        }

        public final Builder value(String value) {
            this.value = value;
            return this;
        }

        public ISirenProperty build() {
            return new ImmutableISirenProperty(key, value);
        }
    }
}
