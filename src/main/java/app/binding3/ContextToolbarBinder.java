package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.ui.toolbar.ContextToolbar;
import logging.Logger2;

import java.util.Collections;
import java.util.Map;

/**
 * Binds the "contextToolbar" child of a siren node onto a ContextToolbar. When that child is
 * absent, the toolbar is set GONE and nothing else is bound.
 */
public class ContextToolbarBinder extends BaseSirenBinding {

    public ContextToolbarBinder() {
    }

    @Override
    public Boolean supportsBinding() {
        return Boolean.FALSE;
    }

    @Override
    public void configureModel(BindingHost var1, Object var2, View var3, Object var4, Map var5) throws BindingException {
        this.bindContextToolbar(var1, (ContextToolbar)var2, var3, (SirenNode)var4, var5);
    }

    @Override
    public void configure(BindingHost var1, Object var2, View var3) {
        this.removeContextToolbar(var1, (ContextToolbar)var2, var3);
    }

    /**
     * Steps run in order: base binding, visibility, status colour, trolley, logo, then bottom
     * line. From the lineView step on, var6 holds the lineView entity, not the toolbar entity.
     */
    public void bindContextToolbar(BindingHost var1, ContextToolbar var2, View var3, SirenNode var4, Map var5) throws BindingException {
        SirenEntity var6 = (SirenEntity)var4.getChildrenByName("contextToolbar", SirenEntity.class);
        if (var6 != null) {
            super.bindModel(var1, (View)var2, var3, var6, var5);
            var2.setVisibility(0);
            this.applyStatusColor(var1, var6, var2);
            this.renderTrolley(var1, var2, var3, var6);
            this.renderChild(var1, var2.getLogoImg(), var2, var6, "contextLogo");
            var6 = (SirenEntity)var6.getChildByName("lineView");
            if (var6 != null) {
                String var7 = (String)var6.getProperties().get("bgColor");
                if (!StringUtils.isBlank(var7)) {
                    Integer var8 = var1.getSession().resolveColor(var7);
                    // The bottom line is shown only when lineView has a non-blank bgColor. With a
                    // blank one, its visibility stays as the previous bind left it.
                    var2.setBottomLineVisibility(0);
                    var2.setBottomLineColor(var8);
                } else {
                    Logger2.log("Missing siren entity for siren %s", var4.getNodeName());
                }
            } else {
                // INVISIBLE rather than GONE, so the line keeps its space in the layout.
                var2.setBottomLineVisibility(4);
                Logger2.log("Missing siren entity for siren %s", var4.getNodeName());
            }
        } else {
            var2.setVisibility(8);
        }

    }

    /**
     * The parent must be a ViewGroup; any other view type throws ClassCastException.
     */
    public void removeContextToolbar(BindingHost var1, ContextToolbar var2, View var3) {
        ((ViewGroup)var3).removeView(var2);
    }

    /**
     * A missing named child hides the target view but keeps its space. A BindingException is
     * printed and swallowed, so the rest of the toolbar still binds.
     */
    public final void renderChild(BindingHost var1, View var2, ContextToolbar var3, SirenEntity var4, String var5) {
        SirenEntity var6 = (SirenEntity)var4.getChildByName(var5);
        if (var6 != null) {
            try {
                var1.swapItems(var2, var3, var6, var4);
            } catch (RuntimeException var7) {
                var7.printStackTrace();
            }
        } else {
            var2.setVisibility(4);
        }

    }

    public final void applyStatusColor(BindingHost var1, SirenEntity var2, ContextToolbar var3) {
        if (var2.getProperties().get("bgColor") != null) {
            var3.setSystemStatusColor(var1.getSession().resolveColor((String)var2.getProperties().get("bgColor")));
        }

    }

    public final void renderTrolley(BindingHost var1, ContextToolbar var2, View var3, SirenNode var4) {
        if (var4 != null) {
            try {
                // Cleared on every bind, so a trolley from an earlier bind is gone even when the
                // new entity has none. With a null node, nothing is cleared.
                var2.getRightContainer().removeAllViews();
                SirenEntity var5 = (SirenEntity)var4.getChildByName("trolley");
                if (var5 != null) {
                    BindingElement var6 = var1.createField(null, var5);
                    if (var6 != null) {
                        View var7 = (View)var6.create(var1.getContext(), Collections.emptyMap());
                        // Added before swapItems, so the trolley view already has its parent when
                        // it is bound.
                        var2.getRightContainer().addView(var7);
                        var1.swapItems(var7, var2, var5, var4);
                    }
                }
            } catch (RuntimeException var8) {
                var8.printStackTrace();
            }
        }

    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) throws BindingException {
        this.bindContextToolbar(var1, (ContextToolbar)var2, var3, var4, var5);
    }

    @Override
    public void configureView(BindingHost var1, View var2, View var3) {
        this.removeContextToolbar(var1, (ContextToolbar)var2, var3);
    }
}
