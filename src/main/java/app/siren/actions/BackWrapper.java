/*
 * Wraps the listener of an entity whose class list contains "back" or "close", so that a click
 * runs that listener, if there is one, and then presses back on the host's activity.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

public class BackWrapper implements ListenerWrapperFactory {

    @Override
    public View.OnClickListener wrap(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties, final View.OnClickListener listener) {
        if (child instanceof SirenEntity && (((SirenEntity) child).getClassType().contains("back") || ((SirenEntity) child).getClassType().contains("close"))) {
            return clicked -> invokeThenGoBack(listener, bindingHost, clicked);
        }

        return listener;
    }

    public static void invokeThenGoBack(View.OnClickListener listener, BindingHost bindingHost, View clicked) {
        if (listener != null) {
            listener.onClick(clicked);
        }

        // Back is pressed even when listener is null, so such an entity closes without any other
        // action.
        bindingHost.getContext().onBackPressed();
    }
}
