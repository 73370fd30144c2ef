/*
 * Binds Siren nodes onto Android views. bindModel sends entities through applyEntity and
 * accessibility, and sends actions that have properties through applyAction. Both paths run
 * applyProperties, which sets tag, enabled state, alpha, border, background and selection, then
 * calls applyBindings. applyBindings registers a ViewTarget or RecyclerTarget with the host under
 * the observed keys and appends it to the tag list of the resolved binding view. A target's
 * loadEntity later rebinds the view or replaces the adapter entry with the updated entity.
 * configureView resets a view before reuse: it hands the href of each stored target to the
 * navigation helper, then unbinds and clears click handling.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import app.list.swipe.SirenEntityAdapter;
import app.siren.click.DismissClickListener;
import app.siren2.BindingException;
import fields.FilterValue;
import fields.StringValue;
import fields.ValueFilter;
import fragment.FragmentHost;
import app.databinding.BindingHost;
import imageloader.CornerShape;
import logging.Logger2;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.LinkScheduler;
import it.galrivex.mobile.commonassets.util.DimensionUtils;
import it.galrivex.mobile.commonassets.util.EntityUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses can override the non-final hooks (configure, bindModel, applyEnabled, applyAlpha,
 * applyBorder, applyBackground, applyListener, createTarget and others), while the pipeline steps
 * declared final stay fixed.
 */
public class BaseSirenBinding extends SimpleBinding {

    /**
     * The raw Object is cast to View, so any other type throws ClassCastException here.
     */
    @Override
    public void configure(@NotNull BindingHost host, @NotNull Object view, @NotNull View rootView) {
        configureView(host, (View) view, rootView);
    }

    /**
     * The model must be a SirenNode, otherwise the cast throws; the raw state map is passed on
     * unchecked as Map<String, Object>.
     */
    @Override
    public void configureModel(@NotNull BindingHost host, @NotNull Object view, @NotNull View rootView, @NotNull Object model, @NotNull Map state) throws BindingException {
        bindModel(host, (View) view, rootView, (SirenNode) model, state);
    }

    /**
     * Only SirenEntity and SirenAction are handled; any other SirenNode subtype is silently
     * ignored.
     */
    public void bindModel(@NotNull BindingHost host, @Nullable View view, @NotNull View rootView, @NotNull SirenNode siren, Map<String, Object> state) throws BindingException {
        if (siren instanceof SirenEntity) {
            SirenEntity entity = (SirenEntity) siren;
            applyEntity(host, view, rootView, entity, state);
            applyAccessibility(entity, view);
        } else if (siren instanceof SirenAction) {
            SirenAction action = (SirenAction) siren;
            // An action with an empty property map gets neither styling nor a click listener.
            if (!action.getProperties().isEmpty()) {
                applyAction(host, view, rootView, action, state);
            }
        }
    }

    /**
     * super.configure runs first. The links are then delivered while the targets are still read
     * from the view's tag list, before BindingHelper.unbindAll is called.
     */
    public void configureView(@NotNull BindingHost host, @Nullable View view, @NotNull View rootView) {
        super.configure(host, view, rootView);
        LinkScheduler scheduler = host.getContext().getNavigationHelper();
        for (BindingTarget tag : BindingHelper.<BindingTarget>getTagList(view)) {
            String key = tag.getLinkHref();
            // Targets with a null href (catch-all configurations or ones without a live link) are
            // skipped.
            if (key != null) {
                SirenLink link = SirenLink.Builder.newBuilder().href(key).build();
                scheduler.deliver(link, key);
            }
        }
        BindingHelper.unbindAll(host, view);
        view.setOnClickListener(null);
        // View.setOnClickListener marks the view clickable even when given null, so clickable must
        // be reset afterwards, not before.
        view.setClickable(false);
    }

    /**
     * A null listener leaves any listener already on the view in place, whereas calling
     * setOnClickListener(null) would clear it.
     */
    public void setClickListenerIfPresent(View view, View.OnClickListener clickListener) {

        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Empty hook that does nothing in this class.
     */
    public void applyPlaceholder(@NotNull BindingHost host, View view, ISirenActionField action) {
    }

    /**
     * The result is rootView when view is null or detached and rootView exists. Otherwise it is
     * the view's parent when that parent is a View, and null in every other case, for example when
     * both views are null or the parent is not a View.
     */
    public final View resolveBindingView(View view, View rootView) {
        /*
         * If the given view is null, or if it has no parent, the top-level
         * layout view is used as tag target.
         */
        if ((rootView != null) && ((view == null) || (view.getParent() == null))) {
            return rootView;
        } else if ((view != null) && (view.getParent() instanceof View)) {
            return (View) view.getParent();
        } else {
            return null;
        }
    }

    /**
     * Properties are applied first, then a click listener from host.getState().wrap with an empty
     * parameter map; the parent node comes from state under "parentObject" and is null if absent.
     */
    public final void applyAction(@NotNull BindingHost host, View view, View rootView, SirenAction action, Map<String, Object> state) {
        applyProperties(host, view, rootView, action, state);
        // A non-SirenNode value under "parentObject" throws ClassCastException on this cast.
        final SirenNode siren = (SirenNode) state.get("parentObject");

        Map<String, String> paramsMap = Collections.emptyMap();

        View.OnClickListener listener = host.getState().wrap(
                host,
                view,
                action,
                siren,
                paramsMap,
                null
        );
        setClickListenerIfPresent(view, listener);
    }

    /**
     * A perform-action listener takes precedence: the default listener from applyListener is only
     * tried when applyPerformAction returns false.
     */
    public final void applyEntity(@NotNull BindingHost host, View view, View rootView, SirenEntity entity, Map<String, Object> state) {
        applyProperties(host, view, rootView, entity, state);
        final SirenNode siren = (SirenNode) state.get("parentObject");
        if (!applyPerformAction(host, view, entity)) {
            applyListener(host, view, rootView, entity, siren);
        }
    }

    /**
     * Order matters. applyEnabled sets alpha to 0.5 or 1, and applyAlpha then overrides it when an
     * explicit alpha is given. applyBorder runs before applyBackground so the fill is set on the
     * same GradientDrawable that carries the stroke.
     */
    public final void applyProperties(@NotNull BindingHost host, View view, View rootView, AbstractSirenObjectWithProperties sirenNode, final Map<String, Object> state) {
        Map<String, String> properties = sirenNode.getProperties();

        applyUniqueId(view, properties);
        applyEnabled(view, properties);
        applyAlpha(view, properties);
        applyBorder(host, view, properties);
        applyBackground(host, view, properties);
        applySelected(view, sirenNode);
        applyBindings(host, view, rootView, sirenNode, (SirenNode) state.get("parentObject"));
    }

    public final void applyUniqueId(@NotNull View view, @NotNull Map<String, String> properties) {
        String uniqueId = properties.get("uniqueID");
        // A missing or blank uniqueID is turned into null, so a whitespace string is never stored
        // as the tag.
        if (StringUtils.isBlank(uniqueId)) {
            uniqueId = null;
        }
        BindingHelper.setStringTag(view, uniqueId);
    }

    public void applyEnabled(@NotNull View view, @NotNull Map<String, String> properties) {
        String disabledKey = properties.get("disabled");
        // A missing or unparsable value counts as false. For example, "true" disables the view and
        // sets alpha 0.5, while no property enables it with alpha 1.
        boolean disabled = ParseUtils.parseBoolean(disabledKey, false);
        view.setEnabled(!disabled);
        applyDisabledAlpha(view, disabled);

    }

    public void applyAlpha(@NotNull View view, @NotNull Map<String, String> properties) {
        String alphaString = properties.get("alpha");
        if (alphaString != null) {
            // -42 is a sentinel for a missing or unparsable number, and any negative result is
            // ignored. For example, "0.3" sets alpha 0.3 and "abc" leaves the alpha from
            // applyEnabled; "0" is applied.
            float alpha = ParseUtils.parseFloat(alphaString, -42.0f);
            if (alpha >= 0) {
                view.setAlpha(alpha);
            }
        }
    }

    public void applyBorder(@NotNull BindingHost host, View view, @NotNull Map<String, String> properties) {
        // Width defaults to 1 dp when borderSize is missing or unparsable, and is converted to
        // pixels with the view's context.
        int borderSize = ParseUtils.parseInt(properties.get("borderSize"), 1);
        borderSize = DimensionUtils.dpToPx(borderSize, view.getContext());
        String borderColorProperty = properties.get("borderColor");

        Drawable drawable = view.getBackground();

        // A stroke is only drawn when borderColor is non-blank and the session can resolve it to a
        // color.
        if (!StringUtils.isBlank(borderColorProperty)) {
            Integer resolveColor = host.getSession().resolveColor(borderColorProperty);
            if (resolveColor != null) {
                // A view without background gets a fresh GradientDrawable so the stroke has
                // something to draw on.
                if (drawable == null) {
                    drawable = new GradientDrawable();
                    view.setBackgroundDrawable(drawable);
                } else {
                    // mutate() keeps the change from reaching other drawables that share the same
                    // constant state.
                    drawable.mutate();
                }
                // Backgrounds that are not GradientDrawable, such as plain colors or layer lists,
                // get no stroke.
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setStroke(borderSize, resolveColor);
                }
            }
        }

        // Here the corner radius is only applied when cornerType is given. An unknown name throws
        // IllegalArgumentException in valueOf and falls back to null, which rounds all corners.
        if (drawable instanceof GradientDrawable) {
            String radiusString = properties.get("androidCornerRadius");
            String cornerType = properties.get("cornerType");

            if (cornerType != null) {
                try {
                    applyCornerRadius(view, radiusString, CornerShape.CornerType.valueOf(cornerType));
                } catch (IllegalArgumentException | NullPointerException e) {
                    applyCornerRadius(view, radiusString, null);
                }
            }
        }


    }

    /**
     * Styles a view from a style map as from a node's properties: border, then background.
     */
    public void bindStyle(@NotNull BindingHost host, View view, @NotNull Map<String, String> style) {
        applyBorder(host, view, style);
        applyBackground(host, view, style);
    }

    /**
     * Nothing happens unless bgColor is non-blank and resolvable, so a missing bgColor keeps the
     * current background untouched.
     */
    public void applyBackground(@NotNull BindingHost host, View view, @NotNull Map<String, String> properties) {
        String bgColor = properties.get("bgColor");
        if (!StringUtils.isBlank(bgColor)) {
            Integer resolveColor = host.getSession().resolveColor(bgColor);
            if (resolveColor != null) {
                Drawable drawable = view.getBackground();
                if (drawable != null) {
                    drawable.mutate();
                }

                String radiusString = properties.get("androidCornerRadius");
                // Unlike applyBorder, the radius is applied whenever androidCornerRadius is
                // present, with or without cornerType.
                boolean shouldApplyCornerRadius = radiusString != null;

                String cornerType = properties.get("cornerType");

                if (shouldApplyCornerRadius) {
                    try {
                        // A missing cornerType makes valueOf(null) throw NullPointerException,
                        // which falls back to all corners. For example, radius "8" with no
                        // cornerType rounds every corner by 8 dp, and with "TOP" only the top two.
                        applyCornerRadius(view, radiusString, CornerShape.CornerType.valueOf(cornerType));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        applyCornerRadius(view, radiusString, null);
                    }
                }
                // The fill runs after the radius step. When the view had no background and a
                // positive radius, applyCornerRadius has already installed a GradientDrawable, so
                // the color keeps the rounded shape instead of being replaced by a plain color.
                applyFillColor(view, resolveColor);
            }
        }
    }

    /**
     * Sets the fill color.
     * The current background drawable is kept where possible, so that its other
     * graphical attributes (i.e. borders, native shape) are preserved.
     */
    public final void applyFillColor(View view, int fillColor) {
        Drawable drawable = view.getBackground();
        if (drawable == null) {
            view.setBackgroundColor(fillColor);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(fillColor);
        } else if (drawable instanceof LayerDrawable) {
            // layer-list: the color is applied to the last layer
            LayerDrawable ld = (LayerDrawable) drawable;
            // Only the topmost layer is tinted, and the lower layers keep their own colors.
            Drawable d = ld.getDrawable(ld.getNumberOfLayers() - 1);
            // Non-gradient drawables cannot take a fill color directly, so a SRC color filter
            // draws them in fillColor.
            d.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC));
        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC));
        }
    }


    /**
     * -42 is the sentinel for a missing or unparsable radius. Zero, negative or unparsable values
     * change nothing, and no background is created for them.
     */
    public final void applyCornerRadius(View view, String radiusString, CornerShape.CornerType cornerType) {
        int radius = ParseUtils.parseInt(radiusString, -42);
        if (radius > 0) {
            int radiusPixels = DimensionUtils.dpToPx(radius, view.getContext());
            Drawable drawable = view.getBackground();
            // Creating a GradientDrawable here is what lets applyFillColor later keep the rounded
            // shape.
            if (drawable == null) {
                drawable = new GradientDrawable();
                view.setBackgroundDrawable(drawable);
            }
            // Other background types are left square, because only GradientDrawable exposes corner
            // radii.
            if (drawable instanceof GradientDrawable) {
                if (cornerType != null) {
                    switch (cornerType) {
                        case TOP_LEFT:
                            setTopLeftCorner(drawable, radiusPixels);
                            break;
                        case BOTTOM_LEFT:
                            setBottomLeftCorner(drawable, radiusPixels);
                            break;
                        case TOP_RIGHT:
                            setTopRightCorner(drawable, radiusPixels);
                            break;
                        case BOTTOM_RIGHT:
                            setBottomRightCorner(drawable, radiusPixels);
                            break;
                        case TOP:
                            setTopCorners(drawable, radiusPixels);
                            break;
                        case BOTTOM:
                            setBottomCorners(drawable, radiusPixels);
                            break;
                        case LEFT:
                            setLeftCorners(drawable, radiusPixels);
                            break;
                        case RIGHT:
                            setRightCorners(drawable, radiusPixels);
                            break;
                        case ALL:
                            setAllCorners(drawable, radiusPixels);
                            break;
                        case OTHER_TOP_LEFT:
                            setOtherTopLeft(drawable, radiusPixels);
                            break;
                        case OTHER_TOP_RIGHT:
                            setOtherTopRight(drawable, radiusPixels);
                            break;
                        case OTHER_BOTTOM_LEFT:
                            setOtherBottomLeft(drawable, radiusPixels);
                            break;
                        case OTHER_BOTTOM_RIGHT:
                            setOtherBottomRight(drawable, radiusPixels);
                            break;
                        case DIAGONAL_FROM_TOP_LEFT:
                            setDiagonalFromTopLeft(drawable, radiusPixels);
                            break;
                        case DIAGONAL_FROM_TOP_RIGHT:
                            setDiagonalFromTopRight(drawable, radiusPixels);
                            break;

                    }

                } else {
                    setAllCorners(drawable, radiusPixels);
                }
            }
        }
    }

    /**
     * GradientDrawable.setCornerRadii takes four x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. So {r, r, 0, 0, 0, 0, 0, 0} rounds only the top-left corner.
     */
    public final void setTopLeftCorner(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, 0, 0, 0, 0, 0, 0});
    }

    public final void setBottomLeftCorner(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radiusPixels, radiusPixels});
    }

    public final void setBottomRightCorner(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, 0, 0, radiusPixels, radiusPixels, 0, 0});

    }

    public final void setTopRightCorner(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, radiusPixels, radiusPixels, 0, 0, 0, 0});

    }

    /**
     * A single uniform radius is used for all four corners instead of a radii array.
     */
    public final void setAllCorners(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadius(radiusPixels);
    }

    /**
     * Rounds the top-left and top-right pairs; the bottom corners stay square.
     */
    public final void setTopCorners(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, radiusPixels, radiusPixels, 0, 0, 0, 0});
    }

    public final void setBottomCorners(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, 0, 0, radiusPixels, radiusPixels, radiusPixels, radiusPixels});
    }

    /**
     * Rounds the top-right and bottom-right pairs (indices 2 to 5).
     */
    public final void setRightCorners(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, radiusPixels, radiusPixels, radiusPixels, radiusPixels, 0, 0});
    }

    /**
     * Rounds the top-left and bottom-left pairs (indices 0, 1, 6 and 7).
     */
    public final void setLeftCorners(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, 0, 0, 0, 0, radiusPixels, radiusPixels});
    }

    /**
     * The OTHER_ variants round every corner except the named one, which stays square. Here the
     * top-left pair is zero.
     */
    public final void setOtherTopLeft(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, radiusPixels, radiusPixels, radiusPixels, radiusPixels, radiusPixels, radiusPixels});
    }

    public final void setOtherTopRight(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, 0, 0, radiusPixels, radiusPixels, radiusPixels, radiusPixels});
    }
    public final void setOtherBottomLeft(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, radiusPixels, radiusPixels, radiusPixels, radiusPixels, 0, 0});
    }

    public final void setOtherBottomRight(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, radiusPixels, radiusPixels, 0, 0, radiusPixels, radiusPixels});
    }

    /**
     * Rounds top-left and bottom-right, the diagonal that starts at the top-left.
     */
    public final void setDiagonalFromTopLeft(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{radiusPixels, radiusPixels, 0, 0, radiusPixels, radiusPixels, 0, 0});
    }

    /**
     * Rounds top-right and bottom-left, the diagonal that starts at the top-right.
     */
    public final void setDiagonalFromTopRight(@NonNull Drawable drawable, int radiusPixels){
        ((GradientDrawable) drawable).setCornerRadii(new float[]{0, 0, radiusPixels, radiusPixels, 0, 0, radiusPixels, radiusPixels});
    }

    /**
     * Selection is recomputed on every bind, so a reused view never keeps the selected state of a
     * previous node.
     */
    public void applySelected(@NotNull View view, @NotNull SirenNode sirenNode) {

        view.setSelected(SirenNavigationUtils.isSelected(sirenNode));
    }

    /**
     * Alpha is always written, so a view that was disabled earlier returns to full opacity when it
     * is enabled again.
     */
    public void applyDisabledAlpha(View view, boolean disabled) {
        if (disabled) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1f);
        }
    }

    /**
     * Live binding only applies to entities that have an update configuration. The observed keys
     * come from the configured names when there are any, else from the live link's next state
     * class, else from the node name. Each new target is registered with the host under every key
     * and stored on the resolved view; a live link with a non-negative interval is also scheduled.
     */
    public void applyBindings(@NotNull BindingHost host, @Nullable View view, @Nullable View rootView, @NotNull SirenNode sirenNode, @Nullable SirenNode parentSiren) {
        SirenEntity configurationEntity = EntityUtils.getUpdateConfiguration(sirenNode);
        if ((sirenNode instanceof SirenEntity) && (configurationEntity != null)) {
            SirenLink live = EntityUtils.getLiveLink(configurationEntity);
            List<String> observedKeys = Collections.singletonList(sirenNode.getNodeName());

            List<String> nameList = EntityUtils.getObservedKeys(configurationEntity);
            if (!nameList.isEmpty()) {
                observedKeys = nameList;
            } else if (live != null) {
                observedKeys = Collections.singletonList(live.getNextStateClass());
            }

            View actual = resolveBindingView(view, rootView);
            // createTarget returns null when the resolved view is null or not a ViewGroup. No
            // listener is then registered, but the live link below is still scheduled.
            BindingTarget newTarget = createTarget(host, view, actual, sirenNode, parentSiren, observedKeys);

            if (newTarget != null) {
                // The new target is appended in place to this list further down.
                List<BindingTarget> targetList = BindingHelper.getTagList(actual);

                boolean isRecycler = actual instanceof RecyclerView;

                boolean freshBinding = true;
                for (BindingTarget existing : targetList) {
                    Set<String> existingKeys = existing.getKeySet();
                    boolean matched = false;
                    for (String key : observedKeys) {
                        matched = existingKeys.contains(key);
                    }

                    if (matched) {
                        /*
                         * An existing binding for the same keys makes the new one redundant
                         * when it belongs to the same node (recycler views) or to the same view.
                         */
                        boolean alreadyBound = ((isRecycler) && (sirenNode.equals(existing.getNode())));
                        // A matching binding counts as duplicate when a RecyclerView already holds
                        // one for the same node, or any target already holds the same bound view.
                        // For example, rebinding the same entity into its recycler does not
                        // register it twice.
                        alreadyBound = (alreadyBound || ((view != null) && view.equals(existing.getBoundView())));
                        if (alreadyBound) {
                            freshBinding = false;
                            break;
                        }
                    }
                }

                if (freshBinding) {
                    // The same target is registered once per key together with its href, which may
                    // be null for catch-all configurations.
                    for (String key : observedKeys) {
                        host.addListener(key, newTarget.getLinkHref(), newTarget);
                    }
                    targetList.add(newTarget);
                }
            }

            if (live != null) {
                // A negative interval means no scheduling, while zero is accepted; scheduling is
                // handed to host.post rather than run inline.
                long tic = EntityUtils.getTimeIntervalMillis(configurationEntity);
                if (tic >= 0) {
                    host.post(() -> scheduleDefaultLink(host, live, tic));
                }
            }
        }
    }

    /**
     * RecyclerView is tested before ViewGroup because a RecyclerView is also a ViewGroup.
     * applyBindings only calls this for SirenEntity nodes, which the casts require.
     */
    public BindingTarget createTarget(@NotNull BindingHost host, @Nullable View view, @Nullable View actualView, @NotNull SirenNode sirenNode, @Nullable SirenNode parentSiren, List<String> observedKeys) {
        BindingTarget target = null;
        if (actualView instanceof RecyclerView) {
            target = createRecyclerTarget(host, view, (RecyclerView) actualView, (SirenEntity) sirenNode, observedKeys);
        } else if (actualView instanceof ViewGroup) {
            target = createViewTarget(host, view, actualView, (SirenEntity) sirenNode, parentSiren, observedKeys);
        }
        return target;
    }

    /**
     * The link's own href is the scheduling key, the same href that non-catch-all targets store
     * and that configureView later passes to deliver.
     */
    public static void scheduleDefaultLink(@NotNull BindingHost host, SirenLink live, long tic) {
        host.getContext().getNavigationHelper().scheduleDefault(live, tic, live.getHref());
    }

    /**
     * Applies the default listener to the given element.
     *
     * @param host       The binding host.
     * @param view       The click input view.
     * @param rootView   The top level view.
     * @param entity     The action entity.
     * @param parentSiren The parent siren node of the action.
     * @return {@code true} if there is a default action that can be performed, {@code false} otherwise.
     */
    public boolean applyListener(@NotNull BindingHost host, View view, View rootView, SirenEntity entity, SirenNode parentSiren) {
        Map<String, String> paramsMap = Collections.emptyMap();

        View.OnClickListener listener = host.getState().wrap(
                host,
                view,
                entity,
                parentSiren,
                paramsMap,
                null
        );
        setClickListenerIfPresent(view, listener);
        // applyEntity ignores this result; it only tells subclasses whether wrap produced a
        // listener.
        return listener != null;
    }

    /**
     * The DismissClickListener replaces any existing listener, and the true result stops
     * applyEntity from installing the default one.
     */
    public final boolean applyPerformAction(@NotNull BindingHost host, View view, SirenEntity siren) {
        if (siren.getPerformAction() != null) {
            SirenEntityVisitor action = siren.getPerformAction();

            DismissClickListener listener = new DismissClickListener(host, view, siren, action);
            view.setOnClickListener(listener);
            return true;
        }
        return false;
    }

    /**
     * The lambda is never null, so the view always ends up forwarding its clicks to a parent.
     */
    public void applyClickBehavior(View view) {
        View.OnClickListener listener = v -> performParentClick(v);

        setClickListenerIfPresent(view, listener);
    }

    public static void performParentClick(@NotNull View view) {
        ViewParent parent = view.getParent();
        // A direct RecyclerView parent is skipped and the click goes to the view holding the
        // recycler. A parent that is not a View receives nothing.
        if (parent instanceof RecyclerView) {
            // Inside a recycler view the click goes to the recycler view's parent.
            parent = parent.getParent();
            if (parent instanceof View) {
                ((View) parent).performClick();
            }
        } else if (parent instanceof View) {
            ((View) parent).performClick();
        }
    }

    public void applyFocusListener(@NotNull BindingHost host, View view, ISirenActionField entity) {
        // The spath is taken relative to the host's entity, so the focus state is keyed the same
        // way as that field's cache entry.
        String spath = entity.getRelativeSpathExpression(host.getEntity());
        view.setOnFocusChangeListener(new FieldFocusListener(host, spath));
    }

    public boolean isMultiLine(View view) {
        if (view instanceof EditText) {
            EditText editText = ((EditText) view);
            // For example, an inputType of TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE gives true,
            // and any view that is not an EditText gives false.
            boolean isMultiLine = (editText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
            return isMultiLine;
        }
        return false;
    }

    public static SirenEntity resolveEntity(SirenEntity update) {
        return unwrapConfiguration(update);
    }

    public static SirenEntity unwrapConfiguration(SirenEntity update) {
        String name = update.getNodeName();
        // Configuration wrapper nodes are replaced by their parent, one level only, and the parent
        // is cast to SirenEntity. Any other node is returned as given.
        if ("selectedConfiguration".equals(name) || "unselectedConfiguration".equals(name)) {
            update = (SirenEntity) update.getParent();
        }
        return update;
    }

    /**
     * Catch-all configurations, and configurations without a live link, get a null href. Their
     * targets are then skipped by configureView when links are delivered.
     */
    public final BindingTarget createRecyclerTarget(@NotNull BindingHost host, @Nullable View view, @NotNull RecyclerView recyclerView, @NotNull SirenEntity entity, List<String> observedKeys) {

        // The configuration's path becomes the spath that loadEntity resolves against each update.
        SirenEntity configurationEntity = EntityUtils.getUpdateConfiguration(entity);
        String spath = EntityUtils.getPath(configurationEntity);
        boolean isCatchAll = EntityUtils.isCatchAll(configurationEntity);
        SirenLink live = EntityUtils.getLiveLink(configurationEntity);

        RecyclerTarget target = new RecyclerTarget(
                host,
                entity,
                spath,
                recyclerView,
                view,
                observedKeys,
                /*
                 * For catch-all configuration, we do not register for the scheduling of
                 * the default link.
                 * */
                (isCatchAll || live == null) ? null : live.getHref());

        return target;
    }

    /**
     * rootView here receives the resolved binding view and becomes the target's container, while
     * view is the view that was bound.
     */
    public final BindingTarget createViewTarget(@NotNull BindingHost host, @Nullable View view, @Nullable View rootView, @NotNull SirenEntity entity, @Nullable SirenNode parentEntity, List<String> observedKeys) {
        SirenEntity configurationEntity = EntityUtils.getUpdateConfiguration(entity);
        String spath = EntityUtils.getPath(configurationEntity);
        boolean isCatchAll = EntityUtils.isCatchAll(configurationEntity);
        SirenLink live = EntityUtils.getLiveLink(configurationEntity);

        ViewTarget target = new ViewTarget(
                host,
                entity,
                parentEntity,
                spath,
                rootView,
                view,
                observedKeys,
                /*
                 * For catch-all configuration, we do not register for the scheduling of
                 * the default link.
                 * */
                (isCatchAll || live == null) ? null : live.getHref());

        return target;
    }

    public void applyAccessibility(@NotNull SirenEntity entity, View view) {
        // Each accessibility attribute is applied independently, and a missing accessibility
        // object changes nothing.
        if (entity.getAccessibility() != null && !StringUtils.isBlank(entity.getAccessibility().getLabel())) {
            view.setContentDescription(entity.getAccessibility().getLabel());
        }
        // A null enabled flag leaves the importance for accessibility unchanged instead of forcing
        // yes or no.
        if (entity.getAccessibility() != null && entity.getAccessibility().isEnabled() != null) {
            if (!entity.getAccessibility().isEnabled()) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        if (entity.getAccessibility() != null && entity.getAccessibility().getTrait() != null) {
            AccessibilityHelper.setAccessibilityLabel(view, view.getContext(), entity.getAccessibility().getTrait());
        }
    }

    /**
     * Live binding kept in a view's tag list. applyBindings compares its key set, node and bound
     * view to avoid registering duplicates.
     */
    public interface BindingTarget extends FragmentHost {
        default String getLabel() { return ""; }

        boolean isBlocking();

        /**
         * @return the observed keys.
         */
        Set<String> getKeySet();

        /**
         * @return the node this binding was created for.
         */
        SirenNode getNode();

        /**
         * @return the view related to this binding.
         */
        View getBoundView();
    }

    /**
     * Rebinds a single view inside its container when an observed key updates. getHref and
     * getLinkHref both return the same href.
     */
    public static class ViewTarget extends StubSirenCallback implements BindingTarget {

        public final BindingHost host;

        public final String spath;

        public final View container;

        public final View view;

        public final SirenNode parentNode;

        public SirenNode node;

        public final String href;

        public final Set<String> keys;


        public ViewTarget(BindingHost host, SirenNode node, SirenNode parentNode, String spath,
                          View container, View view, List<String> observedKeys, String href) {
            super(true);
            this.host = host;
            this.view = view;
            this.container = container;
            this.node = node;
            this.parentNode = parentNode;
            this.spath = spath;
            // The observed keys are copied into a set, so duplicate keys collapse.
            this.keys = new ArraySet<>(observedKeys);
            this.href = href;
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public String getLinkHref() {
            return href;
        }

        @Override
        public Set<String> getKeySet() {
            return keys;
        }

        @Override
        public String getHref() {
            return href;
        }

        /**
         * With an spath, the update is narrowed to the sub-entity at that path before
         * host.swapItems rebinds the view. Spath and runtime failures, including a failed cast,
         * are logged and not rethrown.
         */
        @Override
        public void loadEntity(SirenLinkLike update, SirenEntity response) {
            try {
                if (spath != null) {
                    response = (SirenEntity) host.getContext().getSpathExecuter().resolve(response, spath);
                }

                // Rebind the view with the updated entity.
                host.swapItems(view, container, response, parentNode);
                return;
            } catch (SpathException ex) {
                Logger2.error(ex, "Databinding failed.");
            } catch (RuntimeException ex) {
                Logger2.error(ex, "Databinding failed.");
            }
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public SirenNode getNode() {
            return node;
        }

        @Override
        public View getBoundView() {
            return view;
        }
    }

    /**
     * Keeps the entity it was created for as its node, used for duplicate checks, and tracks in
     * currentEntity the entry the adapter currently shows.
     */
    public static class RecyclerTarget extends StubSirenCallback implements BindingTarget {

        public final BindingHost host;

        public final String spath;

        public final RecyclerView recyclerView;

        public final SirenEntity entity;

        public SirenEntity currentEntity;

        public View boundView;

        public final String href;

        public final Set<String> keys;

        public RecyclerTarget(BindingHost host, SirenEntity entity, String spath,
                              RecyclerView recyclerView, View view, List<String> observerKeys, String href) {
            super(true);
            this.host = host;
            this.entity = entity;
            this.currentEntity = entity;
            this.spath = spath;
            this.recyclerView = recyclerView;
            this.boundView = view;
            this.keys = new ArraySet<>(observerKeys);
            this.href = href;
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public String getLinkHref() {
            return href;
        }

        @Override
        public Set<String> getKeySet() {
            return keys;
        }

        @Override
        public String getHref() {
            return href;
        }

        /**
         * Only SpathException is caught here, so other runtime exceptions reach the caller, unlike
         * in ViewTarget.
         */
        @Override
        public void loadEntity(SirenLinkLike update, SirenEntity response) {
            try {
                if (spath != null) {
                    response = (SirenEntity) host.getContext().getSpathExecuter().resolve(response, spath);
                }

                // The entity currently shown by the adapter is replaced by the updated one.
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                // A configuration wrapper is unwrapped to its parent before the lookup, since the
                // adapter lists the parent entity.
                SirenEntity updatedEntity = resolveEntity(currentEntity);
                if ((adapter instanceof SirenEntityAdapter) && !updatedEntity.equals(response)) {
                    SirenEntityAdapter entityAdapter = (SirenEntityAdapter) adapter;
                    // For example, if the current entity sits at index 3, the update replaces
                    // index 3 and becomes currentEntity. If it is not found (-1), nothing changes.
                    int index = entityAdapter.getDisplayedList().indexOf(updatedEntity);
                    if (index >= 0) {
                        entityAdapter.replaceEntity(response, index);
                        currentEntity = response;
                    }
                }
            } catch (SpathException ex) {
                Logger2.error(ex, "Malformed spath %s.", spath);
            }
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public SirenNode getNode() {
            return entity;
        }

        @Override
        public View getBoundView() {
            return boundView;
        }
    }

    /**
     * Keeps the host cache's focus flag for the field at spath in step with the view's focus.
     */
    public static class FieldFocusListener implements View.OnFocusChangeListener {

        public final BindingHost host;

        public final String spath;

        public FieldFocusListener(@NotNull BindingHost host, String spath) {
            this.host = host;
            this.spath = spath;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // On focus loss the cached entry is read, the focus flag cleared, and the same
                // entry put back, so that put happens while the field is marked unfocused.
                String entry = host.getCache().get(spath);
                host.getCache().setFocused(spath, false);
                host.getCache().put(spath, entry);
            } else {
                host.getCache().setFocused(spath, true);
            }
        }
    }


    public void addFilterBinding(@NotNull BindingHost host, String placeholderKey, String filterSource, String filterType) {
        // Only sources with the "IFG" prefix are handled; others are ignored. Every "IFG.==."
        // occurrence is stripped, so "IFG.==.status" becomes "status".
        if (filterSource.startsWith("IFG")) {
            String source = filterSource.replace("IFG.==.", "");
            FilterValue filterValue = FilterValue.create(host, source, filterType);
            host.getCache().put(placeholderKey, filterValue.toString());
        }
    }

    public void addValueBinding(@NotNull BindingHost host, String placeholderKey, String valueSource, boolean registeredOnly, String valueType) {
        // This is the complement of addFilterBinding and handles only sources without the "IFG"
        // prefix. Nothing is cached when ValueFilter.create returns null.
        if (!valueSource.startsWith("IFG")) {
            ValueFilter valueFilter = ValueFilter.create(valueSource, registeredOnly, valueType);
            if (valueFilter != null) {
                host.getCache().put(placeholderKey, valueFilter.toString());
            }
        }
    }

    public void addTextBinding(@NotNull BindingHost host, String placeholderKey, String label) {
        // The label is always cached, wrapped as a StringValue and stored in its string form under
        // the placeholder key.
        StringValue stringValue = new StringValue(label);
        host.getCache().put(placeholderKey, stringValue.toString());
    }
}
