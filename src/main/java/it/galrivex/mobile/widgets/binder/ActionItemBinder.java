package it.galrivex.mobile.widgets.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ActionItem;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds an action row (ActionItem): the entity's "title" property as its text; a tap sends the
 * entity's first action with the values typed for its fields in the screen.
 */
public class ActionItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((ActionItem) view).setText(SirenModelUtil.getProperty("title", entity));
        if (!entity.getActions().isEmpty()) {
            view.setOnClickListener(new ActionClickListener2(entity.getActions().get(0), view.getContext(), context));
        }
    }
}
