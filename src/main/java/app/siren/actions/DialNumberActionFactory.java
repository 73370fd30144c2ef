/*
 * Builds a click listener that places a call to the phone property of a node's dialNumber child,
 * with the intent start wrapped in a listener tied to the CALL_PHONE permission.
 */
package app.siren.actions;

import android.Manifest;
import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.databinding.binding.IntentStartClickListener;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.PermissionClickListener;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class DialNumberActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {
        if (node instanceof SirenEntity) {
            String number = getPhoneNumber((SirenEntity) node);

            // A blank or missing number, a non-entity node, or no dialNumber child returns null,
            // so no listener is attached.
            if (!StringUtils.isBlank(number)) {
                IntentStartClickListener delegate = new IntentStartClickListener(number);
                return new PermissionClickListener(host.getContext(), delegate, Manifest.permission.CALL_PHONE);
            }
        }

        return null;
    }

    private String getPhoneNumber(SirenEntity entity) {
        SirenEntity dialNumberEntity = entity.getChildrenByName("dialNumber", SirenEntity.class);

        if (dialNumberEntity != null) {
            Map<String, String> properties = dialNumberEntity.getProperties();

            // Returns the raw property, which may be null; the caller checks it.
            return properties.get("phone");
        }

        return null;
    }
}
