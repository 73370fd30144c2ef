/*
 * Builds a listener that, on click, hands the external links of a node's sequentialNavigation
 * child to the hosting activity for caching under its foreground navigation tag.
 */
package app.siren.actions;

import android.content.Context;
import android.view.View;

import app.databinding.BindingHost;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.List;
import java.util.Map;

public class SequentialNavigationActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {

        if (node instanceof SirenEntity) {
            SirenEntity sequentialNavigation = ((SirenEntity) node).getChildrenByName("sequentialNavigation", SirenEntity.class);

            if (sequentialNavigation != null) {
                // The link list is read once here and captured by the lambda, so later clicks
                // reuse the same list object.
                final List<SirenLink> externalLinks = sequentialNavigation.getExternalLinks();

                return clicked -> openLinksSequentially(externalLinks, clicked);
            }
        }

        return null;
    }

    /**
     * The links are cached on the activity (the view's context, unwrapped) under its foreground
     * navigation tag; its background downloads then open them in turn.
     */
    private static void openLinksSequentially(List<SirenLink> links, View view) {
        // findActivity unwraps the view's context, which may be a wrapper such as a fragment
        // context, to reach the activity.
        Context context = FragmentComponentManager.findActivity(view.getContext());

        // If the activity is not a BaseSirenActivity the click does nothing.
        if (context instanceof BaseSirenActivity) {
            BaseSirenActivity activity = (BaseSirenActivity) context;

            activity.cacheLinks(links, activity.getForegroundNavigationTag());
        }
    }
}
