/*
 * Holds a fixed set of entity attributes: a nested Builder gathers class types, title, embedded
 * entities, actions, links, rel and a raw property map, and build() passes unmodifiable copies to
 * the private constructor. The constructor also asks the superclass for the children collection
 * and name-keyed children map through the LazyChildren helper, which reports an initializer cycle
 * instead of recursing, then drops the helper. Derived values such as node name, self link and
 * qualified names are not computed at build time; each is fetched from the superclass on first
 * request, stored, and marked in the lazyFlags bit set. Equality, hash code and toString cover
 * only the seven built attributes.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImmutableISirenEntity extends ISirenEntity
{
	private final List<String> classType;
	private final String title;
	private final List<ISirenEntity> embeddedEntities;
	private final List<ISirenAction> actions;
	private final List<ISirenLink> links;
	private final List<String> rel;
	private final Map<String, Object> propertiesAsRawMap;
	private final Collection<? extends ISirenObject> children;
	private final Map<String, ISirenObject> childrenByName;
	/**
	 * Set by this initializer before the constructor body runs, so the constructor can use it to
	 * compute children, then set to null; a non-null value in the getters means construction is
	 * still in progress.
	 */
	private transient volatile LazyChildren lazyChildren = new LazyChildren();
	/**
	 * One bit per lazily cached value: 0x1 nodeName, 0x2 selfLink, 0x4 externalLinks, 0x8
	 * propertiesAsMap, 0x10 properties, 0x20 offlineEnabled, 0x40 qualifiedName, 0x80
	 * qualifiedSpathExpression; a set bit means the matching field below holds its final value.
	 */
	private volatile long lazyFlags;
	/**
	 * Each of these fields is written only inside a synchronized block before its bit is set in
	 * the volatile lazyFlags, and readers check that bit first, so a reader that sees the bit also
	 * sees the stored value.
	 */
	private boolean offlineEnabled;
	private String qualifiedName;
	private String qualifiedSpathExpression;
	private List<ISirenProperty> properties;
	private Map<String, String> propertiesAsMap;
	private List<ISirenLink> externalLinks;
	private String nodeName;
	private ISirenLink selfLink;
	
	/**
	 * Compares only the seven built attributes; children and the lazily cached values are left
	 * out, so two entities can be equal even if those differ.
	 */
	private boolean fieldsEqual(ImmutableISirenEntity another)
	{
		boolean equals;
		
		// The precomputed hashes are compared first as a quick reject; unequal hashes prove the
		// attributes differ.
		if (hash != another.hash)
		{
			return false;
		}
		equals = classType.equals(another.classType);
		equals = equals && equalsOrNull(title, another.title);
		equals = equals && embeddedEntities.equals(another.embeddedEntities);
		equals = equals && actions.equals(another.actions);
		equals = equals && links.equals(another.links);
		equals = equals && rel.equals(another.rel);
		return equals && propertiesAsRawMap.equals(another.propertiesAsRawMap);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Requires the other object to be this same concrete class, so a different ISirenEntity
		// subclass with equal attributes is never equal.
		return (this == obj)
			|| obj instanceof ImmutableISirenEntity
				&& fieldsEqual((ImmutableISirenEntity) obj);
	}
	
	@Override
	public List<ISirenAction> getActions()
	{
		return actions;
	}
	
	@Override
	public Collection<? extends ISirenObject> getChildren()
	{
		// The volatile field is read once into a local so the null test and the call use the same
		// value.
		LazyChildren lazyChildren = this.lazyChildren;
		return lazyChildren != null
			? lazyChildren.getChildren2()
			: children;
	}
	
	@Override
	Map<String, ISirenObject> getChildrenByName()
	{
		LazyChildren lazyChildren = this.lazyChildren;
		return lazyChildren != null
			? lazyChildren.getChildrenByName2()
			: childrenByName;
	}
	
	@Override
	public List<String> getClassType()
	{
		return classType;
	}
	
	@Override
	public List<ISirenEntity> getEmbeddedEntities()
	{
		return embeddedEntities;
	}
	
	@Override
	public List<ISirenLink> getExternalLinks()
	{
		// Double-checked locking: the unsynchronized test skips the lock once the value is cached,
		// and the test is repeated inside the lock so two racing threads run the superclass
		// computation at most once.
		if ((lazyFlags & 0x4L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x4L) == 0)
				{
					List<ISirenLink> d1r;
					d1r = super.getExternalLinks();
					// A null result throws NullPointerException with the attribute name and leaves
					// the bit clear, so the next call tries again.
					checkNotNull(d1r, "externalLinks");
					externalLinks = d1r;
					// The bit is set only after the field is written.
					lazyFlags |= 0x4L;
				}
			}
		}
		return externalLinks;
	}
	
	@Override
	public List<ISirenLink> getLinks()
	{
		return links;
	}
	
	@Override
	public String getNodeName()
	{
		if ((lazyFlags & 0x1L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x1L) == 0)
				{
					String d1r;
					d1r = super.getNodeName();
					checkNotNull(d1r, "nodeName");
					nodeName = d1r;
					lazyFlags |= 0x1L;
				}
			}
		}
		return nodeName;
	}
	
	@Override
	public List<ISirenProperty> getProperties()
	{
		if ((lazyFlags & 0x10L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x10L) == 0)
				{
					List<ISirenProperty> d1r;
					d1r = super.getProperties();
					checkNotNull(d1r, "properties");
					properties = d1r;
					lazyFlags |= 0x10L;
				}
			}
		}
		return properties;
	}
	
	@Override
	public Map<String, String> getPropertiesAsMap()
	{
		if ((lazyFlags & 0x8L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x8L) == 0)
				{
					Map<String, String> d1r;
					d1r = super.getPropertiesAsMap();
					checkNotNull(d1r, "propertiesAsMap");
					propertiesAsMap = d1r;
					lazyFlags |= 0x8L;
				}
			}
		}
		return propertiesAsMap;
	}
	
	@Override
	public Map<String, Object> getPropertiesAsRawMap()
	{
		return propertiesAsRawMap;
	}
	
	@Override
	public String getQualifiedName()
	{
		if ((lazyFlags & 0x40L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x40L) == 0)
				{
					String d1r;
					d1r = super.getQualifiedName();
					checkNotNull(d1r, "qualifiedName");
					qualifiedName = d1r;
					lazyFlags |= 0x40L;
				}
			}
		}
		return qualifiedName;
	}
	
	@Override
	public String getQualifiedSpathExpression()
	{
		if ((lazyFlags & 0x80L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x80L) == 0)
				{
					String d1r;
					d1r = super.getQualifiedSpathExpression();
					checkNotNull(d1r, "qualifiedSpathExpression");
					qualifiedSpathExpression = d1r;
					lazyFlags |= 0x80L;
				}
			}
		}
		return qualifiedSpathExpression;
	}
	
	@Override
	public List<String> getRel()
	{
		return rel;
	}
	
	@Override
	public ISirenLink getSelfLink()
	{
		if ((lazyFlags & 0x2L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x2L) == 0)
				{
					ISirenLink d1r;
					d1r = super.getSelfLink();
					// Unlike the other cached values this one is not null-checked, so a null self
					// link is cached like any other result.
					selfLink = d1r;
					lazyFlags |= 0x2L;
				}
			}
		}
		return selfLink;
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Computed once in the constructor from the seven built attributes, which never change, so
	 * hashCode() can return it directly.
	 */
	private final int hash;
	
	@Override
	public int hashCode()
	{
		return hash;
	}
	
	@Override
	public boolean isOfflineEnabled()
	{
		if ((lazyFlags & 0x20L) == 0)
		{
			synchronized (this)
			{
				if ((lazyFlags & 0x20L) == 0)
				{
					boolean d1r;
					// Cached under bit 0x20; a primitive false is a valid cached result because
					// the bit, not the field value, records that it was computed.
					d1r = super.isOfflineEnabled();
					offlineEnabled = d1r;
					lazyFlags |= 0x20L;
				}
			}
		}
		return offlineEnabled;
	}
	
	@Override
	public String toString()
	{
		// Lists only the built attributes; children and the lazily derived values are not
		// included.
		return "ISirenEntity{"
			+ "classType="
			+ classType
			+ ", title="
			+ title
			+ ", embeddedEntities="
			+ embeddedEntities
			+ ", actions="
			+ actions
			+ ", links="
			+ links
			+ ", rel="
			+ rel
			+ ", propertiesAsRawMap="
			+ propertiesAsRawMap
			+ "}";
	}
	
	/**
	 * Takes already copied, unmodifiable collections from Builder.build() and stores them without
	 * copying again.
	 */
	private ImmutableISirenEntity(
		List<String> classType,
		String title,
		List<ISirenEntity> embeddedEntities,
		List<ISirenAction> actions,
		List<ISirenLink> links,
		List<String> rel,
		Map<String, Object> propertiesAsRawMap)
	{
		this.classType = classType;
		this.title = title;
		this.embeddedEntities = embeddedEntities;
		this.actions = actions;
		this.links = links;
		this.rel = rel;
		this.propertiesAsRawMap = propertiesAsRawMap;
		// Calls the superclass computations through LazyChildren, so a superclass computation that
		// calls getChildren() again during construction reaches the helper's cycle check instead
		// of recursing.
		this.children = lazyChildren.getChildren2();
		this.childrenByName = lazyChildren.getChildrenByName2();
		// Must run after the seven attributes are assigned, since computeHashCode reads all of
		// them.
		this.hash = computeHashCode();
		// Clearing the helper makes the getters return the stored children fields from now on.
		this.lazyChildren = null;
	}
	
	/**
	 * Computes children and childrenByName during construction. Each has a state of 0 for not yet
	 * computed, -1 while being computed and 1 when done, so a re-entrant request during
	 * computation is detected.
	 */
	private final class LazyChildren
	{
		
		private int childrenState;
		private Collection<? extends ISirenObject> children;
		
		private int childrenByNameState;
		private Map<String, ISirenObject> childrenByName;
		
		/**
		 * Names every attribute currently in state -1, for example "[children]" when a children
		 * computation asks for children again.
		 */
		private String describeCycle()
		{
			ArrayList<String> problems = new ArrayList<>();
			if (childrenState == -1)
			{
				problems.add("children");
			}
			if (childrenByNameState == -1)
			{
				problems.add("childrenByName");
			}
			return "Cannot build ISirenEntity, attribute initializers form cycle"
				+ problems;
		}
		
		Collection<? extends ISirenObject> getChildren2()
		{
			int state = childrenState;
			if (state == 0)
			{
				// Marked in progress before calling the superclass, so a nested request for the
				// same attribute sees -1 and throws rather than recursing.
				childrenState = -1;
				Collection<? extends ISirenObject> d1r;
				d1r = ImmutableISirenEntity.super.getChildren();
				checkNotNull(d1r, "children");
				children = d1r;
				childrenState = 1;
			}
			else if (state == -1)
			{
				// Reached only on a re-entrant call while the superclass computation is still
				// running.
				throw new IllegalStateException(describeCycle());
			}
			return children;
		}
		
		Map<String, ISirenObject> getChildrenByName2()
		{
			int state = childrenByNameState;
			if (state == 0)
			{
				childrenByNameState = -1;
				Map<String, ISirenObject> d1r;
				d1r = ImmutableISirenEntity.super.getChildrenByName();
				checkNotNull(d1r, "childrenByName");
				childrenByName = d1r;
				childrenByNameState = 1;
			}
			else if (childrenByNameState == -1)
			{
				throw new IllegalStateException(describeCycle());
			}
			return childrenByName;
		}
		
	}
	
	/**
	 * Returns its argument so it can wrap an expression inline, as in the add methods.
	 */
	private static <T> T checkNotNull(T reference, String errorMessage)
	{
		if (reference == null)
		{
			throw new NullPointerException(errorMessage);
		}
		return reference;
	}
	
	/**
	 * Mutable collector of the seven attributes; each list starts empty and the property map keeps
	 * insertion order. Every setter returns the builder cast to ISirenEntity.Builder so calls can
	 * be chained on that subtype.
	 */
	public static class Builder
	{
		private List<String> classType = new ArrayList<>();
		private String title;
		private List<ISirenEntity> embeddedEntities = new ArrayList<>();
		private List<ISirenAction> actions = new ArrayList<>();
		private List<ISirenLink> links = new ArrayList<>();
		private List<String> rel = new ArrayList<>();
		private Map<String, Object> propertiesAsRawMap = new LinkedHashMap<>();
		
		public Builder()
		{
			// Only the ISirenEntity.Builder subclass may be created; constructing this class
			// directly throws.
			if (!(this instanceof ISirenEntity.Builder))
			{
				throw new UnsupportedOperationException(
					"Use: new ISirenEntity.Builder()");
			}
		}
		
		/**
		 * Replaces, rather than appends to, the current actions; a null element throws after the
		 * clear, leaving the list holding only the elements added before it.
		 */
		@SuppressWarnings("all")
		public final ISirenEntity.Builder actions(
			Iterable<? extends ISirenAction> elements)
		{
			actions.clear();
			return addAllActions(elements);
		}
		
		/**
		 * Every add and put method rejects null elements, keys and values with a
		 * NullPointerException naming the attribute, so the built collections never contain null.
		 */
		public final ISirenEntity.Builder addActions(ISirenAction element)
		{
			this.actions.add(checkNotNull(element, "actions element"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addActions(ISirenAction... elements)
		{
			for (ISirenAction element : elements)
			{
				this.actions.add(checkNotNull(element, "actions element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder addAllActions(
			Iterable<? extends ISirenAction> elements)
		{
			for (ISirenAction element : elements)
			{
				this.actions.add(checkNotNull(element, "actions element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder addAllClassType(
			Iterable<String> elements)
		{
			for (String element : elements)
			{
				this.classType.add(checkNotNull(element, "classType element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder addAllEmbeddedEntities(
			Iterable<? extends ISirenEntity> elements)
		{
			for (ISirenEntity element : elements)
			{
				this.embeddedEntities.add(
					checkNotNull(element, "embeddedEntities element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder addAllLinks(
			Iterable<? extends ISirenLink> elements)
		{
			for (ISirenLink element : elements)
			{
				this.links.add(checkNotNull(element, "links element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder addAllRel(Iterable<String> elements)
		{
			for (String element : elements)
			{
				this.rel.add(checkNotNull(element, "rel element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addClassType(String element)
		{
			this.classType.add(checkNotNull(element, "classType element"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addClassType(String... elements)
		{
			for (String element : elements)
			{
				this.classType.add(checkNotNull(element, "classType element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addEmbeddedEntities(ISirenEntity element)
		{
			this.embeddedEntities.add(checkNotNull(element, "embeddedEntities element"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addEmbeddedEntities(ISirenEntity... elements)
		{
			for (ISirenEntity element : elements)
			{
				this.embeddedEntities.add(checkNotNull(element, "embeddedEntities element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addLinks(ISirenLink element)
		{
			this.links.add(checkNotNull(element, "links element"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addLinks(ISirenLink... elements)
		{
			for (ISirenLink element : elements)
			{
				this.links.add(checkNotNull(element, "links element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addRel(String element)
		{
			this.rel.add(checkNotNull(element, "rel element"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder addRel(String... elements)
		{
			for (String element : elements)
			{
				this.rel.add(checkNotNull(element, "rel element"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		/**
		 * Each call makes fresh copies, so the builder can keep being changed and reused without
		 * affecting entities already built.
		 */
		public ISirenEntity build()
		{
			return new ImmutableISirenEntity(
				copyList(true, classType),
				title,
				copyList(true, embeddedEntities),
				copyList(true, actions),
				copyList(true, links),
				copyList(true, rel),
				copyMap(false, false, propertiesAsRawMap));
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder classType(Iterable<String> elements)
		{
			classType.clear();
			return addAllClassType(elements);
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder embeddedEntities(
			Iterable<? extends ISirenEntity> elements)
		{
			embeddedEntities.clear();
			return addAllEmbeddedEntities(elements);
		}
		
		/**
		 * The typed overloads only null-check and forward; the private from(Object) merges every
		 * interface the instance implements.
		 */
		public final ISirenEntity.Builder from(ISirenObject instance)
		{
			checkNotNull(instance, "instance");
			from((Object) instance);
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder from(
			AbstractISirenObjectWithProperties instance)
		{
			checkNotNull(instance, "instance");
			from((Object) instance);
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder from(IEmbeddeddableEntity instance)
		{
			checkNotNull(instance, "instance");
			from((Object) instance);
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder from(ISirenEntity instance)
		{
			checkNotNull(instance, "instance");
			from((Object) instance);
			return (ISirenEntity.Builder) this;
		}
		
		/**
		 * Appends to the builder's current lists and overwrites matching property keys instead of
		 * replacing them, so calling it on a non-empty builder combines values. The local bits
		 * record that title (0x1) and class types (0x2) were already taken, so an object that
		 * implements several of these types contributes each only once.
		 */
		private void from(Object object)
		{
			long bits = 0;
			if (object instanceof ISirenObject)
			{
				ISirenObject instance = (ISirenObject) object;
				if ((bits & 0x1L) == 0)
				{
					String titleValue = instance.getTitle();
					if (titleValue != null)
					{
						// A null title leaves the builder's existing title unchanged.
						title(titleValue);
					}
					bits |= 0x1L;
				}
			}
			if (object instanceof ISirenEntity)
			{
				ISirenEntity instance = (ISirenEntity) object;
				addAllRel(instance.getRel());
				addAllLinks(instance.getLinks());
				addAllEmbeddedEntities(instance.getEmbeddedEntities());
				if ((bits & 0x1L) == 0)
				{
					String titleValue = instance.getTitle();
					if (titleValue != null)
					{
						title(titleValue);
					}
					bits |= 0x1L;
				}
				addAllActions(instance.getActions());
				// Class types are added here and bit 0x2 stops the IEmbeddeddableEntity branch
				// below from adding the same class types a second time.
				if ((bits & 0x2L) == 0)
				{
					addAllClassType(instance.getClassType());
					bits |= 0x2L;
				}
			}
			if (object instanceof IEmbeddeddableEntity)
			{
				IEmbeddeddableEntity instance = (IEmbeddeddableEntity) object;
				if ((bits & 0x2L) == 0)
				{
					addAllClassType(instance.getClassType());
				}
			}
			if (object instanceof AbstractISirenObjectWithProperties)
			{
				// Later keys overwrite earlier ones; a null key or value throws.
				putAllPropertiesAsRawMap(
					((AbstractISirenObjectWithProperties) object).getPropertiesAsRawMap());
			}
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder links(
			Iterable<? extends ISirenLink> elements)
		{
			links.clear();
			return addAllLinks(elements);
		}
		
		/**
		 * Clears first, so the result holds only the given entries.
		 */
		public final ISirenEntity.Builder propertiesAsRawMap(
			Map<String, ? extends Object> entries)
		{
			propertiesAsRawMap.clear();
			return putAllPropertiesAsRawMap(entries);
		}
		
		public final ISirenEntity.Builder putPropertiesAsRawMap(Map.Entry<String, ? extends Object> entry)
		{
			String k = entry.getKey();
			Object v = entry.getValue();
			this.propertiesAsRawMap.put(
				checkNotNull(k, "propertiesAsRawMap key"),
				checkNotNull(v, "propertiesAsRawMap value"));
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder putAllPropertiesAsRawMap(Map<String, ? extends Object> entries)
		{
			for (Map.Entry<String, ? extends Object> e : entries.entrySet())
			{
				String k = e.getKey();
				Object v = e.getValue();
				this.propertiesAsRawMap.put(
					checkNotNull(k, "propertiesAsRawMap key"),
					checkNotNull(v, "propertiesAsRawMap value"));
			}
			return (ISirenEntity.Builder) this;
		}
		
		public final ISirenEntity.Builder putPropertiesAsRawMap(String key, Object value)
		{
			this.propertiesAsRawMap.put(
				checkNotNull(key, "propertiesAsRawMap key"),
				checkNotNull(value, "propertiesAsRawMap value"));
			return (ISirenEntity.Builder) this;
		}
		
		@SuppressWarnings("all")
		public final ISirenEntity.Builder rel(Iterable<String> elements)
		{
			rel.clear();
			return addAllRel(elements);
		}
		
		/**
		 * Unlike the other setters, null is accepted and stored as an absent title.
		 */
		public final ISirenEntity.Builder title(String title)
		{
			this.title = title;
			return (ISirenEntity.Builder) this;
		}
		
	}
	
	/**
	 * With toImmutable false the given list is trimmed and wrapped without copying, so later
	 * changes to it would show through; build() always passes true.
	 */
	private static <T> List<T> copyList(boolean toImmutable, List<T> list)
	{
		switch (list.size()) {
			case 0:
				return Collections.emptyList();
			
			case 1:
				return Collections.singletonList(list.get(0));
			
			default:
				if (toImmutable)
				{
					return Collections.unmodifiableList(new ArrayList<>(list));
				}
				else
				{
					if (list instanceof ArrayList)
					{
						((ArrayList<T>)list).trimToSize();
					}
					return Collections.unmodifiableList(list);
				}
		}
	}
	
	/**
	 * Each step computes h = h * 33 + next hash with int overflow wrapping; for example, an empty
	 * classType list (hash 1) turns the seed 5381 into 5381 * 33 + 1 = 177574.
	 */
	private int computeHashCode()
	{
		int h = 5381;
		h += (h << 5) + classType.hashCode();
		h += (h << 5) + hashOf(title);
		h += (h << 5) + embeddedEntities.hashCode();
		h += (h << 5) + actions.hashCode();
		h += (h << 5) + links.hashCode();
		h += (h << 5) + rel.hashCode();
		h += (h << 5) + propertiesAsRawMap.hashCode();
		return h;
	}
	
	/**
	 * compact throws on a null key or value, doNotAccept drops entries with one, and with both
	 * false entries are copied as given; the result is unmodifiable and keeps the source's
	 * iteration order.
	 */
	private static <K, V> Map<K, V> copyMap(
		boolean compact, boolean doNotAccept, Map<? extends K, ? extends V> map)
	{
		switch (map.size()) {
			case 0:
				return Collections.emptyMap();
			
			case 1:
				Map.Entry<? extends K, ? extends V> entry =
					map.entrySet().iterator().next();
				K key = entry.getKey();
				V value = entry.getValue();
				if (compact)
				{
					checkNotNull(key, "key");
					checkNotNull(value, "value");
				}
				// For a single entry with a null key or value, doNotAccept gives an empty map
				// instead of a singleton.
				if (doNotAccept && (key == null || value == null))
				{
					return Collections.emptyMap();
				}
				return Collections.singletonMap(key, value);
			
			default:
				Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
				// Entries are checked one by one only when a mode is set; otherwise putAll copies
				// them unchanged.
				if (doNotAccept || compact)
				{
					for (Map.Entry<? extends K, ? extends V> e : map.entrySet())
					{
						K k = e.getKey();
						V v = e.getValue();
						if (doNotAccept)
						{
							if (k == null || v == null)
							{
								continue;
							}
						}
						else
						{
							checkNotNull(k, "key");
							checkNotNull(v, "value");
						}
						linkedMap.put(k, v);
					}
				}
				else
				{
					linkedMap.putAll(map);
				}
				return Collections.unmodifiableMap(linkedMap);
		}
	}
	
	private static int hashOf(Object value)
	{
		// Gives 0 for null so a missing title still hashes.
		return value != null ? value.hashCode() : 0;
	}
	
	private static boolean equalsOrNull(Object a, Object b)
	{
		// Two nulls are equal; a null and a non-null value are not.
		return a == b || a != null && a.equals(b);
	}
	
}
