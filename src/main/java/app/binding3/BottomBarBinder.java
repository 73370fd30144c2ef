/*
 * Binds a bottom bar view to the entity that the path expression "bottomBar" yields from the given
 * siren node. The bar starts hidden with no click listener. When the entity exists, the base
 * binding runs first. Its embedded entities then become child views in the bar's container, and
 * its properties set corner radii, background colour, transparency and lock state. A missing
 * entity or a path evaluation failure empties the container and leaves the bar gone; the failure
 * is logged rather than rethrown.
 */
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
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) throws BindingException {
        this.bindBottomBar(host, (GalrivexBottomBar)view, rootView, (SirenNode)model, state);
    }

    public void bindBottomBar(BindingHost host, GalrivexBottomBar bottomBar, View rootView, SirenNode siren, Map state) throws BindingException {
        // Hidden first, so the bar becomes visible only when renderBarItems gets a non-empty item
        // list; a listener from an earlier bind is cleared as well.
        bottomBar.setVisibility(View.GONE);
        bottomBar.setOnClickListener(null);

        try {
            // The cast requires the path result to be a SirenEntity or null.
            SirenEntity entity = (SirenEntity) host.getContext().getSpathExecuter().evaluate(siren, "bottomBar");
            if (entity != null) {
                super.bindModel(host, bottomBar, rootView, entity, state);
                // Items are bound under the entity's parent node, not under siren itself.
                this.renderBarItems(bottomBar, host, entity.getEmbeddedEntities(), entity.getParent());
                Map properties = entity.getProperties();
                // With null or empty properties, the bar keeps the rounding, colour and lock state
                // it already had.
                if (properties != null && !properties.isEmpty()) {
                    // transparent is true only for the text "true" in any letter case; null or any
                    // other text gives false.
                    this.applyBarStyle(bottomBar, host, (String)properties.get("topLeftRadius"), (String)properties.get("topRightRadius"), (String)properties.get("bgColor"), Boolean.parseBoolean((String)properties.get("transparent")));
                    this.applyLockState(bottomBar, (String)properties.get("isLocked"));
                }
            } else {
                bottomBar.getContainer().removeAllViews();
                bottomBar.setVisibility(View.GONE);
            }

        } catch (SpathException e) {
            // Path failures are logged and swallowed here, so no BindingException reaches the
            // caller from this step.
            bottomBar.getContainer().removeAllViews();
            bottomBar.setVisibility(View.GONE);
            Logger2.logError(e);
        }
    }

    public final void applyBarStyle(GalrivexBottomBar bottomBar, BindingHost host, String topLeftRadius, String topRightRadius, String bgColor, boolean transparent) {
        // A blank radius becomes 0; the parsed number is passed on as is, with no dp conversion
        // here, and non-numeric text makes Float.parseFloat throw.
        float top_start = StringUtils.isBlank(topLeftRadius) ? 0.0F : Float.parseFloat(topLeftRadius);
        float top_end = StringUtils.isBlank(topRightRadius) ? 0.0F : Float.parseFloat(topRightRadius);
        Integer bg_color = null;
        if (!StringUtils.isBlank(bgColor)) {
            // bgColor is a key looked up in the session strings; if the lookup is blank, bg_color
            // stays null.
            bgColor = host.getSession().getString(bgColor);
            if (!StringUtils.isBlank(bgColor)) {
                bg_color = Color.parseColor(bgColor);
            }
        }

        bottomBar.applyRoundedBackground(host.getContext(), top_start, top_end, bg_color, transparent);
    }

    public final void renderBarItems(GalrivexBottomBar bottomBar, BindingHost host, List<SirenEntity> items, SirenNode parent) {
        // Old children are removed on every call, so rebinding replaces the items instead of
        // stacking them.
        bottomBar.getContainer().removeAllViews();
        if (!items.isEmpty()) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                SirenEntity child = (SirenEntity)iterator.next();
                // An entity for which createField returns null is skipped.
                BindingElement element = host.createField(null, child);
                if (element != null) {
                    View childView = (View)element.create(host.getContext(), Collections.emptyMap());
                    bottomBar.getContainer().addView(childView);
                    host.swapItems(childView, bottomBar.getContainer(), child, parent);
                    bottomBar.getContainer().setVisibility(View.VISIBLE);
                }
            }

            // Shown whenever the list is non-empty, even if no view was added.
            bottomBar.setVisibility(View.VISIBLE);
        }

    }

    public final void applyLockState(GalrivexBottomBar bottomBar, String lockStatus) {
        // Only the exact string "false" unlocks; null, "False" or any other value locks the bar.
        if ("false".equals(lockStatus)) {
            bottomBar.unlock();
        } else {
            bottomBar.lock();
        }

    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) throws BindingException {
        this.bindBottomBar(host, (GalrivexBottomBar)view, rootView, siren, state);
    }
}
