package it.galrivex.mobile.appuni.siren.binders;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenObject;

/** Binds an expandable container: once laid out, tells its listener the margins that the content below it takes (its height above, none below). */
public class ExpandableContainerBinder implements DataBinding<ISirenObject> {

    public interface MarginListener {
        void onMargins(int topMargin, int bottomMargin);
    }

    private final MarginListener listener;

    public ExpandableContainerBinder(MarginListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        view.post(() -> listener.onMargins(view.getHeight(), 0));
    }
}
