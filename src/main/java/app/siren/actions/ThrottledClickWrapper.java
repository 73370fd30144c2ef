/*
 * Wraps every listener, null included, in one that drops clicks arriving within 600 ms of the last
 * accepted click, keeping that time in the host cache under "lastClick", so all listeners sharing
 * the cache share one window.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ParseUtils;

import java.util.Map;

public class ThrottledClickWrapper implements ListenerWrapperFactory {

    @Override
    public View.OnClickListener wrap(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties, View.OnClickListener listener) {
        return new ThrottledClickListener(bindingHost, listener);
    }

    public static class ThrottledClickListener implements View.OnClickListener {

        public final BindingHost host;
        public final View.OnClickListener next;

        public ThrottledClickListener(BindingHost bindingHost, View.OnClickListener listener) {
            this.host = bindingHost;
            this.next = listener;
        }

        @Override
        public void onClick(View view) {
            String lastClick = this.host.getCache().read("lastClick");
            Long lastClickTime = ParseUtils.parseLong(lastClick, 0L);
            long now = System.currentTimeMillis();

            // The test is strictly greater: with the last accepted click at 1000 ms, a click at
            // 1600 is dropped and one at 1601 passes, and dropped clicks do not move the window. A
            // missing entry parses to 0, so the first click passes.
            if (now > lastClickTime + 600) {
                this.host.getCache().put("lastClick", String.valueOf(now));
                if (next != null) {
                    next.onClick(view);
                }
            }
        }
    }
}
