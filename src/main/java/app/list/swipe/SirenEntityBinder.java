/*
 * Applies an entity's update bindings onto an existing view, and exposes this as a raw Function so
 * it can be passed where a callback taking an entity is expected.
 */
package app.list.swipe;

import android.view.View;

import app.databinding.BindingHost;

import it.galrivex.mobile.commonassets.databinding.binding.BindingAdapter;
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.EntityUtils;
import java.util.function.Function;

public class SirenEntityBinder implements Function {

    public View view;
    public BindingHost host;
    public final SirenNode listener;
    public final View placeholder;

    public SirenEntityBinder(View view, BindingHost host, SirenNode listener) {
        this.view = view;
        this.host = host;
        this.listener = listener;

        // Created once from the host's context, so host must be non-null at construction.
        placeholder = new View(this.host.getContext());
    }

    public Void bindEntity(SirenEntity entity) {
        if (entity != null && EntityUtils.hasUpdateConfiguration(entity)) {
            // The binding is created against the placeholder, but its bindings are applied to view
            // with listener. Entities that are null or lack an update configuration are skipped.
            BindingAdapter createBinding = host.createBinding(placeholder, entity);
            if (createBinding instanceof SirenViewBinder) {
                ((SirenViewBinder) createBinding).applyBindings(host, null, view, entity, listener);
            }
        }
        return null;
    }

    @Override
    public Object apply(Object o) {
        // Throws ClassCastException for anything that is not a SirenEntity; the result is always
        // null.
        return bindEntity((SirenEntity) o);
    }
}
