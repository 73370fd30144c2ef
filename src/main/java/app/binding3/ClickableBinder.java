/*
 * Binds a clickable widget and gives it a click listener built in two layers. The host state's
 * wrapper for the node is created first; DropdownClickListener then wraps it and dismisses the
 * root view's suggestion dropdown before forwarding the click. Each click therefore closes any
 * open dropdown first and then runs the state listener.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.siren.actions.ListenerWrapperFactory;
import app.siren2.BindingException;

import android.view.View;
import android.widget.AutoCompleteTextView;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import widget.ClickableWidget;

import java.util.Collections;
import java.util.Map;

public class ClickableBinder extends BaseSirenBinding {

    public ClickableBinder() {
    }

    @Override
    public void configureModel(final BindingHost host, final Object view, final View rootView, final Object model, final Map state) throws BindingException {
        this.bindClickable(host, (ClickableWidget) view, rootView, (SirenNode) model, state);
    }

    public void bindClickable(BindingHost host, ClickableWidget widget, View rootView, SirenNode siren, Map state) throws BindingException {
        super.bindModel(host, widget, rootView, siren, state);
        // The cast requires siren to be a SirenEntity, or a ClassCastException is thrown.
        View.OnClickListener stateListener = host.getState().wrap(host, widget, (SirenEntity) siren, siren.getParent(), Collections.emptyMap(), null);
        // The state listener becomes the delegate of the outer listener; the node, parent and data
        // arguments given here are not read by this wrap.
        widget.setOnClickListener(new app.binding3.ClickableBinder.DropdownClickListener(widget, rootView).wrap(host, widget, siren, siren.getParent(), Collections.emptyMap(), stateListener));
    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) throws BindingException {
        this.bindClickable(host, (ClickableWidget) view, rootView, siren, state);
    }

    public class DropdownClickListener implements ListenerWrapperFactory {
        public View targetView;
        public View parentView;

        /**
         * parentView is the rootView passed to bind. Its dropdown, not the clicked widget's, is the
         * one dismissed.
         */
        public DropdownClickListener(View targetView, View parentView) {
            this.targetView = targetView;
            this.parentView = parentView;
        }

        @Override
        public View.OnClickListener wrap(BindingHost host, View view, SirenNode sirenNode, SirenNode parentNode, Map data, final View.OnClickListener delegate) {
            // A new listener is built on every call; it captures delegate and relies on this
            // factory's parentView.
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DropdownClickListener.this.dismissAndForward(delegate, v);
                }
            };
        }

        // Closes an open suggestion dropdown before passing the click on
        private void dismissAndForward(View.OnClickListener delegate, View view) {
            // If the root view is not an AutoCompleteTextView, nothing is dismissed and the click
            // is still forwarded.
            if (this.parentView instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView)this.parentView).dismissDropDown();
            }

            // With a null delegate, a click only dismisses the dropdown.
            if (delegate != null) {
                delegate.onClick(view);
            }

        }
    }
}
