package it.galrivex.mobile.commonassets.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"all"})
final class ImmutableISirenAction extends ISirenAction {
  private final String name;
  private final List<String> classType;
  private final SirenActionEnum method;
  private final String href;
  private final String title;
  private final String type;
  private final List<ISirenActionField> fields;
  private final Map<String, Object> propertiesAsRawMap;
  // This helper exists only while the constructor runs. The constructor sets it to null once the
  // children are stored, so afterwards the getters return the final fields. The volatile read in
  // the getters sees that null.
  private transient volatile LazyChildren lazyChildren = new LazyChildren();
  private final Collection<? extends ISirenObject> children;
  private final Map<String, ISirenObject> childrenByName;
  private final int hash;
  private String nodeName;
  private Map<String, String> propertiesAsMap;
  private List<ISirenProperty> properties;
  private boolean offlineEnabled;
  private String qualifiedName;
  private String qualifiedSpathExpression;
  private volatile long cacheFlags;

  private boolean isSameAs(ImmutableISirenAction another) {
    // The hash is stored at construction, so comparing it first rejects most unequal values
    // cheaply. A match still needs the full comparison.
    if (hash != another.hash) return false;

    // Only name and title can be null, so only they use the null-safe comparison. The builder
    // enforces non-null for method, href and type and supplies the lists and map. The cached
    // derived values and the children take no part in equality.
    return equalsNullSafe(name, another.name)
        && classType.equals(another.classType)
        && method.equals(another.method)
        && href.equals(another.href)
        && equalsNullSafe(title, another.title)
        && type.equals(another.type)
        && fields.equals(another.fields)
        && propertiesAsRawMap.equals(another.propertiesAsRawMap);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only another ImmutableISirenAction can be equal. Any other ISirenAction implementation
    // compares unequal even with the same attributes.
    return another instanceof ImmutableISirenAction
        && isSameAs((ImmutableISirenAction) another);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<? extends ISirenObject> getChildren() {
    // The field is read into a local once, so the null check and the use see the same value. It is
    // null after construction, so the stored children are returned.
    LazyChildren lazyChildren = this.lazyChildren;
    return lazyChildren != null ? lazyChildren.resolveChildren() : children;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  Map<String, ISirenObject> getChildrenByName() {
    LazyChildren lazyChildren = this.lazyChildren;
    return lazyChildren != null ? lazyChildren.resolveChildrenByName() : childrenByName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getClassType() {
    return classType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<ISirenActionField> getFields() {
    return fields;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getHref() {
    return href;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SirenActionEnum getMethod() {
    return method;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getNodeName() {
    // Each lazily cached value owns one bit of cacheFlags: 1 nodeName, 2 propertiesAsMap, 4
    // properties, 8 offlineEnabled, 16 qualifiedName, 32 qualifiedSpathExpression. The check is
    // repeated inside the lock so only one thread computes the value. The value is written before
    // its bit is set, and cacheFlags is volatile, so a reader that sees the bit also sees the
    // value.
    if ((cacheFlags & 1L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 1L) == 0L) {
          String nodeName = super.getNodeName();
          // A null result throws before the bit is set, so nothing is cached and the next call
          // computes again.
          requireNonNull(nodeName, "nodeName");
          this.nodeName = nodeName;
          cacheFlags |= 1L;
        }
      }
    }
    return nodeName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, String> getPropertiesAsMap() {
    if ((cacheFlags & 2L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 2L) == 0L) {
          Map<String, String> propertiesAsMap = super.getPropertiesAsMap();
          requireNonNull(propertiesAsMap, "propertiesAsMap");
          this.propertiesAsMap = propertiesAsMap;
          cacheFlags |= 2L;
        }
      }
    }
    return propertiesAsMap;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<ISirenProperty> getProperties() {
    if ((cacheFlags & 4L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 4L) == 0L) {
          List<ISirenProperty> properties = super.getProperties();
          requireNonNull(properties, "properties");
          this.properties = properties;
          cacheFlags |= 4L;
        }
      }
    }
    return properties;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isOfflineEnabled() {
    if ((cacheFlags & 8L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 8L) == 0L) {
          // A boolean cannot be null, so this result is cached without a null check.
          this.offlineEnabled = super.isOfflineEnabled();
          cacheFlags |= 8L;
        }
      }
    }
    return offlineEnabled;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, Object> getPropertiesAsRawMap() {
    return propertiesAsRawMap;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getQualifiedName() {
    if ((cacheFlags & 16L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 16L) == 0L) {
          String qualifiedName = super.getQualifiedName();
          requireNonNull(qualifiedName, "qualifiedName");
          this.qualifiedName = qualifiedName;
          cacheFlags |= 16L;
        }
      }
    }
    return qualifiedName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getQualifiedSpathExpression() {
    if ((cacheFlags & 32L) == 0L) {
      synchronized(this) {
        if ((cacheFlags & 32L) == 0L) {
          String qualifiedSpathExpression = super.getQualifiedSpathExpression();
          requireNonNull(qualifiedSpathExpression, "qualifiedSpathExpression");
          this.qualifiedSpathExpression = qualifiedSpathExpression;
          cacheFlags |= 32L;
        }
      }
    }
    return qualifiedSpathExpression;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getType() {
    return type;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code classType}, {@code method}, {@code href}, {@code title}, {@code type}, {@code fields}, {@code propertiesAsRawMap}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The value comes from computeHash in the constructor and is never recomputed.
    return hash;
  }

  /**
   * Prints the immutable value {@code ISirenAction} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Only the stored attributes are printed. Cached derived values and children are left out, so
    // printing never triggers their computation.
    return "ISirenAction{"
        + "name=" + name
        + ", classType=" + classType
        + ", method=" + method
        + ", href=" + href
        + ", title=" + title
        + ", type=" + type
        + ", fields=" + fields
        + ", propertiesAsRawMap=" + propertiesAsRawMap
        + "}";
  }

  private ImmutableISirenAction(
      String name,
      List<String> classType,
      SirenActionEnum method,
      String href,
      String title,
      String type,
      List<ISirenActionField> fields,
      Map<String, Object> propertiesAsRawMap) {
    this.name = name;
    this.classType = classType;
    this.method = method;
    this.href = href;
    this.title = title;
    this.type = type;
    this.fields = fields;
    this.propertiesAsRawMap = propertiesAsRawMap;
    // Every attribute is assigned before the children are resolved, because the inherited
    // getChildren and getChildrenByName run here on a partly built object and may read those
    // attributes. The hash comes next, and lazyChildren is cleared last, so any call that
    // re-enters the getters during construction is routed through LazyChildren.
    this.children = lazyChildren.resolveChildren();
    this.childrenByName = lazyChildren.resolveChildrenByName();
    this.hash = computeHash();
    this.lazyChildren = null;
  }

  private static <T> T requireNonNull(T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  // An empty list returns the shared empty list, and a single element returns a singleton list.
  // With checkNulls set, a larger list is copied, so later changes to the builder's list do not
  // reach a built instance. Without it, the given list is trimmed and wrapped in place. build
  // always passes true.
  private static <T> List<T> copyList(boolean checkNulls, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (checkNulls) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<T>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  // Each step computes h = 33 * h + component, starting from 5381. For example, if name hashes to
  // 7, the first step gives 5381 * 33 + 7 = 177580. Overflow wraps around silently in int
  // arithmetic. A null name or title adds 0.
  private int computeHash() {
    int h = 5381;
    h += (h << 5) + hashOrZero(name);
    h += (h << 5) + classType.hashCode();
    h += (h << 5) + method.hashCode();
    h += (h << 5) + href.hashCode();
    h += (h << 5) + hashOrZero(title);
    h += (h << 5) + type.hashCode();
    h += (h << 5) + fields.hashCode();
    h += (h << 5) + propertiesAsRawMap.hashCode();
    return h;
  }

  // build passes false for both flags. That path copies all entries into a new LinkedHashMap,
  // keeping insertion order, or returns the shared empty or singleton map for zero or one entries.
  // In every case the builder's own map stays detached from the result.
  private static <K, V> Map<K, V> copyMap(boolean allowNulls, boolean dropNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
      case 0:
        return Collections.emptyMap();
      case 1: {
        Map.Entry<? extends K, ? extends V> single = map.entrySet().iterator().next();
        K key = single.getKey();
        V value = single.getValue();
        if (allowNulls) {
          requireNonNull(key, "key");
          requireNonNull(value, "value");
        }
        if (dropNulls && (key == null || value == null)) {
          return Collections.emptyMap();
        }
        return Collections.singletonMap(key, value);
      }
      default: {
        Map<K, V> newMap = new LinkedHashMap<>(map.size());
        if (dropNulls || allowNulls) {
          for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            K k = entry.getKey();
            V v = entry.getValue();
            if (dropNulls) {
              if (k == null || v == null) continue;
            } else if (allowNulls) {
              requireNonNull(k, "key");
              requireNonNull(v, "value");
            }
            newMap.put(k, v);
          }
        } else {
          newMap.putAll(map);
        }
        return Collections.unmodifiableMap(newMap);
      }
    }
  }

  private static int hashOrZero(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  private static boolean equalsNullSafe(Object value1, Object value2) {
    return value1 == value2 || value1 != null && value1.equals(value2);
  }

  /**
   * Builds instances of type {@link ISirenAction ISirenAction}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static class Builder {
    /**
     * Each required attribute owns one bit of initBits. All three start set (0x7), and each setter
     * clears its bit. If only method is set, 0x6 remains and build reports [href, type].
     */
    private static final long INIT_BIT_METHOD = 0x1L;
    private static final long INIT_BIT_HREF = 0x2L;
    private static final long INIT_BIT_TYPE = 0x4L;
    private long initBits = 0x7L;

    private String name;
    private List<String> classType = new ArrayList<String>();
    private SirenActionEnum method;
    private String href;
    private String title;
    private String type;
    private List<ISirenActionField> fields = new ArrayList<ISirenActionField>();
    private Map<String, Object> propertiesAsRawMap = new LinkedHashMap<String, Object>();

    /**
     * Creates a builder for {@link ISirenAction ISirenAction} instances.
     * <pre>
     * new ISirenAction.Builder()
     *    .name(String&nbsp;|&nbsp;null) // nullable {@link ISirenObject#getName() name}
     *    .addAllClassType(Iterable&lt;String&gt;) // {@link ISirenObject#getClassType() classType} elements
     *    .addClassType|addClassType(String) // {@link ISirenObject#getClassType() classType} elements
     *    .method({@link ISirenAction.SirenActionEnum}) // required {@link ISirenAction#getMethod() method}
     *    .href(String) // required {@link INavigableEntity#getHref() href}
     *    .title(String&nbsp;|&nbsp;null) // nullable {@link INavigableEntity#getTitle() title}
     *    .type(String) // required {@link INavigableEntity#getType() type}
     *    .addAllFields(Iterable&lt;? extends ISirenActionField&gt;) // {@link ISirenAction#getFields() fields} elements
     *    .addFields|addFields({@link ISirenActionField}) // {@link ISirenAction#getFields() fields} elements
     *    .putAllPropertiesAsRawMap|putPropertiesAsRawMap|putPropertiesAsRawMap|propertiesAsRawMap(Map) // {@link AbstractISirenObjectWithProperties#getPropertiesAsRawMap() propertiesAsRawMap} mappings
     *    .build();
     * </pre>
     */
    public Builder() {
      // Instances may only be created as ISirenAction.Builder or a subclass of it. A plain new
      // ImmutableISirenAction.Builder() throws here.
      if (!(this instanceof ISirenAction.Builder)) {
        throw new UnsupportedOperationException("Use: new ISirenAction.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code ISirenObject} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder from(ISirenObject instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenAction.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code INavigableEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder from(INavigableEntity instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenAction.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractISirenObjectWithProperties} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder from(AbstractISirenObjectWithProperties instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenAction.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ISirenAction} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder from(ISirenAction instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ISirenAction.Builder) this;
    }

    /**
     * The local bitFlags records which of href (0x1), title (0x2) and type (0x4) have already been
     * taken. An object implementing several of the interfaces therefore supplies each value once,
     * from the first matching interface. The public overloads all route here, so every interface
     * the argument implements is applied whichever overload was chosen.
     */
    private void from(Object object) {
      long bitFlags = 0;
      if (object instanceof ISirenObject) {
        ISirenObject instance = (ISirenObject) object;
        {
          String title = instance.getTitle();
          // A null title is skipped, so it never replaces a title already set on the builder.
          if (title != null) {
            title(title);
          }
        }
        bitFlags |= 0x2L;
      }
      if (object instanceof INavigableEntity) {
        INavigableEntity instance = (INavigableEntity) object;
        if ((bitFlags & 0x2L) == 0) {
          String title = instance.getTitle();
          if (title != null) {
            title(title);
          }
          bitFlags |= 0x2L;
        }
        if ((bitFlags & 0x4L) == 0) {
          // href and type pass through setters that reject null, so a source returning null for
          // either throws NullPointerException.
          type(instance.getType());
          bitFlags |= 0x4L;
        }
        if ((bitFlags & 0x1L) == 0) {
          href(instance.getHref());
          bitFlags |= 0x1L;
        }
      }
      if (object instanceof ISirenAction) {
        ISirenAction instance = (ISirenAction) object;
        // The method is copied unconditionally and must be non-null.
        method(instance.getMethod());
        {
          String name = instance.getName();
          if (name != null) {
            name(name);
          }
        }
        if ((bitFlags & 0x1L) == 0) {
          href(instance.getHref());
          bitFlags |= 0x1L;
        }
        if ((bitFlags & 0x2L) == 0) {
          String title = instance.getTitle();
          if (title != null) {
            title(title);
          }
          bitFlags |= 0x2L;
        }
        if ((bitFlags & 0x4L) == 0) {
          type(instance.getType());
        }
        // Fields, classType and properties are added rather than replaced. Calling from twice
        // duplicates the list elements, while map keys already present take the later value.
        addAllFields(instance.getFields());
        addAllClassType(instance.getClassType());
      }
      if (object instanceof AbstractISirenObjectWithProperties) {
        AbstractISirenObjectWithProperties instance = (AbstractISirenObjectWithProperties) object;
        putAllPropertiesAsRawMap(instance.getPropertiesAsRawMap());
      }
    }

    /**
     * Initializes the value for the {@link ISirenObject#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder name(String name) {
      this.name = name;
      return (ISirenAction.Builder) this;
    }

    /**
     * Adds one element to {@link ISirenObject#getClassType() classType} list.
     * @param element A classType element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addClassType(String element) {
      this.classType.add(requireNonNull(element, "classType element"));
      return (ISirenAction.Builder) this;
    }

    /**
     * Adds elements to {@link ISirenObject#getClassType() classType} list.
     * @param elements An array of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addClassType(String... elements) {
      for (String element : elements) {
        this.classType.add(requireNonNull(element, "classType element"));
      }
      return (ISirenAction.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link ISirenObject#getClassType() classType} list.
     * @param elements An iterable of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder classType(Iterable<String> elements) {
      // The list is cleared before the new elements are checked. A null element therefore throws
      // with the builder left holding only the elements before it.
      this.classType.clear();
      return addAllClassType(elements);
    }

    /**
     * Adds elements to {@link ISirenObject#getClassType() classType} list.
     * @param elements An iterable of classType elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addAllClassType(Iterable<String> elements) {
      for (String element : elements) {
        this.classType.add(requireNonNull(element, "classType element"));
      }
      return (ISirenAction.Builder) this;
    }

    /**
     * Initializes the value for the {@link ISirenAction#getMethod() method} attribute.
     * @param method The value for method
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder method(SirenActionEnum method) {
      this.method = requireNonNull(method, "method");
      initBits &= ~INIT_BIT_METHOD;
      return (ISirenAction.Builder) this;
    }

    /**
     * Initializes the value for the {@link INavigableEntity#getHref() href} attribute.
     * @param href The value for href
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder href(String href) {
      this.href = requireNonNull(href, "href");
      initBits &= ~INIT_BIT_HREF;
      return (ISirenAction.Builder) this;
    }

    /**
     * Initializes the value for the {@link INavigableEntity#getTitle() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder title(String title) {
      this.title = title;
      return (ISirenAction.Builder) this;
    }

    /**
     * Initializes the value for the {@link INavigableEntity#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder type(String type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return (ISirenAction.Builder) this;
    }

    /**
     * Adds one element to {@link ISirenAction#getFields() fields} list.
     * @param element A fields element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addFields(ISirenActionField element) {
      this.fields.add(requireNonNull(element, "fields element"));
      return (ISirenAction.Builder) this;
    }

    /**
     * Adds elements to {@link ISirenAction#getFields() fields} list.
     * @param elements An array of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addFields(ISirenActionField... elements) {
      for (ISirenActionField element : elements) {
        this.fields.add(requireNonNull(element, "fields element"));
      }
      return (ISirenAction.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link ISirenAction#getFields() fields} list.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder fields(Iterable<? extends ISirenActionField> elements) {
      this.fields.clear();
      return addAllFields(elements);
    }

    /**
     * Adds elements to {@link ISirenAction#getFields() fields} list.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder addAllFields(Iterable<? extends ISirenActionField> elements) {
      for (ISirenActionField element : elements) {
        this.fields.add(requireNonNull(element, "fields element"));
      }
      return (ISirenAction.Builder) this;
    }

    /**
     * Put one entry to the {@link AbstractISirenObjectWithProperties#getPropertiesAsRawMap() propertiesAsRawMap} map.
     * @param key The key in the propertiesAsRawMap map
     * @param value The associated value in the propertiesAsRawMap map
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder putPropertiesAsRawMap(String key, Object value) {
      // A key that is already present has its value replaced but keeps its original position in
      // the LinkedHashMap. A null key or value throws NullPointerException, and the map is left
      // unchanged.
      this.propertiesAsRawMap.put(
          requireNonNull(key, "propertiesAsRawMap key"),
          requireNonNull(value, "propertiesAsRawMap value"));
      return (ISirenAction.Builder) this;
    }

    /**
     * Put one entry to the {@link AbstractISirenObjectWithProperties#getPropertiesAsRawMap() propertiesAsRawMap} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder putPropertiesAsRawMap(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.propertiesAsRawMap.put(
          requireNonNull(k, "propertiesAsRawMap key"),
          requireNonNull(v, "propertiesAsRawMap value"));
      return (ISirenAction.Builder) this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AbstractISirenObjectWithProperties#getPropertiesAsRawMap() propertiesAsRawMap} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the propertiesAsRawMap 
     * map.
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder propertiesAsRawMap(Map<String, ? extends Object> entries) {
      // Clearing happens first. A null entry part way through leaves the map holding only the
      // entries put before it.
      this.propertiesAsRawMap.clear();
      return putAllPropertiesAsRawMap(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AbstractISirenObjectWithProperties#getPropertiesAsRawMap() propertiesAsRawMap} map. Nulls are not permitted
     * @param entries The entries that will be added to the propertiesAsRawMap map.
     * @return {@code this} builder for use in a chained invocation
     */
    public final ISirenAction.Builder putAllPropertiesAsRawMap(Map<String, ? extends Object> entries) {
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.propertiesAsRawMap.put(
            requireNonNull(k, "propertiesAsRawMap key"),
            requireNonNull(v, "propertiesAsRawMap value"));
      }
      return (ISirenAction.Builder) this;
    }

    /**
     * Builds a new {@link ISirenAction ISirenAction}.
     * @return An immutable instance of ISirenAction
     * @throws IllegalStateException if any required attributes are missing
     */
    public ISirenAction build() {
      // Any remaining bit means a required attribute was never set. The message lists them in the
      // order method, href, type.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The lists and the map are copied, so the builder can be reused or changed after build
      // without affecting this instance.
      return new ImmutableISirenAction(
          name,
          copyList(true, classType),
          method,
          href,
          title,
          type,
          copyList(true, fields),
          copyMap(false, false, propertiesAsRawMap));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_METHOD) != 0) attributes.add("method");
      if ((initBits & INIT_BIT_HREF) != 0) attributes.add("href");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build ISirenAction, some of required attributes are not set " + attributes;
    }
  }

  // Resolves the two derived child values once, during construction. The state is 0 while
  // unresolved, -1 while the inherited computation is running and 1 when done. Re-entering while
  // the state is -1 means the computations depend on each other, which raises
  // IllegalStateException instead of recursing without end.
  private final class LazyChildren {
    private int childrenState;
    private Collection<? extends ISirenObject> children;
    private int childrenByNameState;
    private Map<String, ISirenObject> childrenByName;

    private String cycleMessage() {
      List<String> stack = new ArrayList<String>();
      if (childrenState == -1) stack.add("children");
      if (childrenByNameState == -1) stack.add("childrenByName");
      return "Cannot build ISirenAction, attribute initializers form cycle" + stack;
    }

    Collection<? extends ISirenObject> resolveChildren() {
      int state = childrenState;
      if (state == 0) {
        // The state is marked in progress before the call. If the inherited getter throws, the
        // state stays -1 and any later call reports a cycle.
        childrenState = -1;
        Collection<? extends ISirenObject> children = ImmutableISirenAction.super.getChildren();
        requireNonNull(children, "children");
        this.children = children;
        childrenState = 1;
      } else if (state == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      return children;
    }

    Map<String, ISirenObject> resolveChildrenByName() {
      int state = childrenByNameState;
      if (state == 0) {
        childrenByNameState = -1;
        Map<String, ISirenObject> childrenByName = ImmutableISirenAction.super.getChildrenByName();
        requireNonNull(childrenByName, "childrenByName");
        this.childrenByName = childrenByName;
        childrenByNameState = 1;
      } else if (state == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      return childrenByName;
    }
  }
}
