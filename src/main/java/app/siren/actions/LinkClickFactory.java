/*
 * Builds LinkClickListener instances for link nodes and for entities: an entity uses its link
 * named "default", or else its first external link whose node name is not a pagination name.
 * Subclasses can replace the lookup by overriding findLink and the listener by overriding
 * createLinkListener, as createListener calls both.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.siren.click.LinkClickListener;

public class LinkClickFactory extends AbstractSirenClickFactory {

    /**
     * Filled once by the static initializer with the two pagination names and wrapped as
     * unmodifiable; findExternalLink relies on it being non-null.
     */
    public static Set<String> paginationRels;

    public LinkClickFactory() {
        this(Collections.<String, String>emptyMap());
    }

    public LinkClickFactory(Map<String, String> properties) {
        this(ViewGroup.NO_ID, properties);
    }

    public LinkClickFactory(int viewId, Map<String, String> properties) {
        super(viewId, properties);
    }

    @Override
    public View.OnClickListener createListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {
        View.OnClickListener clickListener = null;
        SirenLink clickLink = findLink(child);
        if (clickLink != null) {
            // The fallback properties are resolved before the subclass hook, so createLinkListener
            // gets the constructor map when the caller's map is null or empty.
            clickListener = createLinkListener(bindingHost, propertiesOrDefault(defaultProperties), clickLink);
        }
        return clickListener;
    }

    public View.OnClickListener createLinkListener(BindingHost bindingHost, Map<String, String> defaultProperties, SirenLink clickLink) {
        // Null becomes an empty map, so this method always hands LinkClickListener a map.
        if (defaultProperties == null) {
            defaultProperties = Collections.emptyMap();
        }
        return new LinkClickListener(bindingHost.getContext(), clickLink, bindingHost.getFieldSpec(), defaultProperties);
    }

    /**
     * Try to get a suitable external link from entity (any not related to pagination)
     *
     * @return the external link or null if not found
     */
    public final SirenLink findExternalLink(SirenEntity entity) {
        for (SirenLink sirenLink : entity.getExternalLinks()) {
            // The check uses the node name rather than the rel; for example, an external link
            // named "nextPage" is skipped and the next one is tried.
            if (!paginationRels.contains(sirenLink.getNodeName())) {
                return sirenLink;
            }
        }
        return null;
    }

    public SirenLink findLink(SirenNode sirenNode) {
        SirenLink clickLink = null;
        if (sirenNode instanceof SirenEntity) {
            SirenEntity sirenEntity = (SirenEntity) sirenNode;
            clickLink = sirenEntity.getChildrenByName("default", SirenLink.class);
            if (clickLink == null) {
                clickLink = findExternalLink(sirenEntity);
            }
        }
        else if (sirenNode instanceof SirenLink) {
            clickLink = (SirenLink) sirenNode;
        }
        return clickLink;
    }

    static {
        Set<String> paginationRels = new ArraySet<>();
        paginationRels.add("nextPage");
        paginationRels.add("prevPage");
        LinkClickFactory.paginationRels = Collections.unmodifiableSet(paginationRels);
    }

}
