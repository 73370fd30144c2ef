package app.handlers;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding.BindingHost;
import app.siren.actions.ListenerWrapperFactory;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.EntityPredicate;
import res.R;

import java.util.Map;

/**
 * Entities classed "dismiss" get a listener that runs the original action and then closes the
 * dialog the view sits in: the one an enclosing view holds under the bottom_sheet_dialog tag, but
 * for the views and entities that its predicate leaves out; else that of the dialog fragment it sits in.
 */
public class SirenCustomHandler implements ListenerWrapperFactory {

    /** The views and entities left out (none when null): removing a handler built with one keeps the rest. */
    public final EntityPredicate excluded;

    public SirenCustomHandler() {
        this(null);
    }

    public SirenCustomHandler(EntityPredicate excluded) {
        this.excluded = excluded;
    }

    @Override
    public View.OnClickListener wrap(BindingHost host, View view, SirenNode child, SirenNode parent, Map<String, String> data, final View.OnClickListener listener) {
        if ((excluded == null || !excluded.test(view, child)) && child instanceof SirenEntity && ((SirenEntity) child).getClassType().contains("dismiss")) {
            return clicked -> {
                if (listener != null) {
                    listener.onClick(clicked);
                }
                Dialog dialog = findDialog(clicked);
                if (dialog != null) {
                    dialog.dismiss();
                }
            };
        }
        return listener;
    }

    public static Dialog findDialog(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Object dialog = ((View) v).getTag(R.string.bottom_sheet_dialog);
            if (dialog instanceof Dialog) {
                return (Dialog) dialog;
            }
        }
        // Else the dialog of the popup fragment that holds the view (a generic dialog is one).
        try {
            for (Fragment fragment = FragmentManager.findFragment(view); fragment != null; fragment = fragment.getParentFragment()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    return ((DialogFragment) fragment).getDialog();
                }
            }
        } catch (IllegalStateException e) {
            // In no fragment.
        }
        return null;
    }
}
