package it.galrivex.mobile.commonassets.binding.policy;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenLink;

/**
 * Binds a Siren link into the view that shows it: the screen says what the view does with the
 * link (e.g. follow it on a click).
 */
public abstract class InAppNotificationPolicy implements DataBinding<ISirenLink> {

    @Override
    public void bind(BindingHolder context, View view, ISirenLink link) {
        applyLink(context, view, link);
    }

    protected abstract void applyLink(BindingHolder holder, View root, ISirenLink link);

    protected void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
