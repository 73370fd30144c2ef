package it.galrivex.mobile.login.activity;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.commonassets.siren.binding.ComponentRegistry;
import it.galrivex.mobile.login.fragment.FullDomicileRegistrationFragment;
import it.galrivex.mobile.login.fragment.Registration1CompletedFragment;
import it.galrivex.mobile.login.fragment.Registration1Fragment;
import it.galrivex.mobile.login.fragment.RegistrationFullFamilyFragment;
import it.galrivex.mobile.login.fragment.RegistrationFullFragment;
import it.galrivex.mobile.login.fragment.RegistrationFullPrivacyFragment;

/**
 * Registration-only host. It registers the registration and address-search nodes, but not login,
 * passwordRecovery or resetPasswordResult.
 */
public class RegistrationActivity extends GalrivexCommonBaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keys must match the entity node names exactly. Any node name left out here has no fragment
     * factory in this activity.
     */
    private void addOfflinePanel() {
        ComponentRegistry registry = getComponentRegistry();
        registry.register("registration_1", new Registration1Fragment.Registration1FragmentFactory());
        registry.register("registration_1_completed", new Registration1CompletedFragment.Registration1CompletedFragmentFactory());
        registry.register("registrationFull", new RegistrationFullFragment.RegistrationFullFragmentFactory());
        registry.register("registrationFullFamily", new RegistrationFullFamilyFragment.RegistrationFullFamilyFragmentFactory());
        registry.register("registrationFullDomicile", new FullDomicileRegistrationFragment.FullDomicileRegistrationFactory());
        registry.register("registrationFullPrivacy", new RegistrationFullPrivacyFragment.RegistrationFullPrivacyFragmentFactory());
        registry.register("normalizationSearch", new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is repeated on every resume, not only the first one.
        addOfflinePanel();
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }
}
