/*
 * Holds one field of a Siren action as a value object, filled either by Gson through the annotated
 * fields or by ActionFieldBuilder, which is reachable only through ISirenActionField.Builder. The
 * builder checks that name and type are set, then passes itself to a private constructor that
 * copies its list and maps. Each constructor ends by computing a hash over the same fields, in the
 * same order, that equalTo compares, so the cached hash can reject unequal instances early. The
 * with* methods never change the receiver: they return it when the new value matches and otherwise
 * call the field-by-field constructor. Five values derived from the superclass are computed on
 * first access and cached behind bits of a volatile bitmap, using double-checked locking on the
 * instance.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public final class SirenActionField extends ISirenActionField {
    /**
     * Each lazy-init constant is a distinct power of two (1, 2, 4, 8, 16), so all five cached
     * values share lazyInitBitmap, and a set bit means the matching cache field holds its final
     * value.
     */
    private static final long OFFLINE_ENABLED_LAZY_INIT_BIT = 4L;
    private static final long PROPERTIES_AS_MAP_LAZY_INIT_BIT = 1L;
    private static final long PROPERTIES_LAZY_INIT_BIT = 2L;
    private static final long QUALIFIED_NAME_LAZY_INIT_BIT = 8L;
    private static final long QUALIFIED_SPATH_EXPRESSION_LAZY_INIT_BIT = 16L;
    private static final int STAGE_INITIALIZED = 1;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;

    /**
     * Gson maps the JSON key in each annotation onto the field that follows; the JSON key "class"
     * is read into classType.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("class")
    public List<String> classType;
    @SerializedName("type")
    private FieldType type;
    @SerializedName("value")
    private Object value;
    @SerializedName("accessibility")
    private final Accessibility accessibility;
    @SerializedName("title")
    private final String title;
    @SerializedName("validations")
    private final Map<String, String> validations;
    @SerializedName("errorMessage")
    private final String _errorMessage;

    /**
     * Has no JSON key, so only the constructors set it; both equality and the hash include it.
     */
    private final Map<String,Object> propertiesAsRawMap;

    // Values derived from the super class, computed once on first access
    private volatile long lazyInitBitmap;
    /**
     * Each cache is meaningful only after its bit is set in lazyInitBitmap; until then it holds
     * the Java default, null or false.
     */
    private Map<String, String> propertiesAsMap;
    private List<SirenProperty> _properties;
    private String qualifiedName;
    private boolean offlineEnabled;
    private String qualifiedSpathExpression;

    // Cached hashCode for the instance
    private final int hashCode;
    /**
     * Both constructors set this to true, so init() returns true for every instance they create.
     */
    private final boolean init;

    // Computes the hash code from the attributes
    private int computeHashCode() {
        // Each step computes h = h * 33 + next hash, because (h << 5) + h equals 33h. For example,
        // h = 1 followed by a hash of 2 gives 1 + 32 + 2 = 35. Overflow wraps silently. The field
        // order matters, so it must match equalTo. name, classType, type, validations and
        // propertiesAsRawMap are dereferenced with no null check, so they must be non-null when a
        // constructor runs. build() checks that both name and type are set on the builder.
        int h = 177573 + name.hashCode();
        h += (h << 5) + getRequestFieldName().hashCode();
        h += (h << 5) + classType.hashCode();
        h += (h << 5) + type.hashCode();
        // getValue() is used instead of the raw value, so a raw Integer 7 and a raw "7" hash
        // alike, matching how equalTo compares them.
        h += (h << 5) + hashCode(getValue());
        h += (h << 5) + hashCode(accessibility);
        h += (h << 5) + hashCode(title);
        h += (h << 5) + validations.hashCode();
        h += (h << 5) + hashCode(_errorMessage);
        h += (h << 5) + propertiesAsRawMap.hashCode();
        return h;
    }

    /**
     * Creates a copy of a {@link ISirenActionField} value.
     * If the instance is already a SirenActionField, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied ISirenActionField instance
     */
    public static ISirenActionField copyOf(ISirenActionField instance) {
        // Returning the argument avoids a copy because no method changes an instance. Any other
        // implementation is rebuilt through the builder, which throws NullPointerException if its
        // request field name, name or type is null.
        if (instance instanceof SirenActionField) {
            return (SirenActionField) instance;
        }
        return new ISirenActionField.Builder().from(instance).build();
    }

    /**
     * Copies the elements into a modifiable list, optionally skipping or rejecting null elements.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls,
                                              boolean skipNulls) {
        ArrayList<T> list;
        // Only the zero-size case is treated specially: an empty collection comes back as the
        // shared Collections.emptyList(), which cannot be modified, while any other input gets a
        // fresh ArrayList.
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>)iterable).size();
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            // skipNulls is tested first, so with both flags set a null is dropped rather than
            // rejected; with checkNulls alone, [a, null] throws NullPointerException("element").
            if (skipNulls && element == null) continue;
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }


    /**
     * Wraps the list in an unmodifiable view, copying it first when {@code clone} is set.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Sizes 0 and 1 get compact JDK collections that share no storage with the argument;
        // larger lists follow the clone flag.
        switch(list.size()) {
            case 0: return Collections.emptyList();
            case 1: return Collections.singletonList(list.get(0));
            default:
                // Copying is needed when the caller keeps using the list, as the builder does with
                // its classType; without it, later builder edits would show through the built
                // instance.
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
            //  Avoid extra array copy
            } else {
                // Without a copy the wrapper is a view of the argument, so the caller must pass a
                // list nobody else holds, as withClassType does with the fresh list from
                // createSafeList; trimming drops spare capacity.
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Construct an unmodifiable map implementation, optionally rejecting or skipping null keys and values.
     */
    private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls,
                                                          Map<? extends K, ? extends V> map) {
        // The result shares no storage with the argument: sizes 0 and 1 use JDK constants or
        // singletons, and larger maps are copied into a LinkedHashMap that keeps the argument's
        // iteration order.
        switch (map.size()) {
            case 0: return Collections.emptyMap();
            case 1:
                Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
                K k = e.getKey();
                V v = e.getValue();
                if (checkNulls) {
                    requireNonNull(k, "key");
                    requireNonNull(v, "value");
                }
                // With only checkNulls set, a null key or value has already thrown; with neither
                // flag set, singletonMap keeps the null entry as is.
                return (skipNulls && (k == null || v == null))
                        ? Collections.emptyMap()
                        : Collections.singletonMap(k, v);
            default:
                Map<K, V> linkedMap = new LinkedHashMap<K, V>(map.size());
                // skipNulls takes precedence over checkNulls, as in createSafeList; with neither
                // flag set, the entries are copied in one putAll call.
                if  (skipNulls || checkNulls) {
                    for (Map.Entry<? extends K, ? extends V> en : map.entrySet()) {
                        K nk = en.getKey();
                        V nv = en.getValue();
                        if (skipNulls) {
                            if (nk == null || nv == null) continue;
                        } else if (checkNulls) {
                            requireNonNull(nk, "key");
                            requireNonNull(nv, "value");
                        }
                        linkedMap.put(nk, nv);
                    }
                } else {
                    linkedMap.putAll(map);
                }
                return Collections.unmodifiableMap(linkedMap);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRequestFieldName() {
        return getName();
    }

    @Override
    public FieldType getType() {
        return type;
    }

    @Override
    public List<String> getClassType() {
        return classType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Map<String, String> getValidations() {
        return validations;
    }

    @Override
    public Accessibility getAccessibility() {
        return accessibility;
    }

    @Override
    public String getErrorMessage() {
        return _errorMessage;
    }

    @Override
    public String getValue() {
        // The raw value is exposed only in string form, so a raw Integer 5 reads as "5"; a null
        // raw value stays null.
        if (value != null) return value.toString();
        return null;
    }

    @Override
    public List<SirenProperty> getSirenProperties() {
        // The unsynchronized read of the volatile bitmap is the fast path after the first call,
        // and the second check under the lock stops two threads from both computing the value. The
        // field is written before its bit, so a thread that sees the bit also sees the value. A
        // null superclass result throws NullPointerException("properties") with the bit still
        // clear, so a later call tries again.
        if ((lazyInitBitmap & PROPERTIES_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & PROPERTIES_LAZY_INIT_BIT) == 0L) {
                    _properties = requireNonNull(super.getSirenProperties(), "properties");
                    // The |= runs only under the lock, so getters setting different bits at the
                    // same time cannot lose each other's update.
                    lazyInitBitmap |= PROPERTIES_LAZY_INIT_BIT;
                }
            }
        }
        return _properties;
    }

    @Override
    public Map<String,String> getProperties() {
        // Same pattern as getSirenProperties, under bit 1; a null superclass result throws
        // NullPointerException("propertiesAsMap") and is retried on the next call.
        if ((lazyInitBitmap & PROPERTIES_AS_MAP_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & PROPERTIES_AS_MAP_LAZY_INIT_BIT) == 0L) {
                    propertiesAsMap = requireNonNull(super.getProperties(), "propertiesAsMap");
                    lazyInitBitmap |= PROPERTIES_AS_MAP_LAZY_INIT_BIT;
                }
            }
        }
        return propertiesAsMap;
    }

    @Override
    public String getQualifiedName() {
        // Same pattern under bit 8; a null superclass result throws
        // NullPointerException("qualifiedName").
        if ((lazyInitBitmap & QUALIFIED_NAME_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & QUALIFIED_NAME_LAZY_INIT_BIT) == 0L) {
                    qualifiedName = requireNonNull(super.getQualifiedName(), "qualifiedName");
                    lazyInitBitmap |= QUALIFIED_NAME_LAZY_INIT_BIT;
                }
            }
        }
        return qualifiedName;
    }

    @Override
    public String getQualifiedSpathExpression() {
        // Same pattern under bit 16; a null superclass result throws
        // NullPointerException("qualifiedSpathExpression").
        if ((lazyInitBitmap & QUALIFIED_SPATH_EXPRESSION_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & QUALIFIED_SPATH_EXPRESSION_LAZY_INIT_BIT) == 0L) {
                    qualifiedSpathExpression = requireNonNull(super.getQualifiedSpathExpression(),
                            "qualifiedSpathExpression");
                    lazyInitBitmap |= QUALIFIED_SPATH_EXPRESSION_LAZY_INIT_BIT;
                }
            }
        }
        return qualifiedSpathExpression;
    }

    @Override
    public boolean isOfflineEnabled() {
        // Same pattern under bit 4, but a boolean cannot be null, so the superclass result is
        // cached without a check.
        if ((lazyInitBitmap & OFFLINE_ENABLED_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & OFFLINE_ENABLED_LAZY_INIT_BIT) == 0L) {
                    offlineEnabled = super.isOfflineEnabled();
                    lazyInitBitmap |= OFFLINE_ENABLED_LAZY_INIT_BIT;
                }
            }
        }
        return offlineEnabled;
    }

    @Override
    public boolean init() { return init; }

    public boolean isRequired() {
        // Required is a marker in the class list, matched case-sensitively: ["required", "hidden"]
        // gives true, and an empty list gives false.
        return getClassType().contains("required");
    }

    @Override
    public String toString() {
        // Prints the raw value object under rawValue rather than the string from getValue(), and
        // the request field name, which equals the name.
        return "ISirenActionField{" +
                "name=" + name +
                ", requestFieldName=" + getRequestFieldName() +
                ", classType=" + classType +
                ", type=" + type +
                ", rawValue=" + value +
                ", accessibility=" + accessibility +
                ", title=" + title  +
                ", validations=" + validations +
                ", errorMessage=" + _errorMessage +
                ", propertiesAsRawMap=" + propertiesAsRawMap +
                "}";
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof SirenActionField
                && equalTo((SirenActionField) another);
    }

    private boolean equalTo(SirenActionField another) {
        // The cached hashes give a quick reject. When they match, every field is compared in the
        // same order as computeHashCode, with values compared as strings, so raw Long 2 equals raw
        // "2".
        if (hashCode != another.hashCode) return false;
        return name.equals(another.name)
                && getRequestFieldName().equals(another.getRequestFieldName())
                && classType.equals(another.classType)
                && type.equals(another.type)
                && equals(getValue(), another.getValue())
                && equals(accessibility, another.accessibility)
                && equals(title, another.title)
                && validations.equals(another.validations)
                && equals(_errorMessage, another._errorMessage)
                && propertiesAsRawMap.equals(another.propertiesAsRawMap);
    }

    /**
     * Null-safe value equality: two {@code null} values are equal.
     */
    private static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Machinery for hash-code.
     */
    private static int hashCode(Object v) {
        return v != null ? v.hashCode() : 0;
    }

    /**
     * Check against required attribute absence.
     */
    private static <T> T requireNonNull(T v, String attribute) {
        // Returns its argument so that checks can sit inline in assignments; the attribute name
        // becomes the exception message.
        if (v == null) throw new NullPointerException(attribute);
        return v;
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withAccessibility(Accessibility value) {
        // A reference check, so an equal but distinct Accessibility still yields a new instance;
        // null is accepted as the new value.
        if (this.accessibility == value) return this;
        // Like every with* copy, the new instance receives getValue(), so it holds the string form
        // of the raw value.
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                this.getValue(),
                value,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withClassType(String... elements) {
        // There is no early return, so each call builds a new instance; a null element throws
        // NullPointerException("element"), and calling with no arguments gives an empty class
        // list.
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                createUnmodifiableList(false,
                        createSafeList(Arrays.asList(elements), true, false)),
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withErrorMessage(String value) {
        // Null-safe comparison, so null on both sides returns this, and null is accepted as a new
        // message.
        if (equals(this._errorMessage, value)) return this;
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                value,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withName(String value) {
        // The equals test runs before the null check, so a null argument fails it and then throws
        // NullPointerException("name").
        if (this.name.equals(value)) return this;
        String newValue = requireNonNull(value, "name");
        return new SirenActionField(
                newValue,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withPropertiesAsRawMap(Map<String, ? extends Object> entries) {
        // Only the stored map itself returns this; any other map, even one with equal entries, is
        // copied and checked, and a null key or value throws NullPointerException.
        if (this.propertiesAsRawMap == entries) return this;
        Map<String,Object> newValue = createUnmodifiableMap(true, false, entries);
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                newValue);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withRawValue(Object value) {
        // getValue() returns a string, so this returns this only for the identical String
        // reference or for null on both sides; if the raw value is Integer 3, passing Integer 3
        // back still builds a copy.
        if (this.getValue() == value) return this;
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                value,
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withRequestFieldName(String value) {
        // A null argument fails the equals test and then throws
        // NullPointerException("requestFieldName").
        if (this.getRequestFieldName().equals(value)) return this;
        String newValue = requireNonNull(value, "requestFieldName");
        return new SirenActionField(
                this.name,
                newValue,
                this.classType,
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withTitle(String value) {
        // Null-safe comparison, so passing null clears the title.
        if (equals(this.title, value)) return this;
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                this.type,
                this.getValue(),
                this.accessibility,
                value,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withType(ISirenActionField.FieldType value) {
        // Reference comparison first, so a null argument does not match a set type and then throws
        // NullPointerException("type").
        if (this.type == value) return this;
        ISirenActionField.FieldType newValue = requireNonNull(value, "type");
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType,
                newValue,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withValidations(Map<String, ? extends String> entries) {
        // Same rules as withPropertiesAsRawMap: only the stored map returns this, and other maps
        // are copied in order with null keys or values rejected.
        if (this.validations == entries) return this;
        Map<String,String> newValue = createUnmodifiableMap(true, false, entries);
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                this.classType, this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                newValue,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    /**
     * Use the modifications as parameters of the initialization of a SirenActionField object.
     * A shallow reference equality check is used to prevent copying of
     * the same value by returning {@code this}.
     *
     * @return A modified copy of the {@code this} object
     */
    public final SirenActionField withClassType(Iterable<String> elements) {
        // Passing back the list from getClassType() returns this; any other iterable is copied,
        // with null elements rejected.
        if (this.classType == elements) return this;
        return new SirenActionField(
                this.name,
                this.getRequestFieldName(),
                createUnmodifiableList(false,
                        createSafeList(elements, true, false)),
                this.type,
                this.getValue(),
                this.accessibility,
                this.title,
                this.validations,
                this._errorMessage,
                this.propertiesAsRawMap);
    }

    // Computed hash code is stored after initialization to prevent re-computation
    // and possible inconsistency
    @Override
    public int hashCode() {
        return hashCode;
    }

    /**
     * Builder state for {@link SirenActionField}; only usable through {@link ISirenActionField.Builder}.
     */
    public static class ActionFieldBuilder {
        /**
         * The single attribute tracked by initBits; type is tracked instead by a null check in
         * build().
         */
        private static final long INIT_BIT_NAME = 0x1L;

        /**
         * Starts with the name bit set; setName clears it, and build() refuses while the bit
         * remains.
         */
        public long initBits = 0x1L;

        public String name;
        public String requestFieldName;
        /**
         * The collections start empty and are filled by the add methods; build() copies them, so
         * the builder can still be used after building.
         */
        public List<String> classType = new ArrayList<String>();
        public FieldType type;
        public Object value;
        public Accessibility accessibility;
        public String title;
        public Map<String, String> validations = new LinkedHashMap<String, String>();
        public String errorMessage;
        public Map<String, Object> propertiesAsRawMap = new LinkedHashMap<String,Object>();

        public ActionFieldBuilder() {
            // Every setter returns (Builder) this, a cast that holds only for
            // ISirenActionField.Builder instances; rejecting other subclasses here means those
            // casts cannot fail later.
            if (!(this instanceof ISirenActionField.Builder)) {
                throw new UnsupportedOperationException("Use: new ISirenActionField.Builder()");
            }
        }

        public final Builder setName(String name) {
            // A null name throws before the bit changes, so the name stays reported as missing.
            this.name = requireNonNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return (Builder)this;
        }

        public final Builder setRequestFieldName(String requestFieldName) {
            this.requestFieldName = requireNonNull(requestFieldName, "requestFieldName");
            return (Builder)this;
        }

        public final Builder addClassTypes(Iterable elements) {
            // Appends without removing duplicates. Each element is null-checked and then cast to
            // String, so a non-String element throws ClassCastException; elements added before a
            // failing one stay in the builder.
            Iterator iterator = elements.iterator();
            while(iterator.hasNext()) {
                this.classType.add((String) requireNonNull(iterator.next(), "classType element"));
            }
            return (Builder)this;
        }

        public final Builder setType(FieldType type) {
            this.type = requireNonNull(type, "type");
            return (Builder)this;
        }

        public final Builder setRawValue(Object value) {
            this.value = value;
            return (Builder)this;
        }

        public final Builder setAccessibility(Accessibility accessibility) {
            this.accessibility = accessibility;
            return (Builder)this;
        }

        public final Builder setTitle(String title) {
            this.title = title;
            return (Builder)this;
        }

        public final Builder addAllValidations(Map entries) {
            // A later entry replaces an earlier one with the same key; a null key or value throws
            // NullPointerException, leaving the entries already added in place.
            Iterator iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry)iterator.next();
                this.validations.put((String) requireNonNull(next.getKey(), "validations key"),
                        (String) requireNonNull(next.getValue(), "validations value"));
            }
            return (Builder)this;
        }

        public final Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return (Builder)this;
        }

        public final Builder addAllPropertiesAsRawMap(Map entries) {
            // Same rules as addAllValidations, except that values may be any non-null object.
            for (Map.Entry next : (Set<Map.Entry>) entries.entrySet()) {
                this.propertiesAsRawMap.put((String) requireNonNull(next.getKey(), "propertiesAsRawMap key"),
                        requireNonNull(next.getValue(), "propertiesAsRawMap value"));
            }
            return (Builder)this;
        }

        public final Builder addPropertyAsRaw(String key, Object value) {
            this.propertiesAsRawMap.put(requireNonNull(key, "propertiesAsRawMap key"),
                    requireNonNull(value, "propertiesAsRawMap value"));
            return (Builder)this;
        }

        /**
         * Builds a new {@link SirenActionField SirenActionField}.
         * @return An immutable instance of ISirenActionField
         *
         * @throws IllegalStateException if any required attributes are missing
         */
        public SirenActionField build() {
            // Both checks are needed because initBits covers only the name; with neither set, the
            // message ends in [name, type]. The builder is not reset, so it can build again.
            if (initBits != 0 || type == null) throw new IllegalStateException(missingAttributesMessage());
            SirenActionField build = new SirenActionField(this);
            return build;
        }

        public final Builder setClassTypes(Iterable elements) {
            // Clears first, so the given elements replace the current class list instead of
            // extending it.
            this.classType.clear();
            return addClassTypes(elements);
        }

        // Fills this builder with the values of the given instance.
        public final Builder from(ISirenActionField isirenActionField) {
            // Only adds to what the builder already holds: class types already present are kept,
            // and map entries are merged.
            requireNonNull(isirenActionField, "instance");
            copyFrom(isirenActionField);
            return (Builder)this;
        }

        // Non-Javadoc: copy instance content.
        public final void copyFrom(Object instance) {
            // Records that the SirenNode branch has handled the title, so the ISirenActionField
            // branch leaves the title alone even when the node's title was null.
            long bit = 0L;
            if (instance instanceof SirenNode) {
                String title = ((SirenNode)instance).getTitle();
                if (title != null) {
                    setTitle(title);
                }
                // The title has already been taken from the node
                bit = 1L;
            }
            if (instance instanceof ISirenActionField) {
                ISirenActionField isirenActionField = (ISirenActionField)instance;
                // getValue() is a string, so the builder receives the string form. Only non-null
                // optional values are set, so a null in the source keeps whatever the builder
                // already had.
                String rawValue = isirenActionField.getValue();
                if (rawValue != null) setRawValue(rawValue);

                Accessibility accessibility = isirenActionField.getAccessibility();
                if (accessibility != null) setAccessibility(accessibility);

                // These setters reject null, so a source with a null request field name, name or
                // type throws NullPointerException; the request field name is checked first.
                setRequestFieldName(isirenActionField.getRequestFieldName());
                setName(isirenActionField.getName());
                String errorMessage = isirenActionField.getErrorMessage();
                if (errorMessage != null) setErrorMessage(errorMessage);

                addAllValidations(isirenActionField.getValidations());

                setType(isirenActionField.getType());
                if ((bit & 1L) == 0) {
                    String title = isirenActionField.getTitle();
                    if (title != null) setTitle(title);
                }

                addClassTypes(isirenActionField.getClassType());
            }
            if (instance instanceof AbstractSirenObjectWithProperties) {
                AbstractSirenObjectWithProperties sirenObjectWithProperties =
                        (AbstractSirenObjectWithProperties)instance;
                // Each property entry is null-checked as it is added, so a null key or value
                // throws partway through the copy.
                addAllPropertiesAsRawMap(sirenObjectWithProperties.getProperties());
            }
        }

        public final String missingAttributesMessage() {
            // Lists each missing attribute in check order; for example, it gives [type] when only
            // the name was set.
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_NAME) != 0) { attributes.add("name"); }
            if (type == null) { attributes.add("type"); }
            return "Cannot build ISirenActionField, some of required attributes are not set "
                    + attributes;
        }
    }
    /**
     * The builder's list is cloned and its maps copied, so later builder changes cannot reach the
     * instance; the builder already rejected null entries, so no checks run here.
     */
    private SirenActionField(ActionFieldBuilder build) {
        this.name = build.name;
        this.classType = createUnmodifiableList(true, build.classType);
        this.value = build.value;
        this.accessibility = build.accessibility;
        this.title = build.title;
        this.validations = createUnmodifiableMap(false, false, build.validations);
        this._errorMessage = build.errorMessage;
        this.propertiesAsRawMap = createUnmodifiableMap(false, false, build.propertiesAsRawMap);
        this.type = build.type;
        this.init = true;
        // Must come last, because computeHashCode reads every field assigned above.
        this.hashCode = computeHashCode();
    }

    /**
     * Stores the arguments as given, so the with* callers pass either the receiver's own fields or
     * collections built by createUnmodifiableList and createUnmodifiableMap.
     */
    private SirenActionField(
            String name,
            String requestFieldName,
            List<String> classType,
            FieldType type,
            Object value,
            Accessibility accessibility,
            String title,
            Map<String, String> validations,
            String _errorMessage,
            Map<String, Object> propertiesAsRawMap) {
        this.name = name;
        this.classType = classType;
        this.type = type;
        this.value = value;
        this.accessibility = accessibility;
        this.title = title;
        this.validations = validations;
        this._errorMessage = _errorMessage;
        this.propertiesAsRawMap = propertiesAsRawMap;
        // Here the hash is computed before init is set; computeHashCode does not read init, so the
        // order does not change the result.
        this.hashCode = computeHashCode();
        this.init = true;
    }
}
