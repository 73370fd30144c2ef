/*
 * Chains click handling in three stages: factories are tried in order until one returns a
 * listener, wrappers then decorate that listener, and finalWrappers decorate the result whether or
 * not a listener was found. Each list keeps the order in which its items were added.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeClickResolver implements ExtendedActionFactory {

    public final List<ListenerWrapperFactory> wrappers = new ArrayList<>();
    public final List<ActionFactory> factories = new ArrayList<>();
    public final List<ListenerWrapperFactory> finalWrappers = new ArrayList<>();

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {
        // Starting from null makes wrap run the factory search first.
        return wrap(bindingHost, view, child, parent, defaultProperties, null);
    }

    @Override
    public View.OnClickListener wrap(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties, View.OnClickListener listener) {
        if (listener == null) {
            // The first non-null result wins, so a factory added earlier shadows later ones for
            // the same node.
            for (ActionFactory factory : this.factories) {
                listener = factory.createClickListener(bindingHost, view, child, parent, defaultProperties);
                if (listener != null) {
                    break;
                }
            }
        }

        // Ordinary wrappers are skipped when no listener exists, so inside this resolver they only
        // ever receive a non-null listener.
        if (listener != null) {
            for (ListenerWrapperFactory wrapper : this.wrappers) {
                listener = wrapper.wrap(bindingHost, view, child, parent, defaultProperties, listener);
            }
        }

        // Final wrappers run even with a null listener and may create one: BackWrapper returns a
        // back-only listener, and StoreDataFactory can build a StoreDataListener with no next.
        for (ListenerWrapperFactory finalWrapper : this.finalWrappers) {
            listener = finalWrapper.wrap(bindingHost, view, child, parent, defaultProperties, listener);
        }

        return listener;
    }

    @Override
    public void removeWrapper(ListenerWrapperFactory discardedWrapper) {
        boolean removed = this.wrappers.remove(discardedWrapper);
        // The non-short-circuit |= makes the removal also run on finalWrappers when wrappers
        // already had a match.
        removed |= this.finalWrappers.remove(discardedWrapper);
        if (removed) {
            return;
        }
        // A new wrapper of a registered one's class, built from a predicate, takes its place: the
        // registered behaviour stays for all but what the predicate leaves out.
        this.wrappers.replaceAll(w -> w.getClass() == discardedWrapper.getClass() ? discardedWrapper : w);
        this.finalWrappers.replaceAll(w -> w.getClass() == discardedWrapper.getClass() ? discardedWrapper : w);
    }

    @Override
    public void addWrapper(ListenerWrapperFactory wrapper) {
        this.wrappers.add(wrapper);
    }

    public void addFactory(ActionFactory factory) {
        this.factories.add(factory);
    }

    public void addFinalWrapper(ListenerWrapperFactory factory) {
        this.finalWrappers.add(factory);
    }
}
