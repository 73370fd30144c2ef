/*
 * Hosts the Forche web screen. onCreate builds a root FragmentNavigator, and each onResume shows
 * the fragment through the content manager under the factory's tag. onStop finishes the activity,
 * so leaving it ends it. Siren entities whose node name is "root", compared without case, go to
 * the navigator; all others go to the base handling.
 */
package it.galrivex.mobile.forche;

import android.os.Bundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

public class ForcheActivity extends GalrivexCommonBaseActivity {
    private it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator navigationFragment;

    private void addOfflinePanel() {
        // The tag is the fragment factory's TAG, so the content manager can look the fragment up
        // by it.
        getContentManager().showFragment(ForcheFragment.ForcheFragmentFactory.TAG, new ForcheFragment.ForcheFragmentFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // used to navigate "root" entity fetched via navigationFragment.navigate();
        navigationFragment = new FragmentNavigator("root", null, this, galrivexMasterpassServiceManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen is not kept in the back stack once it is no longer
        // visible.
        this.finish();
    }

    public void handleBack() {
        // this activity does not handle back
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        // Returning false stops the base class from sending the user to the root screen on back.
        return false;
    }

    @Override
    protected void handleSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity node) {
        final INavigableEntity entity = request.getEntity();

        // Calling equalsIgnoreCase on the literal returns false for a null node name instead of
        // throwing.
        if ("root".equalsIgnoreCase(node.getNodeName())) {
            this.navigationFragment.navigate(entity, node);
        } else {
            super.handleSirenEntity(request, node);
        }
    }

    public boolean validateErrorMessages() {
        return false;
    }
}
