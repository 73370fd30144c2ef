/*
 * Creates a listener that opens notification or location settings, chosen by the type of the
 * entity's first external link; other link types, or links whose rel lacks "settings", get no
 * listener.
 */
package app.siren.actions;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.IntentFactory;
import it.galrivex.mobile.commonassets.util.ListUtils;

import java.util.Map;

public class LocationSettingsActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(final BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {

        if (node instanceof SirenEntity) {
            // Only the first external link is examined; later links are never consulted.
            SirenLink link = ListUtils.getFirst(((SirenEntity) node).getExternalLinks());

            if (link != null) {

                // The null check on type guards the string switch, which would throw on null.
                if (link.getRel().contains("settings") && link.getType() != null) {
                    String type = link.getType();

                    switch (type) {
                        case "push":
                            return v -> openNotificationSettings(host, v);
                        case "location":
                            return v -> openLocationSettings(v);
                        default:
                            return null;
                    }
                }
            }
        }

        return null;
    }

    private static void openNotificationSettings(BindingHost host, View view) {
        // The intent is built from the host context but started from the clicked view's context.
        Intent intent = IntentFactory.createNotificationSettingsIntent(host.getContext());

        view.getContext().startActivity(intent);
    }

    private static void openLocationSettings(View view) {
        // The location case needs no host, so its lambda captures only the view.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        view.getContext().startActivity(intent);
    }
}
