package it.galrivex.mobile.commonassets.siren.renderer;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

/**
 * Shows a property's value in its view, in the way that the subclass renders it (null: the object
 * is no property).
 */
public abstract class ComponentRenderer<V extends View> implements DataBinding<ISirenObject> {

    protected abstract void renderValue(V view, String value);

    @SuppressWarnings("unchecked")
    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        renderValue((V) view, object instanceof ISirenProperty ? ((ISirenProperty) object).getValue() : null);
    }
}
