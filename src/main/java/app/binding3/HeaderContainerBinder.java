/*
 * Fills the header area of a toolbar header container from the embedded entities of the
 * "headerContainer" child of the siren node's "toolbarV2" entity. The outer container and its
 * inner header view both start gone, and they become visible together once a child view is added.
 * The transparency property is applied to the container background before any children are built.
 * Runtime failures are printed and swallowed, so, unlike BottomContainerBinder, no
 * BindingException reaches the caller.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarHeaderContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class HeaderContainerBinder extends BaseSirenBinding {

    public HeaderContainerBinder() {
    }

    @Override
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) {
        this.bindHeaderContainer(host, (GalrivexMaterialToolbarHeaderContainer)view, rootView, (SirenNode)model, state);
    }

    public void bindHeaderContainer(BindingHost host, GalrivexMaterialToolbarHeaderContainer container, View rootView, SirenNode siren, Map state) {
        container.setVisibility(View.GONE);
        container.getHeaderContainer().setVisibility(View.GONE);
        SirenEntity entity = siren.getChildrenByName("toolbarV2", SirenEntity.class);
        if (entity != null) {
            try {
                // Clearing happens only when toolbarV2 exists; without it, earlier header views
                // stay but are hidden.
                container.getHeaderContainer().removeAllViews();
                entity = (SirenEntity)entity.getChildByName("headerContainer");
                if (entity != null) {
                    // transparent is true only for the text "true" in any letter case; null gives
                    // false.
                    container.applyRoundedBackground(null, Boolean.parseBoolean(entity.getProperties().get("transparent")));
                    Iterator iterator = entity.getEmbeddedEntities().iterator();

                    while(iterator.hasNext()) {
                        SirenEntity child = (SirenEntity)iterator.next();
                        BindingElement element = host.createField(null, child);
                        if (element != null) {
                            View childView = (View)element.create(host.getContext(), Collections.emptyMap());
                            container.getHeaderContainer().addView(childView);
                            // Children are swapped against the outer container and siren, not
                            // against the inner header view that holds them.
                            host.swapItems(childView, container, child, siren);
                            container.setVisibility(View.VISIBLE);
                            container.getHeaderContainer().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    container.setVisibility(View.GONE);
                    container.getHeaderContainer().setVisibility(View.GONE);
                }
            } catch (RuntimeException e) {
                // A failure partway through leaves in place any views already added and the
                // visibility as last set.
                e.printStackTrace();
            }
        } else {
            container.setVisibility(View.GONE);
            container.getHeaderContainer().setVisibility(View.GONE);
        }

    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) {
        this.bindHeaderContainer(host, (GalrivexMaterialToolbarHeaderContainer)view, rootView, siren, state);
    }
}
