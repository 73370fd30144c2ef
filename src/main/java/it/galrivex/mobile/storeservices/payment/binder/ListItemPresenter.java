package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

import java.util.Collections;

/**
 * Binds a list entity into its container: one view for each child entity that the screen's
 * component registry has an item for (by the child's class), bound by the binding registered for
 * that class, else for the view's type.
 */
public class ListItemPresenter implements DataBinding<ISirenEntity> {

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        ViewGroup container = (ViewGroup) view;
        container.removeAllViews();
        for (ISirenEntity child : list.getEmbeddedEntities()) {
            UiElement<? extends View> item = context.getComponentRegistry().get(child.getNodeName());
            if (item == null) {
                continue;
            }
            View itemView = item.create(view.getContext(), Collections.emptyMap());
            DataBinding binding = context.getBinding(child.getNodeName(), itemView);
            if (binding != null) {
                binding.bind(context, itemView, child);
            }
            container.addView(itemView);
        }
    }
}
