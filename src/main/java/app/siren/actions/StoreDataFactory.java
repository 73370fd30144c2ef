/*
 * Attaches a storeData child entity's properties to a click: the listener applies them through
 * PropertyUtils, passing the entity's "force" flag, and then calls the wrapped listener. Used as a
 * factory it starts from null, so it yields a store-only listener.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.PropertyUtils;

import java.util.Map;

public class StoreDataFactory implements ActionFactory, ListenerWrapperFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {
        return wrap(bindingHost, view, child, parent, defaultProperties, null);
    }

    @Override
    public View.OnClickListener wrap(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties, View.OnClickListener listener) {
        // Skipping a listener that is already a StoreDataListener keeps the properties from being
        // applied twice when the same chain wraps again.
        if (!(listener instanceof StoreDataListener) && child instanceof SirenEntity) {
            SirenEntity storeData = ((SirenEntity) child).getChildByName("storeData", SirenEntity.class);
            if (storeData != null) {
                String force = storeData.getProperties().get("force");
                // parseBoolean is given false as its default, so an entity without "force" does
                // not force.
                return new StoreDataListener(bindingHost, storeData, ParseUtils.parseBoolean(force, false), listener);
            }
        }
        return listener;
    }

    public static class StoreDataListener implements View.OnClickListener {

        public final BindingHost host;
        public final SirenEntity storeEntity;
        public final boolean force;
        public final View.OnClickListener next;

        public StoreDataListener(BindingHost bindingHost, SirenEntity storeEntity, boolean forceOverride, View.OnClickListener listener) {
            this.host = bindingHost;
            this.storeEntity = storeEntity;
            this.force = forceOverride;
            this.next = listener;
        }

        @Override
        public void onClick(View view) {
            // Properties are applied before next runs, so the wrapped listener already sees the
            // stored values.
            PropertyUtils.applyProperties(this.host, this.storeEntity, this.force);

            if (next != null) {
                next.onClick(view);
            }
        }
    }
}
