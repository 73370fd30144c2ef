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

    /** As text, unless the subclass renders it otherwise. */
    protected void renderValue(V view, String value) {
        ((android.widget.TextView) view).setText(value);
    }

    /** Renders the property's value; a subclass adds what it reads from the property's parent. */
    protected void render(BindingHolder context, V view, ISirenProperty property) {
        renderValue(view, property.getValue());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        if (object instanceof ISirenProperty) {
            render(context, (V) view, (ISirenProperty) object);
        } else {
            renderValue((V) view, null);
        }
    }
}
