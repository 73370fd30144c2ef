/*
 * Styles an Android view and its window from the string properties of a SirenEntity. apply runs
 * three steps in order: it sets the status bar color, gives the view a background drawable tinted
 * with the parsed bgColor, and rounds chosen corners of that background. The corner step reads the
 * background that the color step may have set, and it only shapes a GradientDrawable. It picks one
 * of fifteen corner patterns by the name in cornerType, and each pattern fills the eight-value
 * radii array that GradientDrawable takes.
 */
package ui.theme;

import app.databinding.BindingHost;

import app.session.ResourceIds;

import imageloader.CornerShape;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.util.DimensionUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

import javax.inject.Inject;

public class DefaultViewStyler implements ViewStyler {

    /**
     * No-argument constructor marked for injection, so a dependency-injection graph can supply
     * this styler as a ViewStyler.
     */
    @Inject
    public DefaultViewStyler() {
    }

    @Override
    public void apply(BindingHost host, View view, SirenEntity entity, boolean isTiled) {
        // The order matters: applyCornerRadius works on view.getBackground(), so the background
        // has to be set first. A background set after the corners were rounded would replace the
        // rounded drawable.
        applyStatusBarColor(host, entity, isTiled);
        applyBackgroundColor(host, view, entity);
        applyCornerRadius(view, entity, isTiled);
    }

    /**
     * Acts only when bgColor is present and not empty, and again only when it is not blank and the
     * session parses it to a non-null color. In every other case the view's background stays as it
     * was.
     */
    public final void applyBackgroundColor(BindingHost host, View view, SirenEntity entity) {
        if (entity.getProperties() != null
                && entity.getProperties().containsKey("bgColor")
                && entity.getProperties().get("bgColor") != null
                && !entity.getProperties().get("bgColor").equalsIgnoreCase("")) {
            try {
                String bgColor = entity.getProperties().get("bgColor");
                if (!StringUtils.isBlank(bgColor)) {
                    Integer color = host.getSession().parseColor(bgColor);
                    if (color != null) {
                        // The background always comes from the same resource id, and the parsed
                        // color is then applied on top of it.
                        Drawable drawable = ContextCompat.getDrawable(
                                host.getContext(),
                                ResourceIds.DEFAULT_RESOURCE_ID);
                        if (drawable != null) {
                            // mutate gives this view its own drawable state, so that tinting it
                            // does not change other views that use the same resource.
                            drawable = drawable.mutate();
                        }
                        // A null drawable clears the background, and applyColor then falls back to
                        // a plain background color.
                        view.setBackground(drawable);
                        applyColor(view, color);
                    }
                }
            } catch (IllegalArgumentException e) {
                // A color string that fails with IllegalArgumentException is printed and skipped,
                // and the rest of the styling goes on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Colors the view's current background in a way that depends on its drawable type.
     */
    public final void applyColor(View view, int color) {
        Drawable drawable = view.getBackground();

        // With no background there is nothing to tint, so a flat color becomes the background. A
        // GradientDrawable takes the color directly and keeps its shape and radii. A LayerDrawable
        // tints only its last layer, the one drawn on top.
        if (drawable == null) {
            view.setBackgroundColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            layerDrawable.getDrawable(layerDrawable.getNumberOfLayers() - 1).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC));
        } else {
            // Any other drawable gets a SRC color filter, which draws the given color in place of
            // the drawable's own colors.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC));
        }
    }

    public final void applyCornerRadius(View view, SirenEntity entity, boolean isTiled) {
        // Corners are rounded only in the tiled case. When isTiled is false the background is left
        // exactly as it is.
        if (isTiled) {
            String metaRadiusString = entity.getProperties().get("androidCornerRadius");
            String cornerTypeString = entity.getProperties().get("cornerType");
            if (!StringUtils.isBlank(metaRadiusString)) {
                // Only a positive value goes on to be converted from dp to pixels. Zero, negative
                // numbers and the fallback passed to parseInt leave the view unchanged.
                int radius = ParseUtils.parseInt(metaRadiusString, -42);
                if (radius > 0) {
                    final int cornerRadius = DimensionUtils.dpToPx(radius, view.getContext());
                    // An existing background is reused so that its color is kept. Otherwise a new
                    // empty GradientDrawable is made and set as the background.
                    final Drawable drawable = view.getBackground() != null
                            ? view.getBackground()
                            : new GradientDrawable();
                    if (view.getBackground() == null) {
                        view.setBackground(drawable);
                    }
                    // Radii can only be set on a GradientDrawable, so any other kind of
                    // background, such as a layer list, keeps its corners as they are.
                    if (drawable instanceof GradientDrawable) {
                        if (cornerTypeString != null) {
                            // valueOf needs the exact constant name. An unknown name rounds all
                            // four corners, as BaseSirenBinding does.
                            CornerShape.CornerType cornerType;
                            try {
                                cornerType = CornerShape.CornerType.valueOf(cornerTypeString);
                            } catch (IllegalArgumentException e) {
                                cornerType = CornerShape.CornerType.ALL;
                            }
                            // Each corner type calls its own helper. For example, a radius of 16
                            // with TOP gives the radii {16,16,16,16,0,0,0,0}, which rounds the
                            // top-left and top-right corners only.
                            switch (cornerType) {
                                case ALL:
                                    applyUniformRadius(drawable, cornerRadius);
                                    break;
                                case TOP_LEFT:
                                    applyTopLeftRadius(drawable, cornerRadius);
                                    break;
                                case TOP_RIGHT:
                                    applyTopRightRadius(drawable, cornerRadius);
                                    break;
                                case BOTTOM_LEFT:
                                    applyBottomLeftRadius(drawable, cornerRadius);
                                    break;
                                case BOTTOM_RIGHT:
                                    applyBottomRightRadius(drawable, cornerRadius);
                                    break;
                                case TOP:
                                    applyTopRadius(drawable, cornerRadius);
                                    break;
                                case BOTTOM:
                                    applyBottomRadius(drawable, cornerRadius);
                                    break;
                                case LEFT:
                                    applyLeftRadius(drawable, cornerRadius);
                                    break;
                                case RIGHT:
                                    applyRightRadius(drawable, cornerRadius);
                                    break;
                                case OTHER_TOP_LEFT:
                                    applyOtherTopLeftRadius(drawable, cornerRadius);
                                    break;
                                case OTHER_TOP_RIGHT:
                                    applyOtherTopRightRadius(drawable, cornerRadius);
                                    break;
                                case OTHER_BOTTOM_LEFT:
                                    applyOtherBottomLeftRadius(drawable, cornerRadius);
                                    break;
                                case OTHER_BOTTOM_RIGHT:
                                    applyOtherBottomRightRadius(drawable, cornerRadius);
                                    break;
                                case DIAGONAL_FROM_TOP_LEFT:
                                    applyDiagonalTopLeftRadius(drawable, cornerRadius);
                                    break;
                                case DIAGONAL_FROM_TOP_RIGHT:
                                    applyDiagonalTopRightRadius(drawable, cornerRadius);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // When no cornerType is given, all four corners are rounded the same
                            // way.
                            applyUniformRadius(drawable, cornerRadius);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the window's status bar color only for views that are not tiled. Nothing is done when
     * the entity has no properties or no color is found.
     */
    public final void applyStatusBarColor(BindingHost host, SirenEntity entity, boolean isTiled) {
        final Map<String, String> properties = entity.getProperties();
        Integer color = null;
        if (!isTiled && properties != null) {
            String statusBarColorStr = properties.get("systemStatusColor");
            // The color is looked up in this order: an explicit systemStatusColor, then the
            // bgColor of the entity that the spath "toolbarV2" reaches, then the entity's own
            // bgColor.
            if (!StringUtils.isBlank(statusBarColorStr)) {
                color = host.getSession().parseColor(statusBarColorStr);
            } else {
                SirenEntity entityWithToolbar = null;
                try {
                    // If the spath lookup throws, the error is printed and the result stays null,
                    // so the entity's own bgColor is used instead.
                    entityWithToolbar = (SirenEntity) host.getContext().getSpathExecuter().evaluate(entity, "toolbarV2");
                } catch (SpathException entityLookupException) {
                    entityLookupException.printStackTrace();
                }
                if (entityWithToolbar == null) {
                    String bgColor = properties.get("bgColor");
                    if (!StringUtils.isBlank(bgColor)) {
                        color = host.getSession().parseColor(bgColor);
                    }
                } else {
                    // When a toolbar entity is found but has no properties or no usable bgColor,
                    // the entity's own bgColor is not tried and the status bar keeps its color.
                    Map<String, String> toolbarProperties = entityWithToolbar.getProperties();
                    if (toolbarProperties != null) {
                        String bgColor = toolbarProperties.get("bgColor");
                        if (!StringUtils.isBlank(bgColor)) {
                            color = host.getSession().parseColor(bgColor);
                        }
                    }
                }
            }
        }
        if (color != null) {
            final Window window = host.getContext().getWindow();
            // On Android the window must draw the system bar backgrounds for setStatusBarColor to
            // have any visible effect, so the flag is added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    // Uniform (basic) :
    public final void applyUniformRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadius(cornerRadius);
    }

    // Corner :
    public final void applyTopLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        0f, 0f,
                        0f, 0f
                }
        );
    }

    /**
     * The array GradientDrawable takes holds x and y radius pairs in this order: top-left,
     * top-right, bottom-right, bottom-left. This helper fills only the second pair.
     */
    public final void applyTopRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        0f, 0f
                }
        );
    }

    /**
     * Fills only the fourth pair, which rounds the bottom-left corner.
     */
    public final void applyBottomLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        0f, 0f,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    /**
     * Fills only the third pair, which rounds the bottom-right corner.
     */
    public final void applyBottomRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                }
        );
    }

    // Side :
    public final void applyTopRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        0f, 0f
                }
        );
    }

    /**
     * Rounds the two bottom corners, which are the third and fourth pairs.
     */
    public final void applyBottomRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    /**
     * Rounds the left corners, which are the first and last pairs: top-left and bottom-left.
     */
    public final void applyLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    /**
     * Rounds the right corners, which are the second and third pairs: top-right and bottom-right.
     */
    public final void applyRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f
                }
        );
    }

    // Other :
    public final void applyOtherTopLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    /**
     * Every corner except the top-right one is rounded, so only the second pair is left at zero.
     */
    public final void applyOtherTopRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    /**
     * Every corner except the bottom-left one is rounded, so only the last pair is left at zero.
     */
    public final void applyOtherBottomLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f
                }
        );
    }

    /**
     * Every corner except the bottom-right one is rounded, so only the third pair is left at zero.
     */
    public final void applyOtherBottomRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }

    // Diagonal :
    public final void applyDiagonalTopLeftRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f
                }
        );
    }

    /**
     * Rounds the top-right and bottom-left corners, the opposite diagonal to
     * applyDiagonalTopLeftRadius.
     */
    public final void applyDiagonalTopRightRadius(Drawable drawable, int cornerRadius) {
        ((GradientDrawable) drawable).setCornerRadii(
                new float[]{
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius,
                        0f, 0f,
                        (float) cornerRadius, (float) cornerRadius
                }
        );
    }
}
