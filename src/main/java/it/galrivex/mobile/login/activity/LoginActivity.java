/*
 * Login activity that keeps the login and registration steps inside one screen flow. Each resume
 * registers the fragment factories for the login, password-recovery and registration node names in
 * the component registry. Navigation requests go to the base activity when it can handle the
 * target; otherwise they go to a FragmentNavigator that is built in onCreate. While atRoot is
 * still true, canHandle accepts every entity. Leaving the result screens of password reset or
 * first registration clears the back stack before moving on.
 */
package it.galrivex.mobile.login.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.login.fragment.FullDomicileRegistrationFragment;
import it.galrivex.mobile.login.fragment.LoginFragment;

import java.util.Map;

import javax.inject.Inject;

public class LoginActivity extends GalrivexCommonBaseActivity {

    /**
     * Injected service manager. onCreate reads it to build the navigator, so it must already hold
     * its injected value at that point.
     */
    @Inject
    MasterpassServiceManager galrivexMasterpassServiceManager;

    /**
     * Starts true, so canHandle accepts every request. It turns false the first time a request is
     * routed to the navigator, and nothing in this class sets it back.
     */
    private boolean atRoot = true;
    private FragmentNavigator navigator;

    /**
     * SCREEN_ORIENTATION_BEHIND makes this activity take the orientation of the activity just
     * below it in the stack.
     */
    protected void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
    }

    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addOfflinePanel() {
        // Runs on every onResume, so the same node names are registered again each time the
        // activity comes back to the foreground.
        ComponentRegistry<UiElement<? extends CommonBaseFragment>> registry = getComponentRegistry();
        // Only "login", "registrationFullDomicile" and "normalizationSearch" get dedicated
        // factories. Every other node name falls back to a PlaceholderDetailFragment factory that
        // is given the registry itself.
        registry.register("login", new LoginFragment.LoginFragmentFactory());
        registry.register("passwordRecovery", new PlaceholderDetailFragment.Factory(registry));
        registry.register("resetPasswordResult", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registration_1", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registration_1_completed", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFull", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFullDomicile", new FullDomicileRegistrationFragment.FullDomicileRegistrationFactory());
        registry.register("registrationFullFamily", new PlaceholderDetailFragment.Factory(registry));
        registry.register("registrationFullPrivacy", new PlaceholderDetailFragment.Factory(registry));
        registry.register("normalizationSearch", new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator gets the node name "root" and this activity as its host. It is used only
        // by handleSirenEntity for targets the base class refuses.
        navigator = new FragmentNavigator("root",null,this, galrivexMasterpassServiceManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return false;
    }

    @Override
    public boolean canHandle(ISirenEntity entity, INavigableEntity targetEntity) {
        return atRoot || super.canHandle(entity, targetEntity);
    }

    @Override
    protected void handleSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> payload, ISirenEntity currentEntity) {
        INavigableEntity targetEntity = payload.getEntity();
        // The check uses super.canHandle rather than the overridden canHandle. Otherwise atRoot
        // would make it true every time, and the navigator branch could never run.
        if (super.canHandle(currentEntity,targetEntity))
            super.handleSirenEntity(payload, currentEntity);
        else {
            atRoot = false;
            navigator.navigate(targetEntity,currentEntity);
        }
    }

    @Override
    public void navigateTo(INavigableEntity navigableEntity, Map<String, Object> formFieldValues, boolean move,
                               ISirenEntity previousEntity, boolean atRoot) {
        // previousEntity must be non-null, because its node name is read here without a check.
        String nodeName = previousEntity.getNodeName();
        // The match ignores case. After a reset-password or registration-completed screen the back
        // stack is emptied, so Back cannot return to that result screen.
        if ( "resetPasswordResult".equalsIgnoreCase(nodeName)
                ||  "registration_1_completed".equalsIgnoreCase(nodeName)) {
            clearAllBackstack();
        }
            // The atRoot passed on here is the method parameter, which hides the field of the same
            // name. This method does not change the field.
            super.navigateTo(navigableEntity, formFieldValues, move, previousEntity, atRoot);
    }
}
