/*
 * Reuses LinkClickFactory's view matching and properties flow, but accepts only links whose rel
 * list contains "binaryData", and answers a click by running a BinaryDataTask on the link's href.
 */
package app.siren.actions;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.InjectorProvider;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.BinaryDataTask;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BinaryDataLinkFactory extends LinkClickFactory {

    public BinaryDataLinkFactory() {
        this(Collections.<String, String>emptyMap());
    }

    public BinaryDataLinkFactory(Map<String, String> properties) {
        super(properties);
    }

    @Override
    public View.OnClickListener createLinkListener(BindingHost bindingHost, Map<String, String> defaultProperties, SirenLink clickLink) {
        String binaryDataUrl = clickLink.getHref();
        InjectorProvider.InjectorLookup.getInjector(bindingHost.getContext());
        // The task is built once, when the listener is made, and each click calls execute on that
        // same instance.
        BinaryDataTask task = new BinaryDataTask(bindingHost.getContext(), binaryDataUrl);
        return v -> task.execute();
    }

    @Override
    public SirenLink findLink(SirenNode sirenNode) {
        List<SirenLink> links;
        // An entity offers all its links, a link node is checked on its own, and any other node
        // checks nothing and so returns null.
        if (sirenNode instanceof SirenEntity) {
            links = ((SirenEntity) sirenNode).getLinks();
        }
        else if (sirenNode instanceof SirenLink) {
            links = Collections.singletonList((SirenLink) sirenNode);
        }
        else {
            links = Collections.emptyList();
        }

        return findBinaryLink(links);
    }

    public SirenLink findBinaryLink(List<SirenLink> links) {
        for (SirenLink link : links) {
            // The first match in list order wins; an empty list gives null.
            if (link.getRel().contains("binaryData")) {
                return link;
            }
        }
        return null;
    }

}
