/*
 * Binds a Siren entity to a SwitchCompat whose toggling triggers navigation. bindSwitch clears the
 * checked listener, runs the text binding and applies the "checked" property. When the entity has
 * actions or links, it then replaces the click listener with a checked-change listener. On a
 * change, handleCheckedChange navigates through the first action, sending its form data, or else
 * the first link, always bypassing the cache. notifyFragment then passes the change to the first
 * fragment if that fragment implements FragmentSwitchListener.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.databinding.BindingHost;
import app.siren2.ActionFormData;
import app.siren2.BindingException;
import app.siren2.SirenBindings;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class SirenSwitchBinding extends SirenTextBinding {

    /**
     * Implemented by a fragment that wants switch changes; only the first fragment in the support
     * fragment manager is asked.
     */
    public interface FragmentSwitchListener {
        void onSwitchChanged(Button switchButton, boolean isChecked);
    }

    /**
     * modelObject must be a SirenEntity. The first action takes precedence over links, and each
     * request carries the context's class refresh tag. The fragment is notified after the navigate
     * call, and also when the entity has neither action nor link.
     */
    public final void handleCheckedChange(SirenNode modelObject, BindingHost bindingHost, CompoundButton compoundButton, boolean isChecked) {
        SirenEntity entity = (SirenEntity) modelObject;

        if (!entity.getActions().isEmpty()) {
            SirenAction action = entity.getActions().get(0);
            // The action's form data becomes the request parameters; the link path sends none.
            ActionFormData data = SirenBindings.fromAction(action);

            // This is a special case in which we always skip the cache.
            SimpleNavigationRequest r = SimpleNavigationRequest.Builder.create()
                    .setNode(action)
                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(bindingHost.getContext().getClassRefreshTag())
                    .setParameters(data.toMap())
                    .build();

            bindingHost.getContext().getSirenNavigator().navigate(r);
        } else if (!entity.getLinks().isEmpty()) {
            SirenLink link = entity.getLinks().get(0);

            // This is a special case in which we always skip the cache.
            SimpleNavigationRequest r = SimpleNavigationRequest.Builder.create()
                    .setNode(link)
                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(bindingHost.getContext().getClassRefreshTag())
                    .build();

            bindingHost.getContext().getSirenNavigator().navigate(r);
        }

        notifyFragment(bindingHost, compoundButton, isChecked);
    }

    public final void notifyFragment(BindingHost bindingHost, Button sw, boolean isChecked) {

        // get(0) needs at least one fragment. A first fragment that does not implement the
        // interface is skipped without notice.
        Fragment fragment = bindingHost.getContext().getSupportFragmentManager().getFragments().get(0);

        if (fragment instanceof FragmentSwitchListener) {
            ((FragmentSwitchListener) fragment).onSwitchChanged(sw, isChecked);
        }
    }

    @Override
    public void configureModel(BindingHost bindingHost, Object modelObject, View leadingView,
                                  Object targetDataModel, Map extraData) throws BindingException {
        SwitchCompat item = (SwitchCompat) modelObject;
        SirenNode itemDataObject = (SirenNode) targetDataModel;

        bindSwitch(bindingHost, item, leadingView, itemDataObject, extraData);
    }

    @Override
    public void bindSirenObject(BindingHost context, TextView itemView, View leadingView,
                                   SirenNode object, Map itemDataMap) throws BindingException {
        // Routes to bindSwitch, which calls the superclass bindSirenObject directly, so the
        // override is not re-entered. The view must be a SwitchCompat.
        bindSwitch(context, (SwitchCompat) itemView, leadingView, object, itemDataMap);
    }

    @Override
    public void bind(BindingHost context, View itemView, View leadingView,
                              SirenNode object, Map itemDataMap) throws BindingException {
        bindSwitch(context, (SwitchCompat) itemView, leadingView, object, itemDataMap);
    }

    public void bindSwitch(BindingHost bindingHost, SwitchCompat item, View leadingView,
                              final SirenNode targetDataModel, Map extraData) throws BindingException {

        // Removing the listener before binding keeps setChecked below, and the superclass binding,
        // from firing navigation for the model's own state.
        item.setOnCheckedChangeListener(null);
        super.bindSirenObject(bindingHost, item, leadingView, targetDataModel, extraData);

        if (targetDataModel instanceof SirenEntity) {
            SirenEntity entity = (SirenEntity) targetDataModel;

            String isChecked = entity.getProperties().get("checked");
            // parseBoolean accepts "true" in any case. Any other non-blank value, such as "yes",
            // unchecks the switch, while a blank or missing value keeps the current state.
            if (!StringUtils.isBlank(isChecked)) {
                //Setup initial checked state
                item.setChecked(Boolean.parseBoolean(isChecked));
            }

            // Without an action or link, no checked listener is attached and the click listener
            // left by the superclass binding stays.
            if (!entity.getActions().isEmpty() || !entity.getLinks().isEmpty()) {
                //Clear onClick
                item.setOnClickListener(null);
                //Register Listener
                item.setOnCheckedChangeListener((compoundButton, isBoolean) -> {
                    // The lambda captures targetDataModel, so every later change navigates with
                    // the node bound here until the switch is rebound.
                    handleCheckedChange(targetDataModel, bindingHost, compoundButton, isBoolean);
                });
            }
        }
    }

}
