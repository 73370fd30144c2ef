/*
 * Hosts the value bin screens: each time the activity resumes it registers, under four state
 * names, the fragment factories that its component registry uses to build those screens.
 */
package it.galrivex.mobile.profile.valuebin;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;

public class ValueBeanActivity extends GalrivexCommonBaseActivity {

    @Override
    public boolean shouldNavigateToRootOnBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the same four names are registered again each time the activity
        // comes back.
        addOfflinePanel();
    }

    private void addOfflinePanel() {
        // Register the fragment factories for the value bin states
        ComponentRegistry registry = getComponentRegistry();
        registry.register("valueBinHome", new ValueBeanMainFragment.MainFactory());
        // Change-city and archive both get a placeholder detail factory built on this same
        // registry.
        registry.register("valueBinChangeCity", new PlaceholderDetailFragment.Factory(registry));
        registry.register("valueBinArchive", new PlaceholderDetailFragment.Factory(registry));
        // The scan's result (the "scanning" action's answer), which nothing else registers.
        registry.register("valueBinDetail", new ValueBeanDetailFragment.DetailFactory());
    }
}
