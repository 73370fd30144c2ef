/*
 * Registration activity that hosts only the registration steps of the login flow, without the
 * login and password-recovery screens. On each resume it registers fragment factories for the
 * registration node names in the component registry. It also turns off the navigation drawer.
 */
package it.galrivex.mobile.login.activity;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.login.fragment.FullDomicileRegistrationFragment;

public class RegistrationActivity extends GalrivexCommonBaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addOfflinePanel() {
        // This is the same set of registration nodes that LoginActivity registers.
        // "registrationFullDomicile" and "normalizationSearch" use dedicated factories, and every
        // other node uses the placeholder factory.
        ComponentRegistry<UiElement<? extends CommonBaseFragment>> registry = getComponentRegistry();
        registry.register("registration_1", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registration_1_completed", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFull", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFullFamily", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFullDomicile", new FullDomicileRegistrationFragment.FullDomicileRegistrationFactory());
        registry.register("registrationFullPrivacy", new PlaceholderDetailFragment.Factory(registry));
        registry.register("normalizationSearch", new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume rather than once, so the names are registered again
        // every time the activity returns to the foreground.
        addOfflinePanel();
    }

    public boolean isDrawerEnabled() {
        return false;
    }
}
