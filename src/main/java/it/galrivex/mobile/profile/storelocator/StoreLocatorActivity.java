/*
 * Master-detail activity for the store locator. startForResult builds an Intent that carries a
 * results flag and navigation extras under the storeLocator key, which onResume maps to
 * StoreLocatorMainFragment's factory. The flag is read from the launching Intent, from any new
 * Intent, or from saved state on recreation, and isStartForResults exposes it. A headless
 * FilterFragment, found or added under the tag FILTER_SET in onCreate, serves as the filter
 * provider.
 */
package it.galrivex.mobile.profile.storelocator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.profile.storelocator.fragment.StoreLocatorMainFragment;

public class StoreLocatorActivity extends GalrivexCommonBaseActivity implements FilterHost, ResultsHost {

    /**
     * Set in onCreate by checkPlayServices; null before that.
     */
    private FilterFragment filterFragment;
    /**
     * True when launched through createIntent, which always sets the flag; any other Intent
     * without the extra reads as false.
     */
    private boolean startForResults;

    public static void startForResult(
            Fragment fragment,
            String title,
            ISirenLink link,
            ISirenObject.DefaultTransitionType transitionType,
            int requestCode
    ) {
        // The result comes back to the given fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(createIntent(fragment.getContext(), title, link, transitionType), requestCode);
    }

    private static Intent createIntent(
            Context context,
            String title,
            ISirenLink link,
            ISirenObject.DefaultTransitionType transitionType) {
        Bundle args = new Bundle();
        args.putBoolean(STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY, true);
        // storeLocator matches the key under which addOfflinePanel registers the main fragment
        // factory.
        CommonBaseActivity.putNavigationExtras(args, title, "storeLocator", null, link, transitionType);
        Intent intent = new Intent(context, StoreLocatorActivity.class);
        intent.putExtras(args);
        return intent;
    }

    private void readStartForResults(Intent intent) {
        startForResults = intent.getBooleanExtra(STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY, false);
    }


    @Override
    protected int getDetailContainerId() {
        return R.id.galrivex_detail_container;
    }

    @Override
    protected int getMainContainerId() {
        return R.id.galrivex_master_container;
    }

    public INavigableEntity.Strategy getNavigationStrategy() {
        return INavigableEntity.Strategy.UPDATE_CACHE;
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return false;
    }

    @Override
    public FilterProvider getFilterProvider() {
        return filterFragment;
    }

    @Override
    public boolean isStartForResults() {
        return startForResults;
    }


    private void addOfflinePanel() {
        getComponentRegistry().register("storeLocator", new StoreLocatorMainFragment.Factory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the Intent; a recreation takes the saved value instead, so a flag
        // changed by onNewIntent survives.
        if (savedInstanceState == null) {
            readStartForResults(getIntent());
        } else {
            startForResults = savedInstanceState.getBoolean(STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY, false);
        }

        setContentView(R.layout.layout_galrivex_master_detail_content);

        // Fills filterFragment, reusing the one the fragment manager restored after recreation so
        // a second copy is not added.
        checkPlayServices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the flag with the new Intent's value, or false when the extra is absent.
        readStartForResults(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate when savedInstanceState is present.
        outState.putBoolean(STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY, startForResults);
        super.onSaveInstanceState(outState);
    }

    private static final String STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY =
    "STORE_LOCATOR_START_FOR_RESULTS_BUNDLE_KEY";
    public boolean validateErrorMessages() {
        return false;
    }

    // Reuses the headless filter fragment if present, otherwise adds a new one
    private void checkPlayServices() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "FILTER_SET";
        // A fragment under this tag that is not a FilterFragment is ignored, and a new
        // FilterFragment is added under the same tag.
        Fragment basketFragment = fm.findFragmentByTag(tag);
        if (basketFragment instanceof FilterFragment) {
            filterFragment = (FilterFragment) basketFragment;
        } else {
            filterFragment = new FilterFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(filterFragment, tag);
            // commit is asynchronous, so the fragment is attached later even though filterFragment
            // is already set.
            transaction.commit();
        }
    }

    @Override
    public boolean isMasterDetailEnabled() {
        return true;
    }
}
