package app.siren.actions;

import android.app.Dialog;
import android.view.View;

import app.databinding.BindingHost;
import app.handlers.SirenCustomHandler;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.EntityPredicate;

import java.util.Map;

/**
 * Closes the dialog that a clicked view sits in, after its listener has run, except for the views
 * and entities that the predicate picks. Removing one from a resolver (removeWrapper) leaves those
 * out of the dismiss filter registered there.
 */
public class DismissFilter implements ListenerWrapperFactory {

    public final EntityPredicate excluded;

    public DismissFilter(EntityPredicate excluded) {
        this.excluded = excluded;
    }

    @Override
    public View.OnClickListener wrap(BindingHost host, View view, SirenNode child, SirenNode parent, Map<String, String> data, View.OnClickListener listener) {
        if (listener == null || excluded.test(view, child)) {
            return listener;
        }
        return clicked -> {
            listener.onClick(clicked);
            Dialog dialog = SirenCustomHandler.findDialog(clicked);
            if (dialog != null) {
                dialog.dismiss();
            }
        };
    }
}
