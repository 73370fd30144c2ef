package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;

import android.graphics.Color;
import android.view.View;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.ui.bottombar.GalrivexBottomBar;
import logging.Logger2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BottomBarBinder extends BaseSirenBinding {

    public BottomBarBinder() {
    }

    @Override
    public Boolean supportsBinding() {
        return null;
    }

    @Override
    public void configureModel(BindingHost var1, Object var2, View var3, Object var4, Map var5) throws BindingException {
        this.bindBottomBar(var1, (GalrivexBottomBar)var2, var3, (SirenNode)var4, var5);
    }

    /**
     * Starts hidden with no click listener; only renderBarItems makes the bar visible. A failed
     * lookup or a missing "bottomBar" entity also empties the item container.
     */
    public void bindBottomBar(BindingHost var1, GalrivexBottomBar var2, View var3, SirenNode var4, Map var5) throws BindingException {
        var2.setVisibility(View.GONE);
        var2.setOnClickListener(null);

        try {
            SirenEntity var6 = (SirenEntity) var1.getContext().getSpathExecuter().evaluate(var4, "bottomBar");
            if (var6 != null) {
                super.bindModel(var1, var2, var3, var6, var5);
                this.renderBarItems(var2, var1, var6.getEmbeddedEntities(), var6.getParent());
                Map var7 = var6.getProperties();
                // Style and lock state are applied only when properties exist. With none, the
                // previous style and lock state stay.
                if (var7 != null && !var7.isEmpty()) {
                    this.applyBarStyle(var2, var1, (String)var7.get("topLeftRadius"), (String)var7.get("topRightRadius"), (String)var7.get("bgColor"), Boolean.parseBoolean((String)var7.get("transparent")));
                    this.applyLockState(var2, (String)var7.get("isLocked"));
                }
            } else {
                var2.getContainer().removeAllViews();
                var2.setVisibility(View.GONE);
            }

        } catch (SpathException var8) {
            var2.getContainer().removeAllViews();
            var2.setVisibility(View.GONE);
            Logger2.logError(var8);
        }
    }

    /**
     * A blank radius means 0; otherwise it must parse as a float, e.g. "12" gives 12.0F. The
     * colour is resolved through the session first and must then be a string Color.parseColor
     * accepts, such as "#RRGGBB". A blank result leaves bg_color null. "transparent" is true only
     * for "true" in any case; a missing value means false.
     */
    public final void applyBarStyle(GalrivexBottomBar var1, BindingHost var2, String var3, String var4, String var5, boolean var6) {
        float top_start = StringUtils.isBlank(var3) ? 0.0F : Float.parseFloat(var3);
        float top_end = StringUtils.isBlank(var4) ? 0.0F : Float.parseFloat(var4);
        Integer bg_color = null;
        if (!StringUtils.isBlank(var5)) {
            var5 = var2.getSession().getString(var5);
            if (!StringUtils.isBlank(var5)) {
                bg_color = Color.parseColor(var5);
            }
        }

        var1.applyRoundedBackground(var2.getContext(), top_start, top_end, bg_color, var6);
    }

    public final void renderBarItems(GalrivexBottomBar var1, BindingHost var2, List<SirenEntity> var3, SirenNode var4) {
        var1.getContainer().removeAllViews();
        if (!var3.isEmpty()) {
            Iterator var5 = var3.iterator();

            while(var5.hasNext()) {
                SirenEntity var6 = (SirenEntity)var5.next();
                BindingElement var7 = var2.createField(null, var6);
                if (var7 != null) {
                    View var8 = (View)var7.create(var2.getContext(), Collections.emptyMap());
                    var1.getContainer().addView(var8);
                    var2.swapItems(var8, var1.getContainer(), var6, var4);
                    // The container is shown only once a child view was actually created.
                    var1.getContainer().setVisibility(View.VISIBLE);
                }
            }

            // The bar is shown whenever the list is non-empty, even if no field could be created.
            var1.setVisibility(View.VISIBLE);
        }

    }

    public final void applyLockState(GalrivexBottomBar var1, String lockStatus) {
        // Only the exact string "false" unlocks; null, blank or any other value locks.
        if ("false".equals(lockStatus)) {
            var1.unlock();
        } else {
            var1.lock();
        }

    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) throws BindingException {
        this.bindBottomBar(var1, (GalrivexBottomBar)var2, var3, var4, var5);
    }
}
