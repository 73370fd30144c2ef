/*
 * Turns a node into a listener that runs a Siren action: an action node is used directly, an
 * entity contributes its action named "default" or else its first action, and any other node gets
 * no listener.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ListUtils;

import java.util.Collections;
import java.util.Map;

import app.siren.click.ActionClickListener;

public class ActionClickFactory extends AbstractSirenClickFactory {

    public ActionClickFactory() {
        this(ViewGroup.NO_ID, Collections.emptyMap());
    }

    public ActionClickFactory(Map<String, String> properties) {
        this(ViewGroup.NO_ID, properties);
    }

    public ActionClickFactory(int viewId, Map<String, String> properties) {
        super(viewId, properties);
    }

    @Override
    public View.OnClickListener createListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {

        SirenAction clickAction = null;
        if (child instanceof SirenEntity) {
            // The action named "default" takes priority; only when it is absent does the entity's
            // first action stand in, and an entity with no actions leaves clickAction null.
            clickAction = ((SirenEntity) child).getChildrenByName("default", SirenAction.class);
            if (clickAction == null) {
                clickAction = ListUtils.firstOrNull(((SirenEntity) child).getActions());
            }
        }
        else {
            if (child instanceof SirenAction) {
                clickAction = (SirenAction) child;
            }
        }
        View.OnClickListener clickListener = null;
        if (clickAction != null) {
            // The boolean false and the properties from propertiesOrDefault are passed as they are
            // to ActionClickListener; the context, host and formatter all come from the binding
            // host.
            clickListener = new ActionClickListener(clickAction, bindingHost.getContext(), bindingHost, bindingHost.getFormatter(), false, propertiesOrDefault(defaultProperties));
        }
        return clickListener;
    }

}
