/*
 * Binds a summary row: the view, cast to ItemSummaryView, gets the entity's "title" and
 * "description" properties in a single setText call.
 */
package it.galrivex.mobile.appuni.siren.binders;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ItemSummaryView;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Binds a summary ("itemSummary") into its view: its title and description. */
public class ItemSummaryBinder implements DataBinding<ISirenEntity> {

    /**
     * Any view other than an ItemSummaryView fails the cast.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((ItemSummaryView) view).setText(entity.getPropertiesAsMap().get("title"), entity.getPropertiesAsMap().get("description"));
    }
}
