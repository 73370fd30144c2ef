/*
 * Loads images into an ImageView from Siren data and wires its clicks. bindObject dispatches on
 * node type: properties and links supply a URL directly, and actions take one from their title or
 * "url" property. Entities go through direct URL loading or a spath thumbnail search, then barcode
 * rendering and accessibility. Every load ends in loadImage, which builds one RequestBuilder from
 * the host's image loader, layers options, rotation, corner key, placeholder, fallback and
 * alternate tags, and hands it to an ImageViewTarget. resetImageView clears listeners, navigator
 * bindings and the bitmap, and backs both configure and unbind.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cache.SirenCache;
import app.siren.click.LinkClickListener;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import app.databinding.BindingHost;
import imageloader.ImageManager;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import imageloader.RequestBuilder;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.model.SirenProperty;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.UrlResolver;
import logging.Logger2;
import app.siren2.BindingException;
import app.siren2.StyleResolver;
import spath.SpathExecutor;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * The binding to use when configuring an {@link android.widget.ImageView} with a siren object.
 */
public class SirenImageBinding extends SirenViewBinder
{
	/**
	 * Sent as the margin query parameter of every barcode URI. It is also the width, as reported
	 * by getWidth, that a view must exceed after layout before a deferred barcode load runs.
	 */
	private static final int BARCODE_MARGIN = 20;
    /**
     * Entity property names read by buildBarcodeUri: only barcodeNumber is required, and the other
     * three add optional query parameters.
     */
    public static String barcodeNumberKey = "barcodeNumber";
    public static String barcodeTypeKey = "barcodeType";
    public static String barcodeBgColorKey = "barcodeBgColor";
    public static String barcodeFgColorKey = "barcodeFgColor";

	/**
	 * Passed to UrlResolver when resolving an entity's "url" property, so it must be injected
	 * before loadImageFromEntity runs.
	 */
	@Inject
	SirenCache dataCache;

    public final ImageView.ScaleType scaleType;

	public SirenImageBinding(final ImageView.ScaleType scaleType)
	{

		this.scaleType = scaleType;
	}

    /**
     * Undoes a previous binding in three steps: the superclass unbind, then the navigator's hold
     * on this view, then the bitmap. A reused view therefore shows nothing stale while its next
     * load is pending.
     */
    public void resetImageView(BindingHost bindingHost, ImageView imageView, View leadingView) {
        super.unbind(bindingHost, imageView, leadingView);

        bindingHost.getNavigator().unbind(imageView);

        imageView.setImageBitmap(null);
    }

    @Override
    public void configure(BindingHost bindingHost, Object modelObject, View leadingView)
	{

        resetImageView(bindingHost, (ImageView) modelObject, leadingView);
	}

	@Override
	public void configureModel(BindingHost bindingHost, Object modelObject, View leadingView,
	                           Object targetDataModel, Map extraData) throws BindingException
	{

		final ImageView view = (ImageView) modelObject;

		final SirenNode object = (SirenNode) targetDataModel;

		bindObject(bindingHost, view, leadingView, object, extraData);
	}

    @Override
    public void bind(BindingHost bindingHost, View targetView, View leadingView,
                           SirenNode targetDataModel, Map extraData) throws BindingException
    {
        final ImageView view = (ImageView) targetView;

        final SirenNode object = targetDataModel;

        bindObject(bindingHost, view, leadingView, object, extraData);
    }

	/**
	 * A node that matches none of the four types leaves the view untouched. The order of the
	 * instanceof checks decides which branch a node takes if it matches more than one type.
	 */
	public void bindObject(BindingHost context, ImageView imageView, View leadingView,
	                       SirenNode siren, Map<String, ? extends Object> extraData) throws BindingException
	{
		if (siren instanceof SirenProperty)
		{

			bindProperty(context, imageView, (SirenProperty) siren);
		}
		else if (siren instanceof SirenLink)
		{

			bindLink(context, imageView, (SirenLink) siren);
		}
		else if (siren instanceof SirenAction)
		{

			final SirenAction action = (SirenAction) siren;

			final Map<String, String> properties = action.getProperties();

			// An action with no properties uses its title as the image URL and skips the
			// superclass bind. Otherwise bindActionView reads the "url" property and runs the
			// superclass bind.
			if (properties.isEmpty())
			{

				bindActionTitle(context, extraData, imageView, action);
			}
			else
			{
				bindActionView(context, imageView, leadingView, action, extraData);
			}
		}
		else if (siren instanceof SirenEntity)
		{

			final SirenEntity entity = (SirenEntity) siren;
			// Image first, then barcode, then accessibility. The barcode step only loads when
			// buildBarcodeUri finds a non-blank barcodeNumber.
			bindEntityImage(context, imageView, leadingView, entity, extraData);
			bindBarcode(context, entity, imageView, extraData);
			bindAccessibilityLabel(entity, imageView);
		}
	}

	/**
	 * Android specific accessibility binding.
	 */
	public void bindAccessibilityLabel(SirenEntity entity, ImageView view) {
		// Only a non-blank label reaches the superclass. A null accessibility object or a blank
		// label leaves the view's accessibility as it was.
		if (entity.getAccessibility() != null && !StringUtils.isBlank(entity.getAccessibility().getLabel())) {
            super.applyAccessibility(entity, view);
        }
	}

	/**
	 * Every request in loadImage gets its target from this method, which pairs the view with the
	 * rotation value.
	 */
	public ImageViewTarget createCornerTransform(ImageView imageView, float rotation)
	{
		return new ImageViewTarget(imageView, rotation);
	}

	/**
	 * Loads a link.
	 *
	 * @param context
	 * 		The binding context.
	 * @param imageView
	 * 		The {@link ImageView} to bind.
	 * @param link
	 * 		The link to bind
	 */
	public void bindLink(BindingHost context, ImageView imageView, SirenLink link) {

		// The link's title serves as the image URL. With empty extra data, only the view's tag
		// options can alter the request.
		loadImage(context, Collections.<String, Object>emptyMap(), imageView, link.getTitle(), null, null, null, 0, 0f);

		setLinkClickListener(context, imageView, link);
	}

	/**
	 * A null link sets no listener, leaving any existing click listener in place.
	 */
	public void setLinkClickListener(BindingHost bindingHost, ImageView imageView, SirenLink link) {
		if (link != null) {
			imageView.setOnClickListener(new LinkClickListener(bindingHost.getContext(), link));
		}

	}

	/**
	 * Looks for an image with spath, trying "thumb" first and "image_url" only when that yields
	 * null. A found property is loaded by bindProperty. Its click goes to the first action if any
	 * exist, else to a next-rel link, else to a modal-rel link. A malformed expression is logged
	 * and rethrown as BindingException. When neither expression finds anything, only a log line is
	 * written.
	 */
	public final void bindThumbnail(BindingHost context, ImageView imageView, SirenEntity entity, Map<String, ? extends Object> extraData) throws BindingException {

		// Search the thumbnail inside the entity
		SirenProperty thumb = null;
		try
		{
			SpathExecutor executor = context.getContext().getSpathExecuter();
			// The result is cast to SirenProperty, so the expression is expected to resolve to a
			// property node or to null.
			thumb = (SirenProperty) executor.evaluate(entity, "thumb");

			if (thumb == null) {
				thumb = (SirenProperty) executor.evaluate(entity, "image_url");
			}
		}
		catch (SpathException e)
		{

			Logger2.error(
					e,
					"The expression %s in class %s is not well-formed. Please fix it and relaunch the application.",
					"thumb",
					getClass().getSimpleName()
			);
			throw new BindingException("Malformed SPath expression in ImageView configuration with a siren entity", e);
		}


		if(thumb != null) {
			// Bind the thumbnail in this entity
			bindProperty(context, imageView, thumb);

			// Actions take precedence over links. "parentObject" is read from extraData, so
			// extraData must be non-null, and a missing entry passes a null parent.
			if (!entity.getActions().isEmpty()) {
				// Intercept the click of the image view
				setActionClickListener(context, imageView, ListUtils.getFirst(entity.getActions()), (SirenNode) extraData.get("parentObject"));
			}
			else if (!entity.getLinks().isEmpty()) {

				//try to find next or modal link
				SirenLink link = SirenNavigationUtils.findLinkByRel(entity, SirenNode.NavigationType.next.name());

				// If neither rel exists, link stays null and setLinkClickListener sets nothing.
				if (link == null) {
					link = SirenNavigationUtils.findLinkByRel(entity, SirenNode.NavigationType.modal.name());
				}

				setLinkClickListener(context, imageView,link);
			}
		}
		else {

			Logger2.log("The ImageView %s has not been configured because there was no image to set. See siren entity %s", imageView.getTag(), entity.getNodeName());
		}
	}

	/**
	 * Loads a property.
	 *
	 * @param context
	 * 		The binding context.
	 * @param imageView
	 * 		The {@link ImageView} to bind.
	 * @param property
	 * 		The property to bind
	 */
	public void bindProperty(BindingHost context, ImageView imageView, SirenProperty property) {

		// The property's value is used as the image URL or resource name, with no options beyond
		// the view's tag options.
		loadImage(context, Collections.<String, Object>emptyMap(), imageView, property.getValue(), null, null, null, 0, 0f);
	}

    public final String buildBarcodeUri(BindingHost context, SirenEntity entity) {
        Map<String, String> properties = entity.getProperties();
        final String barcodeNumber = properties.get(barcodeNumberKey);
        if (!StringUtils.isBlank(barcodeNumber)) {
            final StyleResolver styleResolver = context.getSession();
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("barcode");
            builder.authority(barcodeNumber);
            String value = properties.get(barcodeTypeKey);
            if (!StringUtils.isBlank(value)) {
                builder.appendQueryParameter("type", value);
            }
            value = properties.get(barcodeBgColorKey);
            if (!StringUtils.isBlank(value)) {
                // A color is first looked up as a style name; when the resolver returns null, the
                // raw property value is sent as it is.
                String color = styleResolver.getString(value);
                if (color == null) {
                    color = value;
                }
                builder.appendQueryParameter("bgColor", color);
            }
            value = properties.get(barcodeFgColorKey);
            if (!StringUtils.isBlank(value)) {
                String color = styleResolver.getString(value);
                if (color == null) {
                    color = value;
                }
                builder.appendQueryParameter("fgColor", color);
            }
            // Margin is always appended, so every URI built here carries margin=20 whatever else
            // was set.
            builder.appendQueryParameter("margin", String.valueOf(BARCODE_MARGIN));
            return builder.build().toString();
        }
        return null;

    }

	/**
	 * Runs the superclass bind first. It then loads directly when "url", "placeholderAsset" or
	 * "resourceId" is a property key, even with a null value; otherwise it falls back to the spath
	 * thumbnail search, which can throw BindingException.
	 */
	public final void bindEntityImage(BindingHost context, ImageView imageView, View leadingView,
								 SirenEntity entity, Map<String, ? extends Object> extraData) throws BindingException {

        super.bind(context, imageView, leadingView, entity, extraData);

		Map<String, String> properties = entity.getProperties();
		if(properties.containsKey("url") || properties.containsKey("placeholderAsset") || properties.containsKey("resourceId")) {
			loadImageFromEntity(context, imageView, leadingView, entity, extraData);
		}	
		else  {
			bindThumbnail(context, imageView, entity, extraData);
		}
	}

	public final void loadImageFromEntity(BindingHost context, ImageView imageView, View leadingView, SirenEntity entity, Map<String, ? extends Object> extraData) {

		Map<String, String> properties = entity.getProperties();

        final String url = UrlResolver.resolveUrl(dataCache, properties.get("url"));
		final String fallbackUrl = properties.get("fallbackUrl");
		final String placeholderAsset = properties.get("placeholderAsset");
		final String fallbackAsset = properties.get("fallbackAsset");
		final String cornerType = entity.getProperties().get("cornerType");
		final String androidRotateDegrees = entity.getProperties().get("rotationDegrees");
		final String barcodeResourceId = entity.getProperties().get("resourceId");
		final String barcodeUri = barcodeResourceId != null ? "resourceId://" + barcodeResourceId : url;
		final String androidCornerRadius = entity.getProperties().get("androidCornerRadius");

		// radius goes into loadImage's rotate parameter and rotate into its rotationLabel. Both
		// default to 0 when the property is missing or unparseable, and loadImage skips rotate
		// unless the value is positive.
		int radius = ParseUtils.parseInt(androidCornerRadius, 0);
		float rotate = ParseUtils.parseFloat(androidRotateDegrees, 0f);

		// With neither a URI nor a placeholder asset, nothing is loaded. The placeholder branch
		// loads the asset itself as the image, with rotation label 0. fallbackUrl travels as an
		// alternate and becomes a request tag only when non-null.
		if(barcodeUri != null) {
			loadImage(context, extraData, imageView, barcodeUri, placeholderAsset, fallbackAsset, cornerType, radius, rotate, fallbackUrl );
		}
		else if(placeholderAsset != null) {
			loadImage(context, extraData, imageView, placeholderAsset, null, fallbackAsset, cornerType, radius, 0, fallbackUrl );
		}
	}

	/**
	 * Loads only when buildBarcodeUri returns a URI. A view that already has a width and height
	 * loads at once. A view whose width or height is still 0 waits for its next layout.
	 */
	public final void bindBarcode(final BindingHost context, final SirenEntity entity, final ImageView imageView, final Map<String, ? extends Object> extraData) {

        int width = imageView.getWidth();
        int height = imageView.getHeight();


		final String barcodeUri = buildBarcodeUri(context, entity);
		if(barcodeUri != null) {
			if(width > 0 && height > 0) {
				final String androidCornerRadius = entity.getProperties().get("androidCornerRadius");
				final int radius = ParseUtils.parseInt(androidCornerRadius, 0);
				final String cornerType = entity.getProperties().get("cornerType");
				loadImage(context, extraData, imageView, barcodeUri, null, null, cornerType, radius, 0f);
			}
			else {
				// Waits for the first layout to know the size of the view
				imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Removing itself first makes the listener fire once. It then loads only
						// if the laid-out width exceeds BARCODE_MARGIN, so a view 20 pixels wide
						// or less never gets the barcode.
						imageView.removeOnLayoutChangeListener(this);
						int width = imageView.getWidth();
						int height = imageView.getHeight();

						if(width > BARCODE_MARGIN && !StringUtils.isBlank(barcodeUri)) {
							// Corner properties are read when the layout arrives, not when the
							// listener was registered.
							final String androidCornerRadius = entity.getProperties().get("androidCornerRadius");
							final int radius = ParseUtils.parseInt(androidCornerRadius, 0);
							final String cornerType = entity.getProperties().get("cornerType");
							loadImage(context, extraData, imageView, barcodeUri, null, null, cornerType, radius, 0f);
						}
					}
				});
			}
		}

    }

	@Override
	public void unbind(BindingHost context, View view, View leadingView) {
		resetImageView(context, (ImageView) view, leadingView);
	}

    public final void bindActionWithUrl(BindingHost context, Map<String, ? extends Object> extraData,
                          ImageView imageView, SirenAction action, SirenNode parentObject,
                          String androidImageUrl) {
        // The click listener is set even without a URL, so an action with no image URL still
        // becomes clickable.
        if (androidImageUrl != null)
        {
            loadImage(context, extraData, imageView, androidImageUrl, null, null, null, 0, 0f);
        }

        setActionClickListener(context, imageView, action, parentObject);
    }

    public void bindActionTitle(final BindingHost bindingHost, final Map<String, ? extends Object> extraData,
                                   final ImageView imageView, final SirenAction action) {
        final String url = action.getTitle();

        // extraData must be non-null; a missing "parentObject" entry yields a null parent.
        final SirenNode parentObject = (SirenNode) extraData.get("parentObject");
        bindActionWithUrl(bindingHost, extraData, imageView, action, parentObject, url);
    }

    public void bindActionView(BindingHost bindingHost, ImageView imageView, View leadingView, SirenAction action, Map<String, ? extends Object> extraData) throws BindingException {
        // The "url" property is read before the superclass bind. Unlike bindActionTitle, this path
        // applies the superclass binding to the view.
        final String url = action.getProperties().get("url");

        super.bind(bindingHost, imageView, leadingView, action, extraData);

        final SirenNode parentObject = (SirenNode) extraData.get("parentObject");

        bindActionWithUrl(bindingHost, extraData, imageView, action, parentObject, url);
    }

    public void setActionClickListener(BindingHost context, ImageView imageView, SirenAction action, SirenNode parent) {
        // The listener comes from the host state's wrap with empty extra data. A null action
        // leaves the current listener untouched.
        if (action != null)
        {
            imageView.setOnClickListener(
                    context.getState().wrap(context, imageView, action,
                            parent,
                            Collections.emptyMap(),
                            null));
        }
    }

	/**
	 * The loading placeholder is cleared once in loadImage, before any option is applied, so
	 * "loadingPlaceholder" survives later options. Tag options are applied before extra-data
	 * options.
	 */
	public final void applyRequestOption(RequestBuilder requestBuilder, String mode, final Object data) {
		// Unrecognized modes fall through the switch and change nothing; a null mode would throw
		// from the string switch.
		switch(mode) {
			//Load placeholder
			case "loadingPlaceholder":
				requestBuilder.defaultPlaceholder();
				break;
			case "noLoadingPlaceholder":
				requestBuilder.noPlaceholder();
				break;
			//Error placeholder
			case "noFailurePlaceholder":
				requestBuilder.noError();
				break;
			//Priority
			case "priority":
				// data is turned into a string, so null data, as sent from tag options, becomes
				// "null" and takes the default. "LOW" gives 1, "HIGH" gives 3, and anything else
				// gives 2.
				switch (String.valueOf(data)) {
					case "LOW":
						requestBuilder.priority(1);
						break;
					case "HIGH":
						requestBuilder.priority(3);
						break;
					default:
						requestBuilder.priority(2);
						break;
				}
				break;
			//Modalità
			case "fitImageHeight":
				requestBuilder.fitHeight();
				break;
			case "fitImageWidth":
				requestBuilder.fitWidth();
				break;
			case "centerInside":
				requestBuilder.centerInside();
				break;
			case "centerCrop":
				requestBuilder.centerCrop();
				break;
			case "roundedBorders":
				// Parses data with a negative default, so missing or unparseable data applies
				// nothing; only a positive value reaches rotate.
				int degree = ParseUtils.parseInt(data, -42);
				if (degree > 0) {
					requestBuilder.rotate(degree);
				}
				break;

		}
	}

	/**
	 * Reads a comma-separated option string stored on the view under ViewIds.imageOptions, and
	 * ignores tags of any other type. Items are not trimmed, so "centerCrop, priority" yields "
	 * priority", which matches no mode. Tag options carry no data, so "priority" from a tag always
	 * selects 2.
	 */
	public final void applyTagOptions(ImageView imageView, RequestBuilder requestBuilder) {
		Object o = imageView.getTag(ViewIds.imageOptions);
		if (o instanceof String)
		{
			String options = (String) o;

			final TextUtils.SimpleStringSplitter tk = new TextUtils.SimpleStringSplitter(',');
			tk.setString(options);

			if (tk.hasNext())
			{
				for (String item : tk) {

					applyRequestOption(requestBuilder, item, null);
				}
			}
		}
	}

	public final void applyRequestOptions(Map<String, ? extends Object> data, ImageManager imageManager,
									   RequestBuilder requestBuilder) {
		// Each extra-data key is treated as a mode and its value as that mode's data. Keys that
		// are not modes change nothing.
		for(Map.Entry<String, ? extends Object> item : data.entrySet()) {
			applyRequestOption(requestBuilder, item.getKey(), item.getValue());
		}
	}

	/**
	 * extraData must be non-null. Placeholder and fallback are set after all options, so when a
	 * placeholder or fallback name is given, its call is the last of its kind on the builder.
	 */
	public void loadImage(BindingHost context, Map<String, ? extends Object> extraData, ImageView imageView,
						   String url, String placeholder, String fallback, String cornerType, int rotate, float rotationLabel, String ... altUrls) {
		final ImageManager imageManager = context.getContext().getImageLoader();

		final StyleResolver styleResolver = context.getSession();
		// A url the style resolver knows as a resource name loads under that name. Otherwise the
		// url string is loaded as given, with the host's name passed alongside.
		final String imageIdentifier =styleResolver.getResourceName(url);
		RequestBuilder requestBuilder = imageManager.load(imageIdentifier != null ? imageIdentifier : url, context.getName());

		// A request with any tag or extra-data option starts without a loading placeholder
		if (imageView.getTag(ViewIds.imageOptions) instanceof String || !extraData.isEmpty()) {
			requestBuilder.noPlaceholder();
		}
		applyTagOptions(imageView, requestBuilder);
		applyRequestOptions(extraData, imageManager, requestBuilder);

		// Callers pass 0 for no rotation; only positive values reach rotate.
		if (rotate > 0) {
			requestBuilder.rotate(rotate);
		}

		if(cornerType != null) {
			requestBuilder.withKey(cornerType);
		}

		// A placeholder name the resolver cannot map turns the placeholder off rather than keeping
		// the default one.
		if(placeholder != null) {
			Integer resId = styleResolver.getDimension(placeholder);
			if(resId != null) {
				requestBuilder.placeholder(resId);
			}
			else {
				requestBuilder.noPlaceholder();
			}
		}

		if(fallback != null) {
			// The fallback follows the same rule: an unknown name disables the error image.
			Integer priorityRes = styleResolver.getDimension(fallback);
			if(priorityRes != null) {
				requestBuilder.error(priorityRes);
			}
			else {
				requestBuilder.noError();
			}
		}

		// Each non-null alternate URL becomes a request tag; loadImageFromEntity passes
		// fallbackUrl here.
		for (String altUrl : altUrls) {
			if (altUrl != null) {
				requestBuilder.tag(altUrl);
			}
		}

		// The target is created last, through createCornerTransform with the rotation label, which
		// starts the load into the view.
		requestBuilder.into(createCornerTransform(imageView, rotationLabel));
	}

    @Override
    public void applyAccessibility(SirenEntity siren, View view) {
        // Routes to bindAccessibilityLabel, which only calls the superclass version when a
        // non-blank label is present.
        bindAccessibilityLabel(siren, (ImageView)view);
    }
}
