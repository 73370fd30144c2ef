/*
 * Base for click factories that can be tied to one view id: createClickListener hands off to the
 * subclass's createListener only when the view matches, and propertiesOrDefault lets a subclass
 * fall back to the properties given at construction.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractSirenClickFactory implements ActionFactory {

    public final int viewId;
    public final Map<String, String> properties;

    public AbstractSirenClickFactory() {
        this(ViewGroup.NO_ID, Collections.<String, String>emptyMap());
    }

    public AbstractSirenClickFactory(Map<String, String> properties) {
        this(ViewGroup.NO_ID, properties);
    }

    public AbstractSirenClickFactory(int viewId, Map<String, String> properties) {
        this.viewId = viewId;
        this.properties = properties;
    }

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {

        // A null view, or NO_ID as the configured id, matches anything; otherwise the view's id
        // must equal viewId, and a mismatch yields null so a caller can try other factories.
        if (view == null || viewId == ViewGroup.NO_ID || viewId == view.getId()) {
            return this.createListener(bindingHost, view, child, parent, defaultProperties);
        }
        return null;
    }

    public abstract View.OnClickListener createListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties);

    public Map<String, String> propertiesOrDefault(Map<String, String> other) {
        // An empty map counts as absent too, so passing an empty map yields the constructor
        // properties.
        return (other == null || other.isEmpty()) ? this.properties : other;
    }
}
