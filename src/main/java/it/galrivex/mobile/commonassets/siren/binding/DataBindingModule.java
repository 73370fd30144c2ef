package it.galrivex.mobile.commonassets.siren.binding;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form screen's own data bindings by the type of view that shows them
 * (register(binding).forClass(viewType)), installed into the screen's binding context.
 */
public abstract class DataBindingModule {

    private final Map<Class<? extends View>, DataBinding<?>> viewBindings = new LinkedHashMap<>();

    protected Registration register(DataBinding<?> binding) {
        return new Registration(binding);
    }

    public void installInto(BindingHolder holder) {
        for (Map.Entry<Class<? extends View>, DataBinding<?>> entry : viewBindings.entrySet()) {
            holder.register(entry.getKey(), entry.getValue());
        }
    }

    /** One binding, for the views of the type given next. */
    public final class Registration {

        private final DataBinding<?> binding;

        Registration(DataBinding<?> binding) {
            this.binding = binding;
        }

        public void forClass(Class<? extends View> viewType) {
            viewBindings.put(viewType, binding);
        }
    }
}
