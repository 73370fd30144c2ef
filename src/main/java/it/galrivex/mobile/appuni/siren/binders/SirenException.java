/*
 * Binds a bottom navigation view from an entity's embedded entities: each one becomes a menu item
 * titled by its "title" property and identified by its list index, and selecting an item opens
 * every external link of that child.
 */
package it.galrivex.mobile.appuni.siren.binders;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/** The bottom navigation's binding: an item for each child entity, by its title; a tap on it follows its links. */
public class SirenException implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ItemBottomNavigationView navigation = (ItemBottomNavigationView) view;
        // Clearing first keeps a second bind from adding a second set of items.
        navigation.getMenu().clear();
        for (int i = 0; i < entity.getEmbeddedEntities().size(); i++) {
            navigation.addItem(entity.getEmbeddedEntities().get(i).getPropertiesAsMap().get("title"), i);
        }
        // The item id is the index given in the loop above, so it picks the same child, read from
        // the entity's list at the moment of the tap.
        navigation.setOnItemSelectedListener(item -> {
            for (ISirenLink link : entity.getEmbeddedEntities().get(item.getItemId()).getExternalLinks()) {
                new LinkClickListener((CommonBaseActivity) view.getContext(), link).onClick(view);
            }
            return false;
        });
    }
}
