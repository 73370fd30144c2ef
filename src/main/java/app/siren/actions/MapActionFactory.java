/*
 * Turns a node's openMap child into a listener that shows a map marker at its lat and lng
 * properties, labelled with markerLabel.
 */
package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import app.siren.click.IntentClickListener;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ParseUtils;

import java.util.Map;

public class MapActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {

        if (node instanceof SirenEntity) {
            final SirenEntity openMapEntity = ((SirenEntity) node).getChildrenByName("openMap", SirenEntity.class);

            if (openMapEntity != null) {

                Map<String, String> properties = openMapEntity.getProperties();

                final String title = properties.get("markerLabel");
                final String latitude = properties.get("lat");
                final String longitude = properties.get("lng");

                // Coordinates go through ParseUtils' localized float parsing; the result is
                // checked for null below.
                final Float lat = ParseUtils.parseLocalizedFloat(latitude);
                final Float lng = ParseUtils.parseLocalizedFloat(longitude);

                // Both coordinates are required; the label is not checked and may be null.
                if (lat != null && lng != null) {
                    return new IntentClickListener(host.getContext(), title, lat, lng);
                }
            }
        }

        // Also reached for non-entity nodes and when the openMap child is absent.
        return null;
    }
}
