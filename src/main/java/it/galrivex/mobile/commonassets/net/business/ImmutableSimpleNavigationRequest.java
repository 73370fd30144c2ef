package it.galrivex.mobile.commonassets.net.business;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable value created only through Builder. Required attributes are never null, and boolean
 * attributes left unset take the superclass defaults.
 */
public final class ImmutableSimpleNavigationRequest<N extends INavigableEntity>
		extends SimpleNavigationRequest<N> {
	/**
	 * Lives only during construction, to resolve defaults for unset flags, and is nulled at the
	 * end of the constructor. Field initializers run before the constructor body, so it is ready
	 * there.
	 */
	private transient volatile ImmutableSimpleNavigationRequest<N>.DerivedFlags derivedFlags = new DerivedFlags();
	private final N navigableComponent;
	private final INavigableEntity.Strategy strategy;
	private final String kind;
	private final Map<String, Object> parameters;
	private final boolean invalidateSessionCache;
	private final boolean followHint;
	private final boolean originatedByMasterSection;
	private final boolean placeholder;

	private ImmutableSimpleNavigationRequest(
			ImmutableSimpleNavigationRequest.Builder<N> builder) {
		// These are assigned before any flag is derived, so superclass default initializers can
		// read them.
		this.navigableComponent = builder.navigableComponent;
		this.strategy = builder.strategy;
		this.kind = builder.kind;
		// Builder setters already reject null keys and values, so no null handling is requested
		// here.
		this.parameters = createUnmodifiableMap(false, false,
				builder.parameters);
		// Explicitly set values are stored first; only unset flags reach a superclass initializer.
		if (builder.isFollowHintSet()) {
			this.derivedFlags.setFollowHintDerived(builder.followHint);
		}
		if (builder.isInvalidateSessionCacheSet()) {
			this.derivedFlags.setInvalidateSessionCacheDerived(builder.invalidateSessionCache);
		}
		if (builder.isOriginatedByMasterSectionSet()) {
			this.derivedFlags.setOriginatedByMasterSectionDerived(builder.originatedByMasterSection);
		}
		if (builder.isPlaceholderSet()) {
			this.derivedFlags.setPlaceholderDerived(builder.placeholder);
		}
		// Reading each flag resolves it. A default that depends on another unset flag resolves
		// that one on demand.
		this.followHint = derivedFlags.isFollowHintDerived();
		this.invalidateSessionCache = derivedFlags.isInvalidateSessionCacheDerived();
		this.originatedByMasterSection = derivedFlags.isOriginatedByMasterSectionDerived();
		this.placeholder = derivedFlags.isPlaceholderDerived();
		// From here on, the getters return the final fields.
		this.derivedFlags = null;
	}

	/**
	 * @return The value of the {@code navigableComponent} attribute
	 */
	@Override
	public N getNavigableComponent() {
		return navigableComponent;
	}

	/**
	 * @return The value of the {@code strategy} attribute
	 */
	@Override
	public INavigableEntity.Strategy getStrategy() {
		return strategy;
	}

	/**
	 * @return The value of the {@code kind} attribute
	 */
	@Override
	public String getKind() {
		return kind;
	}

	/**
	 * The kind is the request's tag, by which it is cancelled.
	 */
	@Override
	public String getTag() {
		return kind;
	}

	/**
	 * @return The value of the {@code parameters} attribute
	 */
	@Override
	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * @return The value of the {@code invalidateSessionCache} attribute
	 */
	@Override
	public boolean isInvalidateSessionCache() {
		// Non-null only while the constructor runs, for example when a superclass default
		// initializer calls this getter. The other flag getters follow the same rule.
		ImmutableSimpleNavigationRequest<N>.DerivedFlags flags = this.derivedFlags;
		return flags != null ? flags.isInvalidateSessionCacheDerived() : invalidateSessionCache;
	}

	/**
	 * @return The value of the {@code followHint} attribute
	 */
	@Override
	public boolean isFollowHint() {
		ImmutableSimpleNavigationRequest<N>.DerivedFlags flags = this.derivedFlags;
		return flags != null ? flags.isFollowHintDerived() : followHint;
	}

	/**
	 * @return The value of the {@code originatedByMasterSection} attribute
	 */
	@Override
	public boolean isOriginatedByMasterSection() {
		ImmutableSimpleNavigationRequest<N>.DerivedFlags flags = this.derivedFlags;
		return flags != null ? flags.isOriginatedByMasterSectionDerived() : originatedByMasterSection;
	}

	/**
	 * @return The value of the {@code placeholder} attribute
	 */
	@Override
	public boolean isPlaceholder() {
		ImmutableSimpleNavigationRequest<N>.DerivedFlags flags = this.derivedFlags;
		return flags != null ? flags.isPlaceholderDerived() : placeholder;
	}

	/**
	 * This instance is equal to all instaces of {@code ImmutableSimpleNavigationRequest} that have equal
	 * attribute values.
	 * 
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(Object another) {
		if (this == another)
			return true;
		return another instanceof ImmutableSimpleNavigationRequest
				&& equalTo((ImmutableSimpleNavigationRequest<?>) another);
	}

	private boolean equalTo(ImmutableSimpleNavigationRequest<?> another) {
		// No null checks are needed: the required attributes and parameters are always non-null
		// after build.
		return navigableComponent.equals(another.navigableComponent)
				&& strategy.equals(another.strategy)
				&& kind.equals(another.kind)
				&& parameters.equals(another.parameters)
				&& followHint == another.followHint
				&& invalidateSessionCache == another.invalidateSessionCache
				&& originatedByMasterSection == another.originatedByMasterSection
				&& placeholder == another.placeholder;
	}

	/**
	 * Computes a hash code from attributes: {@code navigableComponent}, {@code strategy}, {@code kind}, {@code parameters}, {@code followHint}, {@code invalidateSessionCache}, {@code originatedByMasterSection}, {@code placeholder}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		// Each step computes h = h * 33 + value, and overflow wraps. For example, the first step
		// is 5381 * 33 = 177573 plus the component hash. 1231 and 1237 are what Boolean.hashCode
		// gives for true and false.
		int h = 5381;
		h += (h << 5) + navigableComponent.hashCode();
		h += (h << 5) + strategy.hashCode();
		h += (h << 5) + kind.hashCode();
		h += (h << 5) + parameters.hashCode();
		h += (h << 5) + (followHint ? 1231 : 1237);
		h += (h << 5) + (invalidateSessionCache ? 1231 : 1237);
		h += (h << 5) + (originatedByMasterSection ? 1231 : 1237);
		h += (h << 5) + (placeholder ? 1231 : 1237);
		return h;
	}

	/**
	 * Prints the immutable value {@code SimpleNavigationRequest} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("SimpleNavigationRequest{");
		builder.append("navigableComponent=").append(navigableComponent);
		builder.append(", ");
		builder.append("strategy=").append(strategy);
		builder.append(", ");
		builder.append("kind=").append(kind);
		builder.append(", ");
		builder.append("parameters=").append(parameters);
		builder.append(", ");
		builder.append("followHint=").append(followHint);
		builder.append(", ");
		builder.append("invalidateSessionCache=").append(invalidateSessionCache);
		builder.append(", ");
		builder.append("originatedByMasterSection=").append(originatedByMasterSection);
		builder.append(", ");
		builder.append("placeholder=").append(placeholder);
		return builder.append("}").toString();
	}

	private static <T> T requireNonNull(T instance, String parameterName) {
		if (instance == null) {
			throw new NullPointerException(parameterName);
		}
		return instance;
	}

	/**
	 * Always returns an unmodifiable copy, so later changes to the source map do not show through.
	 * 0 entries give the shared empty map, 1 entry a singleton, and more a LinkedHashMap that
	 * keeps insertion order.
	 */
	private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
		switch (map.size()) {
		case 0:
			return Collections.emptyMap();
		case 1: {
			Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
			K k = e.getKey();
			V v = e.getValue();
			if (checkNulls) {
				requireNonNull(k, "key");
				requireNonNull(v, "value");
			}
			if (skipNulls && (k == null || v == null)) {
				return Collections.emptyMap();
			}
			return Collections.<K, V>singletonMap(k, v);
		}
		default: {
			Map<K, V> linkedMap = new LinkedHashMap<K, V>(map.size());
			if (skipNulls || checkNulls) {
				for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
					K k = e.getKey();
					V v = e.getValue();
					// When both options are true, skipNulls wins here and checkNulls is not
					// applied. The single-entry case checks first and then skips.
					if (skipNulls) {
						if (k == null || v == null) continue;
					} else if (checkNulls) {
						requireNonNull(k, "key");
						requireNonNull(v, "value");
					}
					linkedMap.put(k, v);
				}
			} else {
				linkedMap.putAll(map);
			}
			return Collections.unmodifiableMap(linkedMap);
		}
		}
	}

	/**
	 * Builds instances of type {@link ImmutableSimpleNavigationRequest ImmutableSimpleNavigationRequest}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	public static class Builder<N extends INavigableEntity> {
		/**
		 * Each required attribute owns one bit of initBits; 0x7 means all three are still unset.
		 */
		private static final long INIT_BIT_NAVIGABLE_COMPONENT = 0x1L;
		private static final long INIT_BIT_STRATEGY = 0x2L;
		private static final long INIT_BIT_KIND = 0x4L;
		/**
		 * Bits for explicitly set flags: 0x1 followHint, 0x2 invalidateSessionCache, 0x4
		 * originatedByMasterSection, 0x8 placeholder.
		 */
		private long flags;
		private N navigableComponent;
		private INavigableEntity.Strategy strategy;
		private String kind;
		private Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		private boolean invalidateSessionCache;
		private boolean followHint;
		private boolean originatedByMasterSection;
		private boolean placeholder;
		private long initBits = 0x7L;

		public Builder() {
			// Only a RequestBuilderProvider can be constructed, which makes the casts of this in
			// every setter hold.
			if (!(this instanceof SimpleNavigationRequest.RequestBuilderProvider)) {
				throw new UnsupportedOperationException("Use: new SimpleNavigationRequest.Builder<N>()");
			}
		}

		/**
		 * Fill a builder with attribute values from the provided {@code SimpleNavigationRequest} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Absent optional values will not replace present values.
		 * Collection elements and entries will be added, not replaced.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> from(SimpleNavigationRequest<N> instance) {
			requireNonNull(instance, "instance");
			// Every boolean is copied too, so all flags count as explicitly set. Parameters are
			// added to entries already present.
			setNavigableComponent(instance.getNavigableComponent());
			setStrategy(instance.getStrategy());
			setKind(instance.getKind());
			putAllParameters(instance.getParameters());
			setFollowHint(instance.isFollowHint());
			setInvalidateSessionCache(instance.isInvalidateSessionCache());
			setOriginatedByMasterSection(instance.isOriginatedByMasterSection());
			setPlaceholder(instance.isPlaceholder());
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#getNavigableComponent() navigableComponent} attribute.
		 * 
		 * It is required that the supplied attribute value is an instance of N.
		 * @param navigableComponent The value for navigableComponent 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setNavigableComponent(N navigableComponent) {
			this.navigableComponent = requireNonNull(navigableComponent, "navigableComponent");
			// Clearing the bit is idempotent; setting the attribute again just overwrites the
			// value.
			initBits &= ~INIT_BIT_NAVIGABLE_COMPONENT;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#getStrategy() strategy} attribute.
		 * @param strategy The value for strategy 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setStrategy(INavigableEntity.Strategy strategy) {
			this.strategy = requireNonNull(strategy, "strategy");
			initBits &= ~INIT_BIT_STRATEGY;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#getKind() kind} attribute.
		 * @param kind The value for kind 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setKind(String kind) {
			this.kind = requireNonNull(kind, "kind");
			initBits &= ~INIT_BIT_KIND;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Put one entry to the {@link SimpleNavigationRequest#getParameters() parameters} map.
		 * @param key The key in the parameters map
		 * @param value The associated value in the parameters map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> putParameter(String key, Object value) {
			this.parameters.put(
				requireNonNull(key, "parameters key"),
				requireNonNull(value, "parameters value"));
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Sets or replaces all mappings from the specified map as entries for the {@link SimpleNavigationRequest#getParameters() parameters} map. Nulls are not permitted as keys or values.
		 * @param entries The entries that will be added to the parameters map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setParameters(Map<String, ? extends Object> entries) {
			// Clears the map first, so the entries are replaced rather than merged.
			this.parameters.clear();
			return putAllParameters(entries);
		}

		/**
		 * Put all mappings from the specified map as entries to {@link SimpleNavigationRequest#getParameters() parameters} map. Nulls are not permitted as keys or values.
		 * @param entries The entries that will be added to the parameters map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> putAllParameters(Map<String, ? extends Object> entries) {
			// A null key or value throws partway through, and the entries before it stay in the
			// builder.
			for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
				String k = e.getKey();
				Object v = e.getValue();
				this.parameters.put(
					requireNonNull(k, "parameters key"),
					requireNonNull(v, "parameters value"));
			}
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#isInvalidateSessionCache() invalidateSessionCache} attribute.
		 * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SimpleNavigationRequest#isInvalidateSessionCache() invalidateSessionCache}.</em>
		 * @param invalidateSessionCache The value for invalidateSessionCache 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setInvalidateSessionCache(boolean invalidateSessionCache) {
			this.invalidateSessionCache = invalidateSessionCache;
			flags |= 0x2L;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#isFollowHint() followHint} attribute.
		 * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SimpleNavigationRequest#isFollowHint() followHint}.</em>
		 * @param followHint The value for followHint 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setFollowHint(boolean followHint) {
			this.followHint = followHint;
			flags |= 0x1L;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#isOriginatedByMasterSection() originatedByMasterSection} attribute.
		 * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SimpleNavigationRequest#isOriginatedByMasterSection() originatedByMasterSection}.</em>
		 * @param originatedByMasterSection The value for originatedByMasterSection 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setOriginatedByMasterSection(boolean originatedByMasterSection) {
			this.originatedByMasterSection = originatedByMasterSection;
			flags |= 0x4L;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		/**
		 * Initializes the value for the {@link SimpleNavigationRequest#isPlaceholder() placeholder} attribute.
		 * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SimpleNavigationRequest#isPlaceholder() placeholder}.</em>
		 * @param placeholder The value for placeholder 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final SimpleNavigationRequest.RequestBuilderProvider<N> setPlaceholder(boolean placeholder) {
			this.placeholder = placeholder;
			flags |= 0x8L;
			return (SimpleNavigationRequest.RequestBuilderProvider<N>) this;
		}

		private boolean isInvalidateSessionCacheSet() {
			return (flags & 0x2L) != 0;
		}

		private boolean isFollowHintSet() {
			return (flags & 0x1L) != 0;
		}

		private boolean isOriginatedByMasterSectionSet() {
			return (flags & 0x4L) != 0;
		}

		private boolean isPlaceholderSet() {
			return (flags & 0x8L) != 0;
		}

		/**
		 * Builds a new {@link ImmutableSimpleNavigationRequest ImmutableSimpleNavigationRequest}.
		 * @return An immutable instance of SimpleNavigationRequest
		 * @throws IllegalStateException if any required attributes are missing
		 */
		public SimpleNavigationRequest<N> build() {
			// Any bit still set is a required attribute that was never given; the message lists
			// them.
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return new ImmutableSimpleNavigationRequest<N>(this);
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<String>();
			if ((initBits & INIT_BIT_NAVIGABLE_COMPONENT) != 0) attributes.add("navigableComponent");
			if ((initBits & INIT_BIT_STRATEGY) != 0) attributes.add("strategy");
			if ((initBits & INIT_BIT_KIND) != 0) attributes.add("kind");
			return "Cannot build SimpleNavigationRequest, some of required attributes are not set " + attributes;
		}
	}

	/**
	 * Each flag's state is 0 when unresolved, -1 while resolving and 1 when resolved. Reading a
	 * flag in state -1 means its default initializer came back to itself, which throws instead of
	 * recursing.
	 */
	private final class DerivedFlags {
		private int invalidateSessionCacheState;
		private boolean invalidateSessionCache;
		private int followHintState;
		private boolean followHint;
		private int originatedByMasterSectionState;
		private boolean originatedByMasterSection;
		private int placeholderState;
		private boolean placeholder;

		/**
		 * Lists the flags still at -1, which are the ones in the cycle.
		 */
		private String format() {
			ArrayList<String> attributes = new ArrayList<String>();
			if (followHintState == -1) attributes.add("followHint");
			if (invalidateSessionCacheState == -1) attributes.add("invalidateSessionCache");
			if (originatedByMasterSectionState == -1) attributes.add("originatedByMasterSection");
			if (placeholderState == -1) attributes.add("placeholder");
			return "Cannot build SimpleNavigationRequest, attribute initializers form cycle" + attributes;
		}
		void setInvalidateSessionCacheDerived(boolean invalidateSessionCache) {
			this.invalidateSessionCache = invalidateSessionCache;
			this.invalidateSessionCacheState = 1;
		}
		boolean isInvalidateSessionCacheDerived() {
			int state = invalidateSessionCacheState;
			if (state == -1) {
				throw new IllegalStateException(format());
			} else if (state == 0) {
				// Marked -1 before calling the superclass initializer so a cyclic read is caught,
				// then set to 1 once the value is known. The other flags follow the same steps.
				this.invalidateSessionCacheState = -1;
				this.invalidateSessionCache = ImmutableSimpleNavigationRequest.super.isInvalidateSessionCache();
				this.invalidateSessionCacheState = 1;
			}
			return this.invalidateSessionCache;
		}
		void setFollowHintDerived(boolean followHint) {
			this.followHint = followHint;
			this.followHintState = 1;
		}
		boolean isFollowHintDerived() {
			int state = followHintState;
			if (state == -1) {
				throw new IllegalStateException(format());
			} else if (state == 0) {
				this.followHintState = -1;
				this.followHint = ImmutableSimpleNavigationRequest.super.isFollowHint();
				this.followHintState = 1;
			}
			return this.followHint;
		}
		void setOriginatedByMasterSectionDerived(boolean originatedByMasterSection) {
			this.originatedByMasterSection = originatedByMasterSection;
			this.originatedByMasterSectionState = 1;
		}
		boolean isOriginatedByMasterSectionDerived() {
			int state = originatedByMasterSectionState;
			if (state == -1) {
				throw new IllegalStateException(format());
			} else if (state == 0) {
				this.originatedByMasterSectionState = -1;
				this.originatedByMasterSection = ImmutableSimpleNavigationRequest.super.isOriginatedByMasterSection();
				this.originatedByMasterSectionState = 1;
			}
			return this.originatedByMasterSection;
		}
		void setPlaceholderDerived(boolean placeholder) {
			this.placeholder = placeholder;
			this.placeholderState = 1;
		}
		boolean isPlaceholderDerived() {
			int state = placeholderState;
			if (state == -1) {
				throw new IllegalStateException(format());
			} else if (state == 0) {
				this.placeholderState = -1;
				this.placeholder = ImmutableSimpleNavigationRequest.super.isPlaceholder();
				this.placeholderState = 1;
			}
			return this.placeholder;
		}
	}

}
