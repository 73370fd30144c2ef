/*
 * Builds an entity click listener for the first embedded entity of a node's fakeNavigation child,
 * passing the host's field spec, the model data as resolved by propertiesOrDefault, and the stored
 * SecurePreferences.
 */
package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import app.res.SecurePreferences;
import app.siren.click.EntityClickListener;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ListUtils;

import java.util.Collections;
import java.util.Map;

public class FakeNavigationActionFactory extends AbstractSirenClickFactory {

    /**
     * Set only by the SecurePreferences constructor; the other constructors leave it null. Inside
     * createListener it is shadowed by the BindingHost parameter, hence this.host.
     */
    private SecurePreferences host;

    public FakeNavigationActionFactory(SecurePreferences host) {
        this(-1, Collections.<String, String>emptyMap());
        this.host=host;
    }

    public FakeNavigationActionFactory(int backgroundIndex, Map<String, String> colorIndex) {
        super(backgroundIndex, colorIndex);
    }

    public FakeNavigationActionFactory(Map<String, String> colorIndex) {
        this(-1, colorIndex);
    }

    @Override
    public View.OnClickListener createListener(
            BindingHost host,
            View view,
            SirenNode sirenNode,
            SirenNode actualSirenNode,
            Map data) {

        if (sirenNode instanceof SirenEntity) {

            SirenEntity fakeNavigation = ((SirenEntity) sirenNode).getChildrenByName("fakeNavigation", SirenEntity.class);

            if (fakeNavigation != null) {
                // The first embedded entity is the navigation target; any others are ignored.
                SirenEntity fakeEntity = ListUtils.getFirst(fakeNavigation.getEmbeddedEntities());
                return new EntityClickListener(host.getContext(), fakeEntity, host.getFieldSpec(), propertiesOrDefault(data), this.host);
            }
        }

        return null;
    }
}
