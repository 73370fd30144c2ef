package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.EntityPredicate;

import java.util.Map;

/**
 * Keeps a click listener only on entities that carry an action, except for the views and entities
 * that the predicate picks, whose listener stays. Removing one from a resolver (removeWrapper)
 * leaves those out of the action filter registered there.
 */
public class ActionFilter implements ListenerWrapperFactory {

    public final EntityPredicate excluded;

    public ActionFilter(EntityPredicate excluded) {
        this.excluded = excluded;
    }

    @Override
    public View.OnClickListener wrap(BindingHost host, View view, SirenNode child, SirenNode parent, Map<String, String> data, View.OnClickListener listener) {
        if (excluded.test(view, child) || !(child instanceof SirenEntity) || !((SirenEntity) child).getActions().isEmpty()) {
            return listener;
        }
        return null;
    }
}
