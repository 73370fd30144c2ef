package it.galrivex.mobile.profile.valuebin;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.binding.context.ComponentRegistry;
import it.galrivex.mobile.profile.valuebin.archive.ArchiveFactory;
import it.galrivex.mobile.profile.valuebin.changecity.ChangeCityFactory;

public class ValueBeanActivity extends GalrivexCommonBaseActivity {

    @Override
    public boolean usesHomeUpNavigation() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the factories are registered again each time the activity
        // returns. The keys are state names: ValueBeanDetailFragment pops back to "valueBinHome",
        // so renaming a key breaks that navigation.
        addOfflinePanel();
    }

    private void addOfflinePanel() {
        // Register the fragment factories for the value bin states
        ComponentRegistry registry = getFragmentsFactories().forActivity(this);
        registry.register("valueBinHome", new ValueBeanMainFragment.MainFactory());
        registry.register("valueBinChangeCity", new ChangeCityFactory());
        registry.register("valueBinArchive", new ArchiveFactory());
    }
}
