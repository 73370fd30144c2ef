package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.EntityPredicate;

import java.util.Map;

/**
 * Lets a view be clicked once: its listener runs and the view is disabled, except for the views
 * and entities that the predicate picks. Removing one from a resolver (removeWrapper) leaves those
 * out of the filter registered there.
 */
public class SingleInteractionFilter implements ListenerWrapperFactory {

    public final EntityPredicate excluded;

    public SingleInteractionFilter(EntityPredicate excluded) {
        this.excluded = excluded;
    }

    @Override
    public View.OnClickListener wrap(BindingHost host, View view, SirenNode child, SirenNode parent, Map<String, String> data, View.OnClickListener listener) {
        if (listener == null || excluded.test(view, child)) {
            return listener;
        }
        return clicked -> {
            clicked.setEnabled(false);
            listener.onClick(clicked);
        };
    }
}
