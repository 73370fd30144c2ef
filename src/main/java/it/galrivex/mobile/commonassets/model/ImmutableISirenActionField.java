package it.galrivex.mobile.commonassets.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the immutable implementation built by Builder. Plain attributes are fixed in the
 * constructor, some derived ones are resolved once during construction, and the rest are computed
 * on first use.
 */
final class ImmutableISirenActionField extends ISirenActionField {
  private final String name;
  private final List<String> classType;
  private final Object rawValue;
  private final String title;
  private final Map<String, String> validations;
  private final String errorMessage;
  private final Map<String, Object> propertiesAsRawMap;
  private final String requestFieldName;
  private final Type type;
  private final Collection<? extends ISirenObject> children;
  private final Map<String, ISirenObject> childrenByName;
  private final boolean required;
  private final int hash;
  /**
   * This is only non-null during construction. It is transient and volatile, and it is cleared at
   * the end of the constructor.
   */
  private transient volatile ImmutableISirenActionField.LazyValues lazyValues = new ImmutableISirenActionField.LazyValues();
  /**
   * Each bit marks one cached attribute as computed: 0x1 propertiesAsMap, 0x2 properties, 0x4
   * offlineEnabled, 0x8 qualifiedName, 0x10 qualifiedSpathExpression. A new cached attribute needs
   * an unused bit.
   */
  private volatile long lazyFlags;
  private boolean offlineEnabled;
  private List<ISirenProperty> properties;
  private Map<String, String> propertiesAsMap;
  private String qualifiedName;
  private String qualifiedSpathExpression;

  /**
   * Values passed to the builder take priority. Only attributes left null here are derived from
   * the defaults in ISirenActionField. The setters must run before any getter below reads
   * lazyValues, or a default would be computed where an explicit value exists.
   */
  private ImmutableISirenActionField(ImmutableISirenActionField.Builder builder) {
    this.name = builder.name;
    // classType is copied, so changes made to the builder after build() do not reach this
    // instance.
    this.classType = immutableList(true, builder.classType);
    this.rawValue = builder.rawValue;
    this.title = builder.title;
    // The builder already rejects null keys and values, so no null handling is requested here. The
    // copy is a new LinkedHashMap that keeps the insertion order.
    this.validations = immutableMap(false, false, builder.validations);
    this.errorMessage = builder.errorMessage;
    this.propertiesAsRawMap = immutableMap(false, false, builder.propertiesAsRawMap);
    if (builder.requestFieldName != null) {
      lazyValues.setRequestFieldName(builder.requestFieldName);
    }
    if (builder.type != null) {
      lazyValues.setType(builder.type);
    }
    this.requestFieldName = lazyValues.getRequestFieldName();
    this.type = lazyValues.getType();
    this.children = lazyValues.getChildren();
    this.childrenByName = lazyValues.getChildrenByName();
    this.required = lazyValues.isRequired();
    // This must come after every field it reads is assigned: name, requestFieldName, classType,
    // type and the maps are dereferenced without null checks.
    this.hash = computeHash();
    // From here on lazyValues is null, so the getters return the final fields. While the
    // constructor runs, the getters go through lazyValues instead, so a default that reads another
    // derived attribute gets the resolved value.
    this.lazyValues = null;
  }

  /**
   * Name of this field.
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Class names used to classify this field.
   */
  @Override
  public List<String> getClassType() {
    return classType;
  }

  /**
   * Raw value of this field.
   */
  @Override
  Object getRawValue() {
    return rawValue;
  }

  /**
   * Title of this field.
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * Validations map of this field.
   */
  @Override
  public Map<String, String> getValidations() {
    return validations;
  }

  /**
   * Optional error message of this field.
   */
  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * All properties represented as raw objects.
   */
  @Override
  public Map<String, Object> getPropertiesAsRawMap() {
    return propertiesAsRawMap;
  }

  /**
   * The computed request field name.
   */
  @Override
  public String getRequestFieldName() {
    // The field is read into a local once, so the null check and the call use the same reference.
    ImmutableISirenActionField.LazyValues lazyValues = this.lazyValues;
    return lazyValues != null ? lazyValues.getRequestFieldName() : this.requestFieldName;
  }

  /**
   * The computed form field type.
   */
  @Override
  public Type getType() {
    ImmutableISirenActionField.LazyValues lazyValues = this.lazyValues;
    return lazyValues != null ? lazyValues.getType() : this.type;
  }

  /**
   * Indicate if this field is mandatory
   */
  @Override
  public boolean isRequired() {
    ImmutableISirenActionField.LazyValues lazyValues = this.lazyValues;
    return lazyValues != null ? lazyValues.isRequired() : this.required;
  }

  /**
   * Nested child objects of this field.
   */
  @Override
  public Collection<? extends ISirenObject> getChildren() {
    ImmutableISirenActionField.LazyValues lazyValues = this.lazyValues;
    return lazyValues != null ? lazyValues.getChildren() : this.children;
  }

  /**
   * Children fields of this field mapped by field name
   */
  @Override
  Map<String, ISirenObject> getChildrenByName() {
    ImmutableISirenActionField.LazyValues lazyValues = this.lazyValues;
    return lazyValues != null ? lazyValues.getChildrenByName() : this.childrenByName;
  }

  /**
   * List of all properties of this object as collection of {@link ISirenProperty} objects, computed once and cached.
   */
  @Override
  public List<ISirenProperty> getProperties() {
    // The first check skips the lock once the bit is set. The second check, under the lock, stops
    // two threads from both computing the value. The bit is set after the field is written, so a
    // reader that sees the volatile flag also sees the value.
    if ((lazyFlags & 0x2L) == 0) {
      synchronized (this) {
        if ((lazyFlags & 0x2L) == 0) {
          // If the default returns null, this throws before the bit is set, so every later call
          // computes it again and throws again.
          this.properties = requireNonNull(super.getProperties(), "properties");
          lazyFlags |= 0x2L;
        }
      }
    }
    return properties;
  }

  /**
   * Properties of this object as a map, computed once and cached.
   */
  @Override
  public Map<String, String> getPropertiesAsMap() {
    if ((lazyFlags & 0x1L) == 0) {
      synchronized (this) {
        if ((lazyFlags & 0x1L) == 0) {
          this.propertiesAsMap = requireNonNull(super.getPropertiesAsMap(), "propertiesAsMap");
          lazyFlags |= 0x1L;
        }
      }
    }
    return propertiesAsMap;
  }

  /**
   * Offline enabled flag, computed once and cached.
   */
  @Override
  public boolean isOfflineEnabled() {
    if ((lazyFlags & 0x4L) == 0) {
      synchronized (this) {
        if ((lazyFlags & 0x4L) == 0) {
          this.offlineEnabled = super.isOfflineEnabled();
          lazyFlags |= 0x4L;
        }
      }
    }
    return offlineEnabled;
  }

  /**
   * Qualified name of this field.
   */
  @Override
  public String getQualifiedName() {
    if ((lazyFlags & 0x8L) == 0) {
      synchronized (this) {
        if ((lazyFlags & 0x8L) == 0) {
          this.qualifiedName = requireNonNull(super.getQualifiedName(), "qualifiedName");
          lazyFlags |= 0x8L;
        }
      }
    }
    return qualifiedName;
  }

  /**
   * Qualified spath expression of this field, computed once and cached.
   */
  @Override
  public String getQualifiedSpathExpression() {
    if ((lazyFlags & 0x10L) == 0) {
      synchronized (this) {
        if ((lazyFlags & 0x10L) == 0) {
          this.qualifiedSpathExpression = requireNonNull(super.getQualifiedSpathExpression(), "qualifiedSpathExpression");
          lazyFlags |= 0x10L;
        }
      }
    }
    return qualifiedSpathExpression;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableISirenActionField} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableISirenActionField
        && equalsFields((ImmutableISirenActionField) another);
  }

  private boolean equalsFields(ImmutableISirenActionField other) {
    // Comparing the cached hash first rejects most unequal instances cheaply. children,
    // childrenByName and required are not compared, so two fields that differ only in those are
    // equal. The plain equals calls rely on the constructor having made those attributes non-null.
    return this.hash == other.hash
        && this.name.equals(other.name)
        && this.requestFieldName.equals(other.requestFieldName)
        && this.classType.equals(other.classType)
        && this.type.equals(other.type)
        && nullSafeEquals(this.rawValue, other.rawValue)
        && nullSafeEquals(this.title, other.title)
        && this.validations.equals(other.validations)
        && nullSafeEquals(this.errorMessage, other.errorMessage)
        && this.propertiesAsRawMap.equals(other.propertiesAsRawMap);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code classType}, {@code rawValue}, {@code title}, {@code validations}, {@code errorMessage}, {@code propertiesAsRawMap}, {@code requestFieldName}, {@code type}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return hash;
  }

  private int computeHash() {
    // This is a djb2-style hash: each step computes h = h * 33 + attributeHash, wrapping on int
    // overflow. For example, the first step gives 5381 * 33 = 177573 plus name.hashCode(). The
    // order of attributes changes the result and must stay in step with equalsFields.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + this.requestFieldName.hashCode();
    h += (h << 5) + this.classType.hashCode();
    h += (h << 5) + this.type.hashCode();
    h += (h << 5) + hashCodeOrZero(this.rawValue);
    h += (h << 5) + hashCodeOrZero(this.title);
    h += (h << 5) + this.validations.hashCode();
    h += (h << 5) + hashCodeOrZero(this.errorMessage);
    h += (h << 5) + this.propertiesAsRawMap.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ISirenActionField} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The lazily cached attributes are left out, so printing never triggers their computation.
    return "ISirenActionField{"
        + "name=" + name
        + ", requestFieldName=" + requestFieldName
        + ", classType=" + classType
        + ", type=" + type
        + ", rawValue=" + rawValue
        + ", title=" + title
        + ", validations=" + validations
        + ", errorMessage=" + errorMessage
        + ", propertiesAsRawMap=" + propertiesAsRawMap
        + "}";
  }

  /**
   * The exception message is the attribute name, so a failure shows which attribute was null.
   */
  private static <T> T requireNonNull(T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * Computes derived attributes during construction, detecting initialization cycles.
   */
  private final class LazyValues {
    private String requestFieldName;
    private int requestFieldNameState;
    private ISirenActionField.Type type;
    private int typeState;
    private Collection<? extends ISirenObject> children;
    private int childrenState;
    private Map<String, ISirenObject> childrenByName;
    private int childrenByNameState;
    private boolean required;
    private int requiredState;
    LazyValues() {
    }
    void setRequestFieldName(String value) {
      this.requestFieldName = value;
      this.requestFieldNameState = 1;
    }
    String getRequestFieldName() {
      // The state is 0 before the value is computed, -1 while its default is running, and 1 once
      // it is set or computed. Coming back here while it is -1 means the default depends on itself
      // through other attributes.
      if (this.requestFieldNameState == 0) { // unitialized
        this.requestFieldNameState = -1; // init
        this.requestFieldName = requireNonNull(ImmutableISirenActionField.super.getRequestFieldName(), "requestFieldName");
        this.requestFieldNameState = 1;
      } else if (this.requestFieldNameState == -1) { // cycle
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.requestFieldName;
    }
    void setType(Type value) {
      this.type = value;
      this.typeState = 1;
    }
    Type getType() {
      if (this.typeState == 0) {
        this.typeState = -1;
        this.type = requireNonNull(ImmutableISirenActionField.super.getType(), "type");
        this.typeState = 1;
      } else if (this.typeState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.type;
    }
    Collection<? extends ISirenObject> getChildren() {
      if (this.childrenState == 0) {
        this.childrenState = -1;
        this.children = requireNonNull(ImmutableISirenActionField.super.getChildren(), "children");
        this.childrenState = 1;
      } else if (this.childrenState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.children;
    }
    Map<String, ISirenObject> getChildrenByName() {
      if (this.childrenByNameState == 0) {
        this.childrenByNameState = -1;
        this.childrenByName = requireNonNull(ImmutableISirenActionField.super.getChildrenByName(), "childrenByName");
        this.childrenByNameState = 1;
      } else if (this.childrenByNameState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.childrenByName;
    }
    boolean isRequired() {
      if (this.requiredState == 0) {
        this.requiredState = -1;
        // There is no null check because the value is a primitive boolean.
        this.required = ImmutableISirenActionField.super.isRequired();
        this.requiredState = 1;
      } else if (this.requiredState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.required;
    }
    /**
     * This lists every attribute still at -1, so the message shows the whole chain in the cycle,
     * not only the attribute that was entered twice.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (this.childrenState == -1) attributes.add("children");
      if (this.childrenByNameState == -1) attributes.add("childrenByName");
      if (this.requiredState == -1) attributes.add("required");
      if (this.requestFieldNameState == -1) attributes.add("requestFieldName");
      if (this.typeState == -1) attributes.add("type");
      return "Cannot build ISirenActionField, attribute initializers form cycle" + attributes;
    }
  }

  private static int hashCodeOrZero(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Two nulls are equal here, and a null never equals a non-null value.
   */
  private static boolean nullSafeEquals(Object obj, Object another) {
    return obj == another || obj != null && obj.equals(another);
  }

  /**
   * Empty and single-element lists become the shared or singleton forms from Collections. With
   * copy set to true, the caller's list is never wrapped directly.
   */
  private static <T> List<T> immutableList(boolean copy, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (copy) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * checkNulls throws on a null key or value, and skipNulls drops the entry. When both are set,
   * skipNulls wins in the loop. With a single entry, though, the check runs first and throws.
   */
  private static <K, V> Map<K, V> immutableMap(
      boolean checkNulls,
      boolean skipNulls,
      Map<? extends K, ? extends V> entries) {

    switch (entries.size()) {
    case 0:
      return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> entry = entries.entrySet().iterator().next();
      K k = entry.getKey();
      V v = entry.getValue();
      if (checkNulls) {
        requireNonNull(k, "key");
        requireNonNull(v, "value");
      }
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> newMap = new LinkedHashMap<>(entries.size());
      // Without either flag, entries are copied unchanged, including any null key or value.
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> entry : entries.entrySet()) {
          K k = entry.getKey();
          V v = entry.getValue();
          if (skipNulls) {
            if (k == null || v == null) {
              continue;
            }
          }
          else if (checkNulls) {
            requireNonNull(k, "key");
            requireNonNull(v, "value");
          }
          newMap.put(k, v);
        }
      }
      else {
        newMap.putAll(entries);
      }
      return Collections.unmodifiableMap(newMap);
    }
    }
  }

  /**
   * Builds instances of type {@link ISirenActionField ISirenActionField}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    /**
     * Only name is required. build() fails until name(...) clears this bit.
     */
    private long initBits = 0x1L;

    private String name;
    private List<String> classType = new ArrayList<String>();
    private Object rawValue;
    private String title;
    private Map<String, String> validations = new LinkedHashMap<String, String>();
    private String errorMessage;
    private Map<String, Object> propertiesAsRawMap = new LinkedHashMap<String, Object>();
    private String requestFieldName;
    private Type type;

    /**
     * Creates a builder for {@link ISirenActionField ISirenActionField} instances.
     * Use {@code new ISirenActionField.Builder()} instead.
     */
    public Builder() {
      // This rejects creation through any type that is not ISirenActionField.Builder.
      if (!(this instanceof ISirenActionField.Builder)) throw new UnsupportedOperationException("Use: new ISirenActionField.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code ISirenActionField} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder from(ISirenActionField instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenActionField.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ISirenObject} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder from(ISirenObject instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenActionField.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractSirenObjectWithProperties} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder from(AbstractSirenObjectWithProperties instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenActionField.Builder) this;
    }

    /**
     * Each interface the object implements contributes its own attributes. Nullable attributes are
     * copied only when they are non-null, so existing builder values are kept. Lists and maps are
     * appended to, not replaced.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof ISirenObject) {
        ISirenObject instance = (ISirenObject) object;
        String titleValue = instance.getTitle();
        if (titleValue != null) {
          title(titleValue);
        }
        // This bit records that the title has already been read through ISirenObject, so the
        // ISirenActionField branch does not read it again.
        bits |= 0x1L;
      }
      if (object instanceof ISirenActionField) {
        ISirenActionField instance = (ISirenActionField) object;
        Object rawValueValue = instance.getRawValue();
        if (rawValueValue != null) {
          rawValue(rawValueValue);
        }
        // This copies the resolved requestFieldName and type. A built copy therefore keeps them as
        // explicit values and does not derive them again.
        requestFieldName(instance.getRequestFieldName());
        name(instance.getName());
        String errorMessageValue = instance.getErrorMessage();
        if (errorMessageValue != null) {
          errorMessage(errorMessageValue);
        }
        putAllValidations(instance.getValidations());
        type(instance.getType());
        if ((bits & 0x1L) == 0) {
          String titleValue = instance.getTitle();
          if (titleValue != null) {
            title(titleValue);
          }
        }
        addAllClassType(instance.getClassType());
      }
      if (object instanceof AbstractSirenObjectWithProperties) {
        AbstractSirenObjectWithProperties instance = (AbstractSirenObjectWithProperties) object;
        putAllPropertiesAsRawMap(instance.getPropertiesAsRawMap());
      }
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return (ISirenActionField.Builder) this;
    }

    /**
     * Adds one element to {@link ISirenActionField#getClassType() classType} list.
     * @param element A classType element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder addClassType(String element) {
      this.classType.add(requireNonNull(element, "classType element"));
      return (ISirenActionField.Builder) this;
    }

    /**
     * Adds elements to {@link ISirenActionField#getClassType() classType} list.
     * @param elements An array of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder addClassType(String... elements) {
      for (String element : elements) {
        this.classType.add(requireNonNull(element, "classType element"));
      }
      return (ISirenActionField.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link ISirenActionField#getClassType() classType} list.
     * @param elements An iterable of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder classType(Iterable<String> elements) {
      // If an element is null, the list stays cleared and partly refilled when the exception is
      // thrown.
      this.classType.clear();
      return addAllClassType(elements);
    }

    /**
     * Adds elements to {@link ISirenActionField#getClassType() classType} list.
     * @param elements An iterable of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder addAllClassType(Iterable<String> elements) {
      for (String element : elements) {
        this.classType.add(requireNonNull(element, "classType element"));
      }
      return (ISirenActionField.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getRawValue() rawValue} attribute.
     * @param rawValue The value for rawValue (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder rawValue(Object rawValue) {
      this.rawValue = rawValue;
      return (ISirenActionField.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getTitle() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder title(String title) {
      this.title = title;
      return (ISirenActionField.Builder) this;
    }

    /**
     * Put one entry to the {@link ISirenActionField#getValidations() validations} map.
     * @param key The key in the validations map
     * @param value The associated value in the validations map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putValidations(String key, String value) {
      this.validations.put(
          requireNonNull(key, "validations key"),
          requireNonNull(value, "validations value"));
      return (ISirenActionField.Builder) this;
    }

    /**
     * Put one entry to the {@link ISirenActionField#getValidations() validations} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putValidations(Map.Entry<String, ? extends String> entry) {
      String k = entry.getKey();
      String v = entry.getValue();
      this.validations.put(
          requireNonNull(k, "validations key"),
          requireNonNull(v, "validations value"));
      return (ISirenActionField.Builder) this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for {@link ISirenActionField#getValidations() validations} map.
     * @param entries The entries that will be added to the validations map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder validations(Map<String, ? extends String> entries) {
      this.validations.clear();
      return putAllValidations(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ISirenActionField#getValidations() validations} map.
     * @param entries The entries that will be added to the validations map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putAllValidations(Map<String, ? extends String> entries) {
      // A null key or value throws partway through, and the entries put before it stay in the
      // builder.
      for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
        String k = e.getKey();
        String v = e.getValue();
        this.validations.put(
            requireNonNull(k, "validations key"),
            requireNonNull(v, "validations value"));
      }
      return (ISirenActionField.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getErrorMessage() errorMessage} attribute.
     * @param errorMessage The value for errorMessage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder errorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
      return (ISirenActionField.Builder) this;
    }

    /**
     * Put one entry to the {@link ISirenActionField#getPropertiesAsRawMap() propertiesAsRawMap} map.
     * @param key The key in the propertiesAsRawMap map
     * @param value The associated value in the propertiesAsRawMap map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putPropertiesAsRawMap(String key, Object value) {
      this.propertiesAsRawMap.put(
          requireNonNull(key, "propertiesAsRawMap key"),
          requireNonNull(value, "propertiesAsRawMap value"));
      return (ISirenActionField.Builder) this;
    }

    /**
     * Put one entry to the {@link ISirenActionField#getPropertiesAsRawMap() propertiesAsRawMap} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putPropertiesAsRawMap(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.propertiesAsRawMap.put(
          requireNonNull(k, "propertiesAsRawMap key"),
          requireNonNull(v, "propertiesAsRawMap value"));
      return (ISirenActionField.Builder) this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for {@link ISirenActionField#getPropertiesAsRawMap() propertiesAsRawMap} map.
     * @param entries The entries that will be added to the propertiesAsRawMap map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder propertiesAsRawMap(Map<String, ? extends Object> entries) {
      // As with validations, a null entry leaves the map cleared and partly refilled.
      this.propertiesAsRawMap.clear();
      return putAllPropertiesAsRawMap(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ISirenActionField#getPropertiesAsRawMap() propertiesAsRawMap} map.
     * @param entries The entries that will be added to the propertiesAsRawMap map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder putAllPropertiesAsRawMap(Map<String, ? extends Object> entries) {
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.propertiesAsRawMap.put(
            requireNonNull(k, "propertiesAsRawMap key"),
            requireNonNull(v, "propertiesAsRawMap value"));
      }
      return (ISirenActionField.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getRequestFieldName() requestFieldName} attribute.
     * @param requestFieldName The value for requestFieldName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder requestFieldName(String requestFieldName) {
      this.requestFieldName = requireNonNull(requestFieldName, "requestFieldName");
      return (ISirenActionField.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenActionField#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenActionField.Builder type(Type type) {
      this.type = requireNonNull(type, "type");
      return (ISirenActionField.Builder) this;
    }

    /**
     * Builds a new {@link ISirenActionField ISirenActionField}.
     * @return An immutable instance of ISirenActionField
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ISirenActionField build() {
      // This reports every required attribute that has not been set, instead of stopping at the
      // first.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableISirenActionField(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build ISirenActionField, some of required attributes are not set " + attributes;
    }
  }
}
