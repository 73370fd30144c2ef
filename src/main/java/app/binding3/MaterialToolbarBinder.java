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

import com.google.android.material.appbar.AppBarLayout;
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
    public void configureModel(BindingHost var1, Object var2, View var3, Object var4, Map var5) {
        this.bindMaterialToolbar(var1, (GalrivexMaterialToolbar)var2, var3, (SirenNode)var4, var5);
    }

    /**
     * The toolbar is shown as soon as "toolbarV2" exists, even if no top container items follow.
     * Styling runs only when it has properties, while the top container is always rebuilt.
     */
    public void bindMaterialToolbar(BindingHost var1, GalrivexMaterialToolbar var2, View var3, SirenNode var4, Map var5) {
        var2.setVisibility(View.GONE);
        SirenEntity var6 = (SirenEntity)var4.getChildrenByName("toolbarV2", SirenEntity.class);
        if (var6 != null) {
            var2.setVisibility(0);
            this.resetLayoutParams(var2);
            Map var8 = var6.getProperties();
            if (var8 != null && !var8.isEmpty()) {
                String var7 = (String)var8.get("bottomLeftRadius");
                this.setVisibility(var2, var1, var7, (String)var8.get("bottomRightRadius"), (String)var8.get("bgColor"), (String)var8.get("shadow"));
            }

            // Children are bound against the parent of the node, not the node itself.
            this.renderTopContainer(var6, var2, var1, var4.getParent());
        } else {
            var2.setVisibility(8);
        }

    }

    /**
     * Despite the name, this applies bottom corner radii, tint, status bar colour and shadow. The
     * toolbar background must be a MaterialShapeDrawable, or the cast throws ClassCastException.
     */
    public final void setVisibility(GalrivexMaterialToolbar var1, BindingHost var2, String var3, String var4, String var5, String var6) {
        MaterialShapeDrawable var7 = (MaterialShapeDrawable)var1.getBackground();
        // A blank radius means 0; a value such as "8" becomes 8.0F and goes through
        // DimensionUtils.dpToPx before it is applied.
        float var8 = StringUtils.isBlank(var3) ? 0.0F : Float.parseFloat(var3);
        float var9 = StringUtils.isBlank(var4) ? 0.0F : Float.parseFloat(var4);
        var7.setShapeAppearanceModel(var7.getShapeAppearanceModel().toBuilder().setBottomLeftCorner(0, DimensionUtils.dpToPx(var8, var2.getContext())).setBottomRightCorner(0, DimensionUtils.dpToPx(var9, var2.getContext())).build());
        // Resolved through the session first. The result must be a colour Color.parseColor
        // accepts, and it sets both the status bar colour and the background tint.
        if (!StringUtils.isBlank(var5)) {
            var5 = var2.getSession().getString(var5);
            if (!StringUtils.isBlank(var5)) {
                this.setStatusBarColor(var2.getContext(), Color.parseColor(var5));
                var7.setTint(Color.parseColor(var5));
            }
        }

        // Shadow is handled only when the toolbar sits directly in an AppBarLayout.
        if (var1.getParent() != null && var1.getParent() instanceof AppBarLayout) {
            // A blank or missing "shadow" counts as on. Only a non-blank value other than "true"
            // (any case) turns it off.
            if (!StringUtils.isBlank(var6)) {
                if (Boolean.parseBoolean(var6)) {
                    ((AppBarLayout)var1.getParent()).setElevation(var2.getContext().getResources().getDimension(Dimens.toolbarElevation));
                    var1.setElevation(var2.getContext().getResources().getDimension(Dimens.toolbarElevation));
                    ((AppBarLayout)var1.getParent()).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    var1.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                } else {
                    ((AppBarLayout)var1.getParent()).setElevation(0.0F);
                    ((AppBarLayout)var1.getParent()).setOutlineProvider((ViewOutlineProvider)null);
                    var1.setOutlineProvider((ViewOutlineProvider)null);
                }
            } else {
                ((AppBarLayout)var1.getParent()).setElevation(var2.getContext().getResources().getDimension(Dimens.toolbarElevation));
                var1.setElevation(var2.getContext().getResources().getDimension(Dimens.toolbarElevation));
                ((AppBarLayout)var1.getParent()).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                var1.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
        }

    }

    public final void renderTopContainer(SirenEntity var1, GalrivexMaterialToolbar var2, BindingHost var3, SirenNode var4) {
        try {
            // Cleared on every bind, so items from a previous entity do not pile up.
            var2.getTopContainer().removeAllViews();
            var1 = (SirenEntity)var1.getChildByName("topContainer");
            if (var1 != null) {
                Iterator var5 = var1.getEmbeddedEntities().iterator();

                while(var5.hasNext()) {
                    SirenEntity var6 = (SirenEntity)var5.next();
                    BindingElement var7 = var3.createField(null, var6);
                    if (var7 != null) {
                        View var8 = (View)var7.create(var3.getContext(), Collections.emptyMap());
                        var2.getTopContainer().addView(var8);
                        var3.swapItems(var8, var2, var6, var4);
                        var2.setVisibility(0);
                    }
                }

                // Shown whenever "topContainer" exists, even with no embedded entities; hidden
                // otherwise.
                var2.getTopContainer().setVisibility(0);
            } else {
                var2.getTopContainer().setVisibility(8);
            }
        } catch (RuntimeException var9) {
            // Printed and swallowed; views added before the failure stay.
            var9.printStackTrace();
        }

    }

    /**
     * -2 is WRAP_CONTENT for the height and -1 is MATCH_PARENT for the width. Layout params must
     * already be set, since getLayoutParams returns null for a view without them.
     */
    public final void resetLayoutParams(GalrivexMaterialToolbar var1) {
        ViewGroup.LayoutParams var2 = var1.getLayoutParams();
        var2.height = -2;
        var2.width = -1;
        var1.setLayoutParams(var2);
    }

    /**
     * Only an Activity context has a window to colour; any other context leaves the status bar
     * unchanged.
     */
    public final void setStatusBarColor(Context var1, int var2) {
        if (var1 instanceof Activity) {
            Window var3 = ((Activity)var1).getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            var3.addFlags(Integer.MIN_VALUE);
            var3.setStatusBarColor(var2);
        }

    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) {
        this.bindMaterialToolbar(var1, (GalrivexMaterialToolbar)var2, var3, var4, var5);
    }
}
