/*
 * Binds a navigation's result message: the entity's "title" property becomes the text of the view,
 * which must be a NavigationResultView.
 */
package it.galrivex.mobile.appuni.siren.binders;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.NavigationResultView;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Binds a navigation's result message into its view: its title. */
public class NavigationResult implements DataBinding<ISirenEntity> {

    /**
     * Only the title is read; no other property of the entity is shown.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((NavigationResultView) view).setText(entity.getPropertiesAsMap().get("title"));
    }
}
