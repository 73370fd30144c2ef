/*
 * Maps a node's openExternal child to a listener that either starts an activity for an Android
 * settings action or opens a URI through a browser intent; both start from the clicked view's
 * context.
 */
package app.siren.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.IntentFactory;

import java.util.Map;

public class ExternalOpenActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {
        if (node instanceof SirenEntity) {
            SirenEntity entity = ((SirenEntity) node).getChildrenByName("openExternal", SirenEntity.class);

            if (entity != null) {
                Map<String, String> properties = entity.getProperties();

                String androidSettings = properties.get("androidSetting");

                // androidSetting wins over uri when both are present; only null is tested, so an
                // empty value still produces a listener.
                if (androidSettings != null) {
                    return  new AndroidSettingsClickListener(androidSettings);
                }

                String uri = properties.get("uri");

                if (uri != null) {
                    return new UriClickListener(uri);
                }
            }
        }

        // Reached for non-entity nodes, a missing openExternal child, or when neither property is
        // set.
        return null;
    }

    private static class AndroidSettingsClickListener implements View.OnClickListener {

        private String setting;

        public AndroidSettingsClickListener(String setting) {
            this.setting = setting;
        }

        @Override
        public void onClick(View v) {
            // The stored string is used as the intent action.
            Intent intent = new Intent(setting);

            v.getContext().startActivity(intent);
        }
    }

    private static class UriClickListener implements View.OnClickListener {

        private String uri;

        public UriClickListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            // The context is taken at click time, so the listener holds no context of its own.
            final Context context = v.getContext();
            context.startActivity(IntentFactory.createBrowserIntent(context, uri));
        }
    }
}
