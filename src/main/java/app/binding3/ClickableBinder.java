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
    public void configureModel(final BindingHost var1, final Object var2, final View var3, final Object var4, final Map var5) throws BindingException {
        this.bindClickable(var1, (ClickableWidget) var2, var3, (SirenNode) var4, var5);
    }

    /**
     * The base binding runs first, and the listener set afterwards replaces any it installed. The
     * node is cast to SirenEntity, so a non-entity node throws ClassCastException.
     */
    public void bindClickable(BindingHost var1, ClickableWidget var2, View var3, SirenNode var4, Map var5) throws BindingException {
        super.bindModel(var1, var2, var3, var4, var5);
        View.OnClickListener var6 = var1.getState().wrap(var1, var2, (SirenEntity) var4, var4.getParent(), Collections.emptyMap(), null);
        // The state listener becomes the forwarded target, so every click first passes through the
        // dropdown dismissal.
        var2.setOnClickListener(new app.binding3.ClickableBinder.DropdownClickListener(var2, var3).wrap(var1, var2, var4, var4.getParent(), Collections.emptyMap(), var6));
    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) throws BindingException {
        this.bindClickable(var1, (ClickableWidget) var2, var3, var4, var5);
    }

    /**
     * Of the arguments passed to wrap, only the forwarded listener is used.
     */
    public class DropdownClickListener implements ListenerWrapperFactory {
        public View targetView;
        public View parentView;

        /**
         * var3 is the parent passed to bind. Its dropdown, not the clicked widget's, is the one
         * dismissed.
         */
        public DropdownClickListener(View var2, View var3) {
            this.targetView = var2;
            this.parentView = var3;
        }

        @Override
        public View.OnClickListener wrap(BindingHost var1, View var2, SirenNode var3, SirenNode var4, Map var5, final View.OnClickListener var6) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View var1) {
                    DropdownClickListener.this.dismissAndForward(var6, var1);
                }
            };
        }

        // Closes an open suggestion dropdown before passing the click on
        private void dismissAndForward(View.OnClickListener var1, View var2) {
            // Dismissal happens before forwarding, so the forwarded handler sees the dropdown
            // already closed. With a null forward listener, the click only dismisses.
            if (this.parentView instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView)this.parentView).dismissDropDown();
            }

            if (var1 != null) {
                var1.onClick(var2);
            }

        }
    }
}
