/*
 * Binds a material toolbar to the siren node's "toolbarV2" entity, and sets the toolbar gone when
 * that entity is missing. When the entity exists, the toolbar is shown and its layout params are
 * reset. The entity's properties then style the background shape, the activity's status bar and
 * the enclosing AppBarLayout's shadow. Last, the "topContainer" child is rendered into the top
 * container. Styling runs only when the entity has properties, and failures while rendering
 * children are printed rather than thrown.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.DimensionUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbar;
import resources.Dimens;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class MaterialToolbarBinder extends BaseSirenBinding {

    public MaterialToolbarBinder() {
    }

    @Override
    public Boolean supportsBinding() {
        return null;
    }

    @Override
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) {
        this.bindMaterialToolbar(host, (GalrivexMaterialToolbar)view, rootView, (SirenNode)model, state);
    }

    public void bindMaterialToolbar(BindingHost host, GalrivexMaterialToolbar toolbar, View rootView, SirenNode siren, Map state) {
        // Hidden first, so a missing toolbarV2 entity leaves nothing visible from an earlier bind.
        toolbar.setVisibility(View.GONE);
        SirenEntity entity = siren.getChildrenByName("toolbarV2", SirenEntity.class);
        if (entity != null) {
            toolbar.setVisibility(View.VISIBLE);
            // Runs before child rendering, so the wrapped height follows whatever the top
            // container ends up holding.
            this.resetLayoutParams(toolbar);
            Map properties = entity.getProperties();
            // With null or empty properties, the shape, tint, status bar and elevation keep their
            // previous state.
            if (properties != null && !properties.isEmpty()) {
                this.applyToolbarStyle(toolbar, host, (String)properties.get("bottomLeftRadius"), (String)properties.get("bottomRightRadius"), (String)properties.get("bgColor"), (String)properties.get("shadow"));
            }

            // The top container's children are bound against siren's parent node, not siren.
            this.renderTopContainer(entity, toolbar, host, siren.getParent());
        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * Applies bottom corner radii, tint, status bar colour and shadow. The
     * toolbar background must be a MaterialShapeDrawable, or the cast throws ClassCastException.
     */
    public final void applyToolbarStyle(GalrivexMaterialToolbar toolbar, BindingHost host, String bottomLeftRadius, String bottomRightRadius, String bgColor, String shadow) {
        MaterialShapeDrawable background = (MaterialShapeDrawable)toolbar.getBackground();
        // A blank radius means 0; a value such as "8" becomes 8.0F and goes through
        // DimensionUtils.dpToPx before it is applied.
        float bottomLeftDp = StringUtils.isBlank(bottomLeftRadius) ? 0.0F : Float.parseFloat(bottomLeftRadius);
        float bottomRightDp = StringUtils.isBlank(bottomRightRadius) ? 0.0F : Float.parseFloat(bottomRightRadius);
        // Only the bottom corners are rebuilt; toBuilder carries over the top corners and other
        // settings of the existing shape model.
        background.setShapeAppearanceModel(background.getShapeAppearanceModel().toBuilder().setBottomLeftCorner(CornerFamily.ROUNDED, DimensionUtils.dpToPx(bottomLeftDp, host.getContext())).setBottomRightCorner(CornerFamily.ROUNDED, DimensionUtils.dpToPx(bottomRightDp, host.getContext())).build());
        if (!StringUtils.isBlank(bgColor)) {
            // bgColor is a session string key; the resolved value is parsed once for the status
            // bar and once for the tint, and Color.parseColor throws on text it cannot read.
            bgColor = host.getSession().getString(bgColor);
            if (!StringUtils.isBlank(bgColor)) {
                this.setStatusBarColor(host.getContext(), Color.parseColor(bgColor));
                background.setTint(Color.parseColor(bgColor));
            }
        }

        // Shadow handling applies only when the direct parent is an AppBarLayout; otherwise
        // elevation and outlines stay as they were.
        if (toolbar.getParent() != null && toolbar.getParent() instanceof AppBarLayout) {
            // A blank shadow value behaves like "true": both views get the Dimens.toolbarElevation
            // elevation and background outlines.
            if (!StringUtils.isBlank(shadow)) {
                // Only "true" in any letter case turns the shadow on; "false" or other text zeroes
                // the parent's elevation and removes both outlines, but leaves the toolbar's own
                // elevation as it was.
                if (Boolean.parseBoolean(shadow)) {
                    ((AppBarLayout)toolbar.getParent()).setElevation(host.getContext().getResources().getDimension(Dimens.toolbarElevation));
                    toolbar.setElevation(host.getContext().getResources().getDimension(Dimens.toolbarElevation));
                    ((AppBarLayout)toolbar.getParent()).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    // BACKGROUND outlines make each shadow follow the view's background shape,
                    // including the rounded bottom corners.
                    toolbar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                } else {
                    ((AppBarLayout)toolbar.getParent()).setElevation(0.0F);
                    ((AppBarLayout)toolbar.getParent()).setOutlineProvider(null);
                    toolbar.setOutlineProvider(null);
                }
            } else {
                ((AppBarLayout)toolbar.getParent()).setElevation(host.getContext().getResources().getDimension(Dimens.toolbarElevation));
                toolbar.setElevation(host.getContext().getResources().getDimension(Dimens.toolbarElevation));
                ((AppBarLayout)toolbar.getParent()).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                toolbar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
        }

    }

    public final void renderTopContainer(SirenEntity entity, GalrivexMaterialToolbar toolbar, BindingHost host, SirenNode parent) {
        try {
            // Cleared first, so rebinding replaces the top children instead of appending to them.
            toolbar.getTopContainer().removeAllViews();
            entity = (SirenEntity)entity.getChildByName("topContainer");
            if (entity != null) {
                Iterator iterator = entity.getEmbeddedEntities().iterator();

                while(iterator.hasNext()) {
                    SirenEntity child = (SirenEntity)iterator.next();
                    BindingElement element = host.createField(null, child);
                    // An entity for which createField returns null is skipped without a view.
                    if (element != null) {
                        View childView = (View)element.create(host.getContext(), Collections.emptyMap());
                        toolbar.getTopContainer().addView(childView);
                        host.swapItems(childView, toolbar, child, parent);
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }

                // Shown whenever the topContainer child exists, even if none of its entities
                // produced a view.
                toolbar.getTopContainer().setVisibility(View.VISIBLE);
            } else {
                toolbar.getTopContainer().setVisibility(View.GONE);
            }
        } catch (RuntimeException e) {
            // Failures are printed, not rethrown, and any children already added stay in place.
            e.printStackTrace();
        }

    }

    /**
     * The height becomes WRAP_CONTENT and the width MATCH_PARENT. Layout params must already be
     * set, since getLayoutParams returns null for a view without them.
     */
    public final void resetLayoutParams(GalrivexMaterialToolbar toolbar) {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        toolbar.setLayoutParams(layoutParams);
    }

    public final void setStatusBarColor(Context context, int color) {
        // Any other Context, such as an application context, leaves the status bar untouched.
        if (context instanceof Activity) {
            Window window = ((Activity)context).getWindow();
            // The window paints its own status bar background only with this flag set, which
            // setStatusBarColor needs to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) {
        this.bindMaterialToolbar(host, (GalrivexMaterialToolbar)view, rootView, siren, state);
    }
}
