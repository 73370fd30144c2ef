package it.galrivex.mobile.commonassets.ui.binder;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenLink;

/**
 * Binds a Siren link into its view: what a click does (bindLink) and, in a text view, the link's
 * title as its label (bindLabel).
 */
public abstract class LinkHandler implements DataBinding<ISirenLink> {

    protected abstract void bindLink(BindingHolder holder, View layout, ISirenLink link);

    protected void bindLabel(TextView textView, String label) {
        textView.setText(label);
    }

    protected void setLinkAction(View layout, View.OnClickListener listener) {
        layout.setOnClickListener(listener);
    }

    @Override
    public void bind(BindingHolder holder, View view, ISirenLink link) {
        bindLink(holder, view, link);
        if (view instanceof TextView) {
            bindLabel((TextView) view, link.getTitle());
        }
    }
}
