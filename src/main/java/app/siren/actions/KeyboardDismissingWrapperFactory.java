/*
 * Wraps a click listener so each click first hides the soft keyboard through the clicked view's
 * context and then runs the original listener.
 */
package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;

import java.util.Map;

public class KeyboardDismissingWrapperFactory implements ListenerWrapperFactory {

    @Override
    public View.OnClickListener wrap(BindingHost host, View view, SirenNode sirenNode, SirenNode parentNode, Map data,
                                     View.OnClickListener delegate) {
        return v -> {
           dismissKeyboardAndClick(delegate, v);
        };
    }

    private static void dismissKeyboardAndClick(final View.OnClickListener delegate, final View view) {
        // A null view skips only the keyboard step and a null delegate skips only the click, so
        // either may be missing without a crash.
        if (view != null) {
            DeviceCapabilityUtils.hideKeyboard(view.getContext());
        }

        if (delegate != null) {
            delegate.onClick(view);
        }

    }
}
