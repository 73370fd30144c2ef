package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import it.galrivex.mobile.commonassets.NullChecks;
import it.galrivex.mobile.commonassets.util.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Keep
public class SirenEntity extends AbstractSirenObjectWithProperties implements HasClassType {
	
	// Property marking an entity whose navigation has been normalized.
	public static final String NORMALIZED_PROPERTY = "fake_navigation_normalized";
	
	@SerializedName("class")
	private List<String> classType;
	
	@SerializedName("rel")
	private List<String> rel;
	
	@SerializedName("links")
	private List<SirenLink> links;
	
	private SirenEntityVisitor performAction;
	
	@SerializedName("actions")
	private List<SirenAction> actions;	
	@SerializedName("entities")
	private List<SirenEntity> embeddedEntities;
	@SerializedName("title")
	private String title;	
	@SerializedName("googleAnalyticsTrackingImpressionContext")
	private SirenAnnotation googleAnalyticsTrackingImpressionContext;	
	@SerializedName("googleAnalyticsContext")
	private List<AbstractSirenNode> googleAnalyticsContext;	
	@SerializedName("googleAnalyticsTrackingScreenView")
	private AnalyticsScreenView googleAnalyticsTrackingScreenView;	
	@SerializedName("googleAnalyticsTrackingPromoView")
	private AnalyticsPromoView googleAnalyticsTrackingPromoView;
	@SerializedName("googleAnalyticsTrackingPromoClick")
	private AnalyticsPromoClick googleAnalyticsTrackingPromoClick;	
	@SerializedName("googleAnalyticsTrackingImpression")
	private AnalyticsTrackingImpression googleAnalyticsTrackingImpression;	
	@SerializedName("googleAnalyticsTrackEvent")
	private SirenCollection googleAnalyticsTrackEvent;
	@SerializedName("googleAnalyticsTrackingTrolley")
	private SirenMarker googleAnalyticsTrackingTrolley;	
	@SerializedName("firebaseAddToWishListEvent")
	private FirebaseAddToWishListEvent firebaseAddToWishListEvent;	
	@SerializedName("firebaseTrackingCheckout")
	private FirebaseTrackingCheckout firebaseTrackingCheckout;	
	@SerializedName("multipleFirebaseTrackingCheckout")
	private List<FirebaseTrackingCheckout> multipleFirebaseTrackingCheckout;	
	@SerializedName("googleAnalyticsTrackingProduct")
	private AnalyticsTrackingProduct googleAnalyticsTrackingProduct;	
	@SerializedName("googleAnalyticsTrackingProductDetail")
	private AnalyticsTrackingProductDetail googleAnalyticsTrackingProductDetail;	
	@SerializedName("googleAnalyticsTrackingCheckout")
	private AnalyticsTrackingCheckout googleAnalyticsTrackingCheckout;	
	@SerializedName("googleAnalyticsTransaction")
	private AbstractSirenPart googleAnalyticsTransaction;	
	@SerializedName("productQuantityIds")
	private List<SirenHolder> productQuantityIds;	
	@SerializedName("accessibility")
	private Accessibility accessibility;	
	@SerializedName("firebaseGenericTrackEvent")
	private FirebaseGenericTrackEvent firebaseGenericTrackEvent;	
	@SerializedName("parameters")
	private HashMap<String,String> parameters;
	
	private SirenLink self;
	private String sirenCompleteLink;	
	public static class Builder {
		public List<String> classTypes = new ArrayList<>();
		public String title;
		public SirenAnnotation impressionContext;
		public List<AbstractSirenNode> analyticsContexts = null;
		public AnalyticsScreenView screenView;
		public AnalyticsPromoView promoView;
		public AnalyticsPromoClick promoClick;
		public AnalyticsTrackingImpression impression;
		public SirenCollection trackEvent;
		public SirenMarker trolley;
		public FirebaseAddToWishListEvent addToWishListEvent;
		public FirebaseTrackingCheckout firebaseCheckout;
		public List<FirebaseTrackingCheckout> firebaseCheckouts = null;
		public AnalyticsTrackingProduct trackingProduct;
		public AnalyticsTrackingProductDetail productDetail;
		public AnalyticsTrackingCheckout analyticsCheckout;
		public AbstractSirenPart transaction;
		public List<SirenHolder> productQuantityIds = null;
		public Accessibility accessibility;
		public FirebaseGenericTrackEvent genericTrackEvent;
		public List<SirenEntity> entities = new ArrayList<>();
		public List<SirenAction> actions = new ArrayList<>();
		public List<SirenLink> links = new ArrayList<>();
		public List<String> rel = new ArrayList<>();
		public Map<String, String> properties = new LinkedHashMap<>();
		public SirenEntityVisitor uiEventAction = null;
		
		public Builder() {
			
		}

		public static Builder create() {
			return new Builder();
		}
		
		/**
	     * Adds a single element to {@code classTypes} list.
	     * class type
	     * @param element A classType element
	     * @return this {@code Builder} object
	     */
		public Builder addClassType(String element) {
			this.classTypes.add(NullChecks.checkNotNull(element, "classType element"));
			return this;
		}
		
		/**
		 * Adds several {@code classTypes} elements in something iterable.
		 * class type
		 *
		 * @param elements At least one {@code classTypes} element.
		 * @return this {@code Builder} object
		 */
		public Builder addClassTypes(Iterable<String> elements) {
			for (String e : elements) {
				this.classTypes.add(NullChecks.checkNotNull(e, "classType element"));
			}
			return this;
		}
		
		/**
	     * Sets the title.
	     * @param value of property title
	     * @return this {@code Builder} object
	     */
		public Builder withTitle(String value) {
			this.title = value;
			return this;
		}

		/**
	     * Adds impression context.
	     * @param value of impression context
	     * @return this {@code Builder} object
	     */
		public Builder withImpressionContext(SirenAnnotation value) {
			this.impressionContext = value;
			return this;
		}

		/**
	     * Adds the google analytics tracking screen view context
	     * tracking screen view context
	     * @param value of tracking screen view context
	     * @return this {@code Builder} object
	     */
		public Builder withScreenView(AnalyticsScreenView value) {
			this.screenView = value;
			return this;
		}

		/**
	     * Adds the google analytics tracking promo view context
	     * tracking analytics tracking promo view context
	     * @param value of tracking analytics tracking promo view context
	     * @return this {@code Builder} object
	     */
		public Builder withPromoView(AnalyticsPromoView value) {
			this.promoView = value;
			return this;
		}

		/**
	     * Adds the google analytics tracking promo click context
	     * tracking analytics tracking promo click context
	     * @param value of tracking analytics tracking promo click context
	     * @return this {@code Builder} object
	     */
		public Builder withPromoClick(AnalyticsPromoClick value) {
			this.promoClick = value;
			return this;
		}

		/**
	     * Adds the google analytics tracking impression.
	     * @param value of tracking impression
	     * @return this {@code Builder} object
	     */
		public Builder withImpression(AnalyticsTrackingImpression value) {
			this.impression = value;
			return this;
		}

		/**
	     * Adds the analytics context.
	     * @param element some analytics context elements
	     * @return this {@code Builder} object
	     */
		public Builder addAnalyticsContexts(Iterable<AbstractSirenNode> element) {
			NullChecks.checkNotNull(element, "googleAnalyticsContext element");
			// The list is created before iterating, so even an empty iterable makes the built
			// entity carry an empty list instead of null.
			if(analyticsContexts == null) analyticsContexts = new ArrayList<>();
			for (AbstractSirenNode e : element) {
				this.analyticsContexts.add(NullChecks.checkNotNull(e, "googleAnalyticsContext element"));
			}
			return this;
		}

		/**
	     * Adds the analytics track event.
	     * @param value of track event
	     * @return this {@code Builder} object
	     */
		public Builder withTrackEvent(SirenCollection value) {
			this.trackEvent = value;
			return this;
		}

		/**
	     * Adds the analytics trolley.
	     * @param value of trolley
	     * @return this {@code Builder} object
	     */
		public Builder withTrolley(SirenMarker value) {
			this.trolley = value;
			return this;
		}

		/**
	     * Adds the analytics add to wish list event.
	     * @param value of add to wish list event
	     * @return this {@code Builder} object
	     */
		public Builder withAddToWishListEvent(FirebaseAddToWishListEvent value) {
			this.addToWishListEvent = value;
			return this;
		}

		/**
	     * Adds the analytics single checkout event.
	     * @param value of single checkout event
	     * @return this {@code Builder} object
	     */
		public Builder withFirebaseCheckout(FirebaseTrackingCheckout value) {
			this.firebaseCheckout = value;
			return this;
		}

		/**
	     * Adds the analytics multiple checkout events.
	     * multiple checkout events
	     * @param element of multiple checkout events
	     * @return this {@code Builder} object
	     */
		public Builder addFirebaseCheckouts(Iterable<FirebaseTrackingCheckout> element) {
			NullChecks.checkNotNull(element, "multipleFirebaseTrackingCheckout element");
			// As with analytics contexts, an empty iterable still turns null into an empty list.
			if(firebaseCheckouts == null) firebaseCheckouts = new ArrayList<>();
			for (FirebaseTrackingCheckout e : element) {
				this.firebaseCheckouts.add(NullChecks.checkNotNull(e, "multipleFirebaseTrackingCheckout element"));
			}
			return this;
		}

		/**
	     * Adds the analytics product tracking.
	     * @param value of product tracking
	     * @return this {@code Builder} object
	     */
		public Builder withTrackingProduct(AnalyticsTrackingProduct value) {
			this.trackingProduct = value;
			return this;
		}

		/**
	     * Adds the analytics product detail.
	     * @param value of product detail
	     * @return this {@code Builder} object
	     */
		public Builder withProductDetail(AnalyticsTrackingProductDetail value) {
			this.productDetail = value;
			return this;
		}

		/**
	     * Adds the analytics checkout.
	     * @param value of checkout
	     * @return this {@code Builder} object
	     */
		public Builder withAnalyticsCheckout(AnalyticsTrackingCheckout value) {
			this.analyticsCheckout = value;
			return this;
		}

		/**
	     * Adds the analytics transaction.
	     * @param value of transaction
	     * @return this {@code Builder} object
	     */
		public Builder withTransaction(AbstractSirenPart value) {
			this.transaction = value;
			return this;
		}

		/**
	     * Add value.
	     * @param element some product id
	     * @return this {@code Builder} object
	     */
		public Builder addProductQuantityIds(Iterable<SirenHolder> element) {
			NullChecks.checkNotNull(element, "productQuantityIds element");
			// As with analytics contexts, an empty iterable still turns null into an empty list.
			if(productQuantityIds == null) productQuantityIds = new ArrayList<>();
			for (SirenHolder e : element) {
				this.productQuantityIds.add(NullChecks.checkNotNull(e, "productQuantityIds element"));
			}
			return this;
		}

		/**
	     * Adds the accessibility.
	     * @param value of accessibility
	     * @return this {@code Builder} object
	     */
		public Builder withAccessibility(Accessibility value) {
			this.accessibility = value;
			return this;
		}

		/**
	     * Adds the firebase generic track event.
	     * @param value of firebase generic track event
	     * @return this {@code Builder} object
	     */
		public Builder withGenericTrackEvent(FirebaseGenericTrackEvent value) {
			this.genericTrackEvent = value;
			return this;
		}

		/**
	     * Adds a single element to {@code embeddedEntities} list.
	     * embedded entities
	     * @param element A embeddedEntities element
	     * @return this {@code Builder} object
	     */
		public Builder addEmbeddedEntity(SirenEntity element) {
			// A null element is skipped without notice, whereas addEmbeddedEntities passes each
			// element through checkNotNull.
			if(element != null)
				this.entities.add(element);
			return this;
		}
		
		/**
		 * Adds several {@code embeddedEntities} elements in something iterable.
		 * embedded entities
		 *
		 * @param elements At least one {@code embeddedEntities} element.
		 * @return this {@code Builder} object
		 */
		public Builder addEmbeddedEntities(Iterable<SirenEntity> elements) {
			for (SirenEntity e : elements) {
				this.entities.add(NullChecks.checkNotNull(e, "embeddedEntities element"));
			}
			return this;
		}

		/**
	     * Adds a single element to {@code links} list.
	     * links
	     * @param element A links element
	     * @return this {@code Builder} object
	     */
		public Builder addLink(SirenLink element) {
			this.links.add(NullChecks.checkNotNull(element, "links element"));
			return this;
		}
		
		/**
		 * Adds several {@code links} elements in something iterable.
		 * links
		 *
		 * @param elements At least one {@code links} element.
		 * @return this {@code Builder} object
		 */
		public Builder addLinks(Iterable<SirenLink> elements) {
			for (SirenLink e : elements) {
				this.links.add(NullChecks.checkNotNull(e, "links element"));
			}
			return this;
		}

		/**
	     * Adds a single element to {@code rel} list.
	     * rel
	     * @param element A rel element
	     * @return this {@code Builder} object
	     */
		public Builder addRelValue(String element) {
			this.rel.add(NullChecks.checkNotNull(element, "rel element"));
			return this;
		}

		/**
		 * Adds several {@code rel} elements in something iterable.
		 * rel
		 *
		 * @param elements At least one {@code rel} element.
		 * @return this {@code Builder} object
		 */
		public Builder addRel(Iterable<String> elements) {
			for (String e : elements) {
				this.rel.add(NullChecks.checkNotNull(e, "rel element"));
			}
			return this;
		}

		/**
		 * Adds several {@code properties} elements in ralwmap
		 *
		 * @param values At least one {@code properties} elements
		 * @return this {@code Builder} object
		 */
		public Builder addProperties(Map<String,String> values) {
			for (Map.Entry<String,String> e : values.entrySet()) {
				final String key = e.getKey();
				final String value = e.getValue();
				// LinkedHashMap keeps first-insertion order. A repeated key replaces the value but
				// keeps its original position.
				this.properties.put(NullChecks.checkNotNull(key, "propertiesAsRawMap key"),
						NullChecks.checkNotNull(value, "propertiesAsRawMap value"));
			}
			return this;
		}

		/**
		 * Adds one {@code properties} element
		 *
		 * @param property the property key
		 * @param value the property value
		 * @return this {@code Builder} object
		 */
		public Builder addProperty(String property,String value) {
			this.properties.put(NullChecks.checkNotNull(property, "propertiesAsRawMap key"),
					NullChecks.checkNotNull(value, "propertiesAsRawMap value"));
			return this;
		}

		/**
	     * Adds several {@code actions} elements in something iterable.
	     * @param element the actions elements
	     * @return this {@code Builder} object
	     */
		public Builder addActions(Iterable<SirenAction> element) {
			for (SirenAction e : element) {
				this.actions.add(NullChecks.checkNotNull(e, "actions element"));
			}

			return this;
		}

		/**
		 * Creates a new {@link SirenEntity} instance.
		 * @return the new entity
		 */
		public SirenEntity build() {
			// classTypes, entities, actions, links and rel are passed on without copying. The
			// built entity therefore shares those lists with this builder, and later add calls on
			// the builder change the entity too. Calling build twice gives two entities sharing
			// them. Only the three lazily created lists are copied, and each stays null in the
			// entity unless its add method was called.
			return new SirenEntity(classTypes, title, impressionContext, analyticsContexts == null ? null : new ArrayList<>(analyticsContexts), screenView, promoView, promoClick, impression, trackEvent, trolley, addToWishListEvent, firebaseCheckout, firebaseCheckouts == null ? null : new ArrayList<>(firebaseCheckouts), trackingProduct, productDetail, analyticsCheckout, transaction, productQuantityIds == null ? null : new ArrayList<>(productQuantityIds), accessibility, genericTrackEvent, entities, actions, links, rel, properties, uiEventAction);
		}
		
		/**
		 * Fill the builder with the given {@link Object} instance. Note that
		 * copy data is made at a shallow level.
		 * @param instance instance that must be used to initialize Builder
		 * @return this {@code Builder} object
		 */
		public final Builder from(SirenEntity instance) {
			NullChecks.checkNotNull(instance, "instance");
			// Lists are appended to, not replaced, so only a fresh Builder yields a plain copy.
			// The elements are the same objects as in the source.
			copyFrom(instance);
			return this;
		}

		/**
		 * Merges the object into what the builder already holds. List values are appended, and
		 * single values overwrite only when the source value is non-null, so copying the same
		 * object twice duplicates list entries. The two bits make title and class types come only
		 * from the first branch that handles them, since one object can pass several instanceof
		 * checks. Example: the value 3 (both pending) becomes 2 once the SirenNode branch clears
		 * bit 0x1, then 0 once class types are copied.
		 */
		public final void copyFrom(Object object) {
			// bit 0x1: title not yet copied, bit 0x2: class types not yet copied
			long unsetProperties = 3;

			if (object instanceof SirenNode) {
				SirenNode instance = (SirenNode) object;
				// A SirenEntity is a SirenNode, and its getTitle always returns null, so no title
				// is taken from an entity here.
				String title = instance.getTitle();
				if (title != null) {
					withTitle(title);
				}
				// Bit 0x1 is cleared whether or not a title was found, so a null title here is not
				// tried again in the SirenEntity branch.
				unsetProperties = unsetProperties & 0xfffffffffffffffeL;
			}
			if (object instanceof SirenEntity) {
				SirenEntity instance = (SirenEntity) object;
				AnalyticsTrackingImpression impressionValue = instance.getGoogleAnalyticsTrackingImpression();
				if (impressionValue != null) { 
					withImpression(impressionValue);			
				}
				// addEmbeddedEntities, addRel, addLinks, addActions and addClassTypes iterate
				// their argument. A null list on the source entity therefore throws
				// NullPointerException in the for-each loop.
				addEmbeddedEntities(instance.getEmbeddedEntities());
				Accessibility accessibilityValue = instance.getAccessibility();
				if (accessibilityValue != null) {
					withAccessibility(accessibilityValue);
				}
				AnalyticsTrackingProductDetail productDetailValue = instance.getGoogleAnalyticsTrackingProductDetail();
				if (productDetailValue != null) {
					withProductDetail(productDetailValue);
				}
				AnalyticsScreenView screenValue = instance.getGoogleAnalyticsTrackingScreenView();
				if (screenValue != null) {
					withScreenView(screenValue);
				}
				AnalyticsPromoView promoValue = instance.getGoogleAnalyticsTrackingPromoView();
				if (promoValue != null) {
					withPromoView(promoValue);
				}
				FirebaseAddToWishListEvent wlValue = instance.getFirebaseAddToWishListEvent();
				if (wlValue != null) {
					withAddToWishListEvent(wlValue);
				}
				FirebaseTrackingCheckout fcValue = instance.getFirebaseTrackingCheckout();
				if (fcValue != null) {
					withFirebaseCheckout(fcValue);
				}
				if((unsetProperties & 0x1) != 0) {
					String instanceTitle = instance.getTitle();
					if (instanceTitle != null) {
						withTitle(instanceTitle);
					}
					unsetProperties = unsetProperties & 0xfffffffffffffffeL;
				}
				AbstractSirenPart transactionValue = instance.getGoogleAnalyticsTransaction();
				if (transactionValue != null) {
					withTransaction(transactionValue);
				}
				FirebaseGenericTrackEvent eventValue = instance.getFirebaseGenericTrackEvent();
				if (eventValue != null) {
					withGenericTrackEvent(eventValue);
				}
				SirenAnnotation impressionContextValue = instance.getGoogleAnalyticsTrackingImpressionContext();
				if (impressionContextValue != null) {
					withImpressionContext(impressionContextValue);
				}
				AnalyticsTrackingProduct trackingProductValue = instance.getGoogleAnalyticsTrackingProduct();
				if (trackingProductValue != null) {
					withTrackingProduct(trackingProductValue);
				}
				List<AbstractSirenNode> analyticsContextsValue = instance.getGoogleAnalyticsContext();
				if(analyticsContextsValue != null) {
					addAnalyticsContexts(analyticsContextsValue);
				}
				SirenCollection trackEventValue = instance.getGoogleAnalyticsTrackEvent();
				if(trackEventValue != null) {
					withTrackEvent(trackEventValue);
				}
				AnalyticsTrackingCheckout checkoutValue = instance.getGoogleAnalyticsTrackingCheckout();
				if(checkoutValue != null) {
					withAnalyticsCheckout(checkoutValue);
				}
				AnalyticsPromoClick promoClickValue = instance.getGoogleAnalyticsTrackingPromoClick();
				if(promoClickValue != null) {
					withPromoClick(promoClickValue);
				}
				List<SirenHolder> productQuantityIdsValue = instance.getProductQuantityIds();
				if(productQuantityIdsValue != null) {
					addProductQuantityIds(productQuantityIdsValue);
				}
				SirenMarker trolleyValue = instance.getGoogleAnalyticsTrackingTrolley();
				if(trolleyValue != null) {
					withTrolley(trolleyValue);
				}
				addRel(instance.getRel());
				addLinks(instance.getLinks());
				List<FirebaseTrackingCheckout> firebaseCheckoutsValue = instance.getMultipleFirebaseTrackingCheckout();
				if(firebaseCheckoutsValue != null) {
					addFirebaseCheckouts(firebaseCheckoutsValue);
				}
				addActions(instance.getActions());
				// For a SirenEntity the class types are copied here and bit 0x2 is cleared, so the
				// HasClassType branch below acts only for other types.
				if((unsetProperties & 0x2) != 0) {
					addClassTypes(instance.getClassType());
					unsetProperties = unsetProperties & 0xfffffffffffffffdL;
				}
			}
			if (object instanceof HasClassType) {
				HasClassType instance = (HasClassType) object;
				if((unsetProperties & 0x2) != 0) {
					addClassTypes(instance.getClassType());
					unsetProperties = unsetProperties & 0xfffffffffffffffdL;
				}
			}
			if (object instanceof AbstractSirenObjectWithProperties) {
				AbstractSirenObjectWithProperties instance = (AbstractSirenObjectWithProperties) object;
				// This runs for every SirenEntity. Keys already in the builder are replaced by the
				// source's values.
				addProperties(instance.getProperties());
			}
		}

		/**
	     * Replaces all {@link HasClassType#getClassType() elements} of {@code classTypes} list with elements of some other collection.
	     * @param elements An array of classTypes elements to set
	     * @return this {@code Builder} object
	     */
		@SuppressWarnings("unused")
		public Builder replaceClassTypes(Iterable<String> elements) {
			classTypes.clear();
			return addClassTypes(elements);
		}
		
		/**
		 * Replaces all elements of {@code properties} map with elements of some other map.
		 * @param values the properties elements to set
		 * @return this {@code Builder} object
		 */
		@SuppressWarnings("unused")
		public Builder replaceProperties(Map<String,String> values) {
			properties.clear();
			return addProperties(values);
		}
	}
	
	private SirenEntity(List<String> classType, String title, SirenAnnotation googleAnalyticsTrackingImpressionContext, List<AbstractSirenNode> googleAnalyticsContext, AnalyticsScreenView googleAnalyticsTrackingScreenView, AnalyticsPromoView googleAnalyticsTrackingPromoView, AnalyticsPromoClick googleAnalyticsTrackingPromoClick, AnalyticsTrackingImpression googleAnalyticsTrackingImpression, SirenCollection googleAnalyticsTrackEvent, SirenMarker googleAnalyticsTrackingTrolley, FirebaseAddToWishListEvent firebaseAddToWishListEvent, FirebaseTrackingCheckout firebaseTrackingCheckout, List<FirebaseTrackingCheckout> multipleFirebaseTrackingCheckout, AnalyticsTrackingProduct googleAnalyticsTrackingProduct, AnalyticsTrackingProductDetail googleAnalyticsTrackingProductDetail, AnalyticsTrackingCheckout googleAnalyticsTrackingCheckout, AbstractSirenPart googleAnalyticsTransaction, List<SirenHolder> productQuantityIds, Accessibility accessibility, FirebaseGenericTrackEvent firebaseGenericTrackEvent, List<SirenEntity> embeddedEntities, List<SirenAction> actions, List<SirenLink> links, List<String> rel, Map<String,String> properties, SirenEntityVisitor performAction) {
		this.classType = classType;
		this.title = title;
		this.googleAnalyticsTrackingImpressionContext = googleAnalyticsTrackingImpressionContext;
		this.googleAnalyticsContext = googleAnalyticsContext;
		this.googleAnalyticsTrackingScreenView = googleAnalyticsTrackingScreenView;
		this.googleAnalyticsTrackingPromoView = googleAnalyticsTrackingPromoView;
		this.googleAnalyticsTrackingPromoClick = googleAnalyticsTrackingPromoClick;
		this.googleAnalyticsTrackingImpression = googleAnalyticsTrackingImpression;
		this.googleAnalyticsTrackEvent = googleAnalyticsTrackEvent;
		this.googleAnalyticsTrackingTrolley = googleAnalyticsTrackingTrolley;
		this.firebaseAddToWishListEvent = firebaseAddToWishListEvent;
		this.firebaseTrackingCheckout = firebaseTrackingCheckout;
		this.multipleFirebaseTrackingCheckout = multipleFirebaseTrackingCheckout;
		this.googleAnalyticsTrackingProduct = googleAnalyticsTrackingProduct;
		this.googleAnalyticsTrackingProductDetail = googleAnalyticsTrackingProductDetail;
		this.googleAnalyticsTrackingCheckout = googleAnalyticsTrackingCheckout;
		this.googleAnalyticsTransaction = googleAnalyticsTransaction;
		this.productQuantityIds = productQuantityIds;
		this.accessibility = accessibility;
		this.firebaseGenericTrackEvent = firebaseGenericTrackEvent;
		this.embeddedEntities = embeddedEntities;
		this.actions = actions;
		this.links = links;
		this.rel = rel;
		this.setProperties(properties);
		this.performAction = performAction;

		// This runs only after every field and the properties are in place. parameters is not set
		// here, so it stays null on builder-made entities, while the no-arg constructor gives it
		// an empty map.
		super.init();
	}

	@SuppressWarnings("SameParameterValue")
	public void setBackgroundColor(String value) {
		getProperties().put("bgColor", value);
	}

	/**
	 * Stores the int in decimal under "bg", a different key from the "bgColor" used by
	 * setBackgroundColor. Example: 0xFF0000 is stored as "16711680", and 0xFFFF0000 as "-65536".
	 */
	public void setBackground(int color) {
		getProperties().put("bg", String.valueOf(color));
	}

	@SuppressWarnings("SameParameterValue")
	public void setBackgroundColor(int color) {
		String hexValue = ColorUtils.toHexColor(color);
		setBackgroundColor(hexValue);
	}

	public void setDisabled(boolean disabled) {
		getProperties().put("disabled", String.valueOf(disabled));
	}

	public void setSelected(boolean selected) {
		getProperties().put("selected", String.valueOf(selected));
	}

	/**
	 * An absent key gives false. Boolean.parseBoolean treats only "true", in any letter case, as
	 * true, so any other stored text also reads as false.
	 */
	public boolean isDisabled() {
		return getProperties().get("disabled") != null ?
				Boolean.parseBoolean(getProperties().get("disabled")) :
				false;
	}

	/**
	 * Same rule as isDisabled, applied to the "selected" key.
	 */
	public boolean isSelected() {
		return getProperties().get("selected") != null ?
				Boolean.parseBoolean(getProperties().get("selected")) :
				false;
	}

	public boolean isNormalized() {
		// True only when the stored value is "true" in any letter case; an absent key reads as
		// false.
		return getProperties().containsKey(NORMALIZED_PROPERTY) && getProperties().get(NORMALIZED_PROPERTY).equalsIgnoreCase("true");
	}

	public void setNormalized(boolean normalized) {
		getProperties().put(NORMALIZED_PROPERTY, String.valueOf(normalized));
	}

	public boolean isPopup() {
		// "popupAuto" counts as a popup, so isPopupAuto implies isPopup; "bottomSheet" counts as
		// well.
		return getClassType().contains("popup") || getClassType().contains("popupAuto") || getClassType().contains("bottomSheet");
	}

	public boolean isPopupAuto() {
		return getClassType().contains("popupAuto");
	}

	@SuppressWarnings("UnusedReturnValue")
	public SirenEntity(String systemName) {
		this();
		// systemName is added as given, so a null argument puts a null entry in the class type
		// list.
		classType.add(systemName);
	}
	
	public SirenEntity() {
		classType = new ArrayList<>();
		links = new ArrayList<>();
		// ArrayMap iterates in key-hash order, not insertion order, so property order here differs
		// from that of entities made by the Builder, which uses a LinkedHashMap.
		final androidx.collection.ArrayMap<String, String> nameValueMap = new androidx.collection.ArrayMap<>();
		setProperties(nameValueMap);
		actions = new ArrayList<>();
		embeddedEntities = new ArrayList<>();
		rel = new ArrayList<>();
		parameters = new LinkedHashMap<>();
	}

	public static class SelfEntityFactory {
		/**
		 * Create a new SIREN entity that represents the given local asset
		 */
		public static SirenEntity create(@Nullable LocalAsset localAsset) {
			// A null local asset yields the class type "unknown". The entity gets rel "self" but
			// no links.
			return Builder.create()
					.addClassType(localAsset != null ? localAsset.getLocalClass() : "unknown")
					.addRelValue("self")
					.build();
		}
	}

	/**
	 * Adds a child Siren entity.
	 * @param embeddedEntity Embedded entity
	 */
	public void add(SirenEntity embeddedEntity) {
		// A null entity is ignored. Unlike setEmbeddedEntities and the Builder, this also sets the
		// child's parent to this entity.
		if (embeddedEntity != null) {
			this.getEmbeddedEntities().add(embeddedEntity);
			embeddedEntity.setParent(this);
		}
	}
	
	/**
	 * Adds all the embedded entities.
	 */
	public void addAll(List<SirenEntity> children) {
		// A null list is ignored, and null elements are skipped by add.
		if (children != null) {
			for (SirenEntity embeddedEntity : children) {
				add(embeddedEntity);
			}
		}
	}

	@Override
	@NonNull
	public Collection<? extends SirenNode> getChildren() {
		// The capacity is only an initial size, and getProperties().size() stands in for the
		// number of getSirenProperties() entries.
		final int size = this.getProperties().size() + this.getEmbeddedEntities().size() + this.getActions().size() + this.getLinks().size();
		final List<SirenNode> children = new ArrayList<>(size);
		// Children are listed as properties, then embedded entities, then actions, then links, and
		// callers that walk or name the children see this order.
		children.addAll(this.getSirenProperties());
		children.addAll(this.getEmbeddedEntities());
		children.addAll(this.getActions());
		children.addAll(this.getLinks());
		return children;
	}

	@Override
	public String getTitle() {
		// Returns null whatever the title field holds, including values given through setTitle or
		// the Builder.
		return null;
	}

	@Override
	public String getNodeName() {
		String nodeName = SirenNavigationUtils.getFirstClassType(this);

		// Falls back to the superclass name when getFirstClassType returns null.
		if (nodeName != null) {
			return nodeName;
		} else {
			return super.getNodeName();
		}
	}

	@Override
	@NonNull
	public androidx.collection.ArrayMap getChildrenByName() {
		final Collection<? extends SirenNode> children = getChildren();
		final androidx.collection.ArrayMap map = new androidx.collection.ArrayMap(children.size());

		for (SirenNode child : children) {
			// Each child gets a fresh iterator over the same children collection, which
			// getChildren built once above.
			final String siblingName = SirenNavigationUtils.getSiblingNodeName(child, children.iterator());
			map.put(siblingName, child);
		}

		return map;
	}

	/**
	 * Get the url link marked with rel "self" from an entity.
	 * @return link a link
	 */
	public SirenLink getSelfLink() {
		// The first successful lookup is cached and kept even if links change later. A null result
		// is not cached, so a missing self link is searched for again on every call.
		if(self == null) {
			self = SirenNavigationUtils.findLinkByRel(this, "self");
		}
		return self;
	}
	/**
	 * Get the complete link of this entity.
	 * @return sirenCompleteLink a link
	 */
	public String getSirenCompleteLink() {
		return  sirenCompleteLink;
	}
	public List<SirenLink> getExternalLinks() {
		List<SirenLink> allLinks = getLinks();
		if(allLinks.isEmpty() == false) {
			// allLinks holds at least one link here, so the capacity is never negative. It allows
			// for one self link but is only a size hint.
			List<SirenLink> externalLinks = new ArrayList<>(allLinks.size() - 1);
			for (SirenLink link : allLinks) {
				// Any link whose rel list contains "self", even alongside other values, is left
				// out.
				if (link.getRel().contains("self") == false) {
					externalLinks.add(link);
				}
			}
			return externalLinks;
		}
		else {
			// Collections.emptyList is immutable, unlike the new list returned when links exist,
			// so callers must not add to the result.
			return Collections.emptyList();
		}
	}

	public Accessibility getAccessibility() {
		return accessibility;
	}

	public List<SirenAction> getActions() {
		return actions;
	}

	public SirenEntityVisitor getPerformAction() {
		return performAction;
	}

	public List<String> getRel() {
		return rel;
	}
	
	/**
	 * Get the class type list (look at class definition).
	 * @return classType a list of string indicating class type
	 */
	@Override
	public List<String> getClassType() {
		return classType;
	}
	
	/**
	 * Get the embedded entities (look at class definition).
	 * @return embedded the embedded entity object
	 */
	public List<SirenEntity> getEmbeddedEntities() {
		return embeddedEntities;
	}
	
	/**
	 * Get the links  (look at class definition).
	 * @return links a entity link
	 */
	public List<SirenLink> getLinks() {
		return links;
	}
	
	/**
	 * Get the google analytics screen view (look at class definition).
	 * @return screenView the screen view tracking data
	 */
	public AnalyticsScreenView getGoogleAnalyticsTrackingScreenView() {
		return googleAnalyticsTrackingScreenView;
	}
	
	/**
	 * Get the google analytics promo view (look at class definition).
	 * @return promoView the promo view tracking data
	 */
	public AnalyticsPromoView getGoogleAnalyticsTrackingPromoView() {
		return googleAnalyticsTrackingPromoView;
	}
	
	/**
	 * Get the google analytics promo click (look at class definition).
	 * @return promoClick the promo click tracking data
	 */
	public AnalyticsPromoClick getGoogleAnalyticsTrackingPromoClick() {
		return googleAnalyticsTrackingPromoClick;
	}
	
	/**
	 * Get the google analytics impressions  (look at class definition)..
	 * @return impression the impression tracking data
	 */
	public AnalyticsTrackingImpression getGoogleAnalyticsTrackingImpression() {
		return googleAnalyticsTrackingImpression;
	}
	
	/**
	 * Get the google analytics impressions context  (look at class definition)..
	 * @return impressionContext the impression context
	 */
	public SirenAnnotation getGoogleAnalyticsTrackingImpressionContext() {
		return googleAnalyticsTrackingImpressionContext;
	}
	
	/**
	 * Get the google analytics context  (look at class definition)..
	 * @return tracking the analytics context
	 */
	public List<AbstractSirenNode> getGoogleAnalyticsContext() {
		return googleAnalyticsContext;
	}
	
	/**
	 * Get the google analytics track event  (look at class definition)..
	 * @return trackEvent the analytics trackEvent
	 */
	public SirenCollection getGoogleAnalyticsTrackEvent() {
		return googleAnalyticsTrackEvent;
	}
	
	/**
	 * Get the google analytics tracking trolley  (look at class definition)..
	 * @return trackingTrolley the analytics trolley
	 */
	public SirenMarker getGoogleAnalyticsTrackingTrolley() {
		return googleAnalyticsTrackingTrolley;
	}
	
	/**
	 * Get the google analytics add to wish list event  (look at class definition)..
	 * @return addToWishListEvent the analytics event
	 */
	public FirebaseAddToWishListEvent getFirebaseAddToWishListEvent() {
		return firebaseAddToWishListEvent;
	}
	/**
	 * Get the google analytics checkout  (look at class definition)..
	 * @return checkout the analytics checkout
	 */
	public FirebaseTrackingCheckout getFirebaseTrackingCheckout() {
		return firebaseTrackingCheckout;
	}
	
	/**
	 * Get the multiple firebase tracking checkouts  (look at class definition)..
	 * @return multipleFirebaseTrackingCheckout the firebase tracking checkouts
	 */
	public List<FirebaseTrackingCheckout> getMultipleFirebaseTrackingCheckout() {
		return multipleFirebaseTrackingCheckout;
	}
	
	/**
	 * Get the google analytics tracking product  (look at class definition)..
	 * @return trackingProduct the analytics tracking product
	 */
	public AnalyticsTrackingProduct getGoogleAnalyticsTrackingProduct() {
		return googleAnalyticsTrackingProduct;
	}
	
	/**
	 * Get the google analytics tracking product detail  (look at class definition)..
	 * @return trackingProductDetail the analytics tracking product details
	 */
	public AnalyticsTrackingProductDetail getGoogleAnalyticsTrackingProductDetail() {
		return googleAnalyticsTrackingProductDetail;
	}
	
	/**
	 * Get the google analytics tracking checkout  (look at class definition)..
	 * @return trackingCheckout the analytics tracking checkout
	 */
	public AnalyticsTrackingCheckout getGoogleAnalyticsTrackingCheckout() {
		return googleAnalyticsTrackingCheckout;
	}
	
	/**
	 * Get the google analytics tracking transaction  (look at class definition)..
	 * @return transaction the analytics tracking transaction
	 */
	public AbstractSirenPart getGoogleAnalyticsTransaction() {
		return googleAnalyticsTransaction;
	}

	/**
	 * Get the product quantity id  (look at class definition)
	 *
	 * @return productQuantityId the product id
	 */
	public List<SirenHolder> getProductQuantityIds() {
		return productQuantityIds;
	}
	
	/**
	 * Get the firebase generic track event  (look at class definition)..
	 * @return firebaseGenericTrackEvent the firebase generic track event
	 */
	public FirebaseGenericTrackEvent getFirebaseGenericTrackEvent() {
		return firebaseGenericTrackEvent;
	}

	/**
	 * Set accessibility.
	 * @param accessibility elements
	 */
	public void setAccessibility(Accessibility accessibility) {
		this.accessibility = accessibility;
	}

	/**
	 * Set class type.
	 * @param classType the class type of the siren resource
	 */
	public void setClassType(List<String> classType) {
		this.classType = classType;
	}
	
	@SuppressWarnings("SameParameterValue")
	public void setClassType(String... names) {
		// Arrays.asList returns a fixed-size view, so its elements are copied into a new ArrayList
		// that later add calls can still grow.
		classType = new ArrayList<>();
		classType.addAll(Arrays.asList(names));
	}

	/**
	 * Set embedded entities.
	 * @param embeddedEntities the siren resource's embeddedEntities
	 */
	public void setEmbeddedEntities(List<SirenEntity> embeddedEntities) {
		this.embeddedEntities = embeddedEntities;
	}
	
	/**
	 * Set the firebase add to wish list event.
	 * @param firebaseAddToWishListEvent the event of add to wish list
	 */
	public void setFirebaseAddToWishListEvent(FirebaseAddToWishListEvent firebaseAddToWishListEvent) {
		this.firebaseAddToWishListEvent = firebaseAddToWishListEvent;
	}

	/**
	 * Set the firebase generic track event.
	 * @param firebaseGenericTrackEvent the firebase generic track event
	 */
	public void setFirebaseGenericTrackEvent(FirebaseGenericTrackEvent firebaseGenericTrackEvent) {
		this.firebaseGenericTrackEvent = firebaseGenericTrackEvent;
	}

	/**
	 * Set the firebase tracking checkout.
	 * @param firebaseTrackingCheckout the firebase tracking checkout
	 */
	public void setFirebaseTrackingCheckout(FirebaseTrackingCheckout firebaseTrackingCheckout) {
		this.firebaseTrackingCheckout = firebaseTrackingCheckout;
	}
	
	/**
	 * Set the google analytics context.
	 * @param gtcon the google analytics context.
	 */
	public void setGoogleAnalyticsContext(List<AbstractSirenNode> gtcon) {
		this.googleAnalyticsContext = gtcon;
	}
	
	/**
	 * Set the google analytics track event.
	 * @param trackEvent the google analytics track event
	 */
	public void setGoogleAnalyticsTrackEvent(SirenCollection trackEvent) {
		this.googleAnalyticsTrackEvent = trackEvent;
	}

	/**
	 * Set google analytics checkout.
	 * @param chechout the google analytics checkout.
	 */
	public void setGoogleAnalyticsTrackingCheckout(AnalyticsTrackingCheckout chechout) {
		this.googleAnalyticsTrackingCheckout = chechout;
	}
	
	/**
	 * Set google analytics impression.
	 * @param impression the google analytics impression.
	 */
	public void setGoogleAnalyticsTrackingImpression(AnalyticsTrackingImpression impression) {
		this.googleAnalyticsTrackingImpression = impression;
	}
	
	/**
	 * Set google analytics impression context.
	 * @param impressionContext the google analytics impressionContext
	 */
	public void setGoogleAnalyticsTrackingImpressionContext(SirenAnnotation impressionContext) {
		this.googleAnalyticsTrackingImpressionContext = impressionContext;
	}
	
	/**
	 * Set google analytics tracking product.
	 * @param trackingProduct the google analytics product.
	 */
	public void setGoogleAnalyticsTrackingProduct(AnalyticsTrackingProduct trackingProduct) {
		this.googleAnalyticsTrackingProduct = trackingProduct;
	}
	
	
	/**
	 * Set google analytics tracking product detail.
	 * @param productDetail the google analytics product.
	 */
	public void setGoogleAnalyticsTrackingProductDetail(AnalyticsTrackingProductDetail productDetail) {
		this.googleAnalyticsTrackingProductDetail = productDetail;
	}

	/**
	 * Set google analytics promo click.
	 * @param promoClick the google analytics promo click dedicated class.
	 */
	public void setGoogleAnalyticsTrackingPromoClick(AnalyticsPromoClick promoClick) {
		this.googleAnalyticsTrackingPromoClick = promoClick;
	}

	/**
	 * Set google analytics promo view.
	 * @param promoView the google analytics promo view dedicated class.
	 */
	public void setGoogleAnalyticsTrackingPromoView(AnalyticsPromoView promoView) {
		this.googleAnalyticsTrackingPromoView = promoView;
	}

	/**
	 * Set google analytics screennview.
	 * @param screenview the google analytics screen view dedicated class.
	 */
	public void setGoogleAnalyticsTrackingScreenView(AnalyticsScreenView screenview) {
		this.googleAnalyticsTrackingScreenView = screenview;
	}

	/**
	 * Set google analytics traking trolley.
	 * @param trolley the google analytics trolley view dedicated Interface.
	 */
	public void setGoogleAnalyticsTrackingTrolley(SirenMarker trolley) {
		this.googleAnalyticsTrackingTrolley = trolley;
	}
	
	/**
	 * Set google analytics transaction.
	 * @param transaction the google analytics transaction.
	 */
	public void setGoogleAnalyticsTransaction(AbstractSirenPart transaction) {
		this.googleAnalyticsTransaction = transaction;
	}

	/**
	 * Set googles analytic list of productQuantityId
	 * @param productQuantityIds for google analytic.
	 */
	public void setProductQuantityIds(List<SirenHolder> productQuantityIds) {
		this.productQuantityIds = productQuantityIds;
	}
	
	public void setLinks(List<SirenLink> links) {
		this.links = links;
	}
	
	public void setMultipleFirebaseTrackingCheckout(List<FirebaseTrackingCheckout> multipleFirebaseTrackingCheckout) {
		this.multipleFirebaseTrackingCheckout = multipleFirebaseTrackingCheckout;
	}
	
	/**
	 * Set rel.
	 * @param rel the siren resource's rel
	 */
	public void setRel(List<String> rel) {
		this.rel = rel;
	}
	
	public void setSelfLink(SirenLink self) {
		this.self = self;
		// self must not be null, since it is dereferenced here. The link's parent is set to this
		// entity directly.
		self.parent = this;
	}

	public void setActions(List<SirenAction> actions) {
		this.actions = actions;
	}

	public void setPerformAction(SirenEntityVisitor uiEventAction) {
		this.performAction = uiEventAction;
	}

	public void setSirenCompleteLink(String link) {
		this.sirenCompleteLink = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
