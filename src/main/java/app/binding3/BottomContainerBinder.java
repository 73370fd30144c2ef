/*
 * Fills a toolbar's bottom container with views built from the embedded entities of the
 * "bottomContainer" child of the siren node's "toolbarV2" entity. The container starts gone and
 * becomes visible only once a child view has been added. Without either entity it stays gone. A
 * runtime failure while building children empties and hides the container, then reaches the caller
 * as a BindingException.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class BottomContainerBinder extends BaseSirenBinding {
    public BottomContainerBinder() {
    }

    @Override
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) throws BindingException {
        this.bindBottomContainer(host, (GalrivexMaterialToolbarBottomContainer)view, rootView, (SirenNode)model, state);
    }

    public void bindBottomContainer(BindingHost host, GalrivexMaterialToolbarBottomContainer container, View rootView, SirenNode siren, Map state) throws BindingException {
        container.setVisibility(View.GONE);
        SirenEntity entity = siren.getChildrenByName("toolbarV2", SirenEntity.class);
        if (entity != null) {
            try {
                // Children are cleared only when toolbarV2 exists; without it, views from an
                // earlier bind remain but are hidden.
                container.removeAllViews();
                entity = (SirenEntity)entity.getChildByName("bottomContainer");
                if (entity != null) {
                    Iterator iterator = entity.getEmbeddedEntities().iterator();

                    while(iterator.hasNext()) {
                        SirenEntity child = (SirenEntity)iterator.next();
                        BindingElement element = host.createField(null, child);
                        // An entity for which createField returns null adds nothing and does not
                        // make the container visible.
                        if (element != null) {
                            View childView = (View)element.create(host.getContext(), Collections.emptyMap());
                            container.addView(childView);
                            // Each child is swapped against siren itself as parent node, whereas
                            // BottomBarBinder passes the entity's parent.
                            host.swapItems(childView, container, child, siren);
                            container.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            } catch (RuntimeException e) {
                // The stack trace is printed, and the original exception becomes the cause of the
                // BindingException thrown below.
                e.printStackTrace();
                container.removeAllViews();
                container.setVisibility(View.GONE);
                throw new BindingException("Cannot bind bottom container", e);
            }
        } else {
            container.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) throws BindingException {
        this.bindBottomContainer(host, (GalrivexMaterialToolbarBottomContainer)view, rootView, siren, state);
    }
}
