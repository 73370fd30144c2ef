package it.galrivex.mobile.appuni.siren.binders;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** The bottom navigation's binding: an item for each child entity, by its title. */
public class SirenException implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ItemBottomNavigationView navigation = (ItemBottomNavigationView) view;
        navigation.getMenu().clear();
        for (int i = 0; i < entity.getEmbeddedEntities().size(); i++) {
            navigation.addItem(entity.getEmbeddedEntities().get(i).getPropertiesAsMap().get("title"), i);
        }
    }
}
