/*
 * Hosts the anniversary contest screens. On each resume it maps node names to the main,
 * card-extraction and all-extractions fragment factories. navigateTo records, before delegating,
 * whether the target is a winner or loser card, and handleSirenEntity uses that flag to skip
 * result handling for those cards. An intent whose SIREN_CLASS_KEY extra is
 * anniversaryContestAllExtractions, in any case, counts as a deep link. Root navigation is
 * disabled.
 */
package it.galrivex.mobile.profile.anniversary;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;

import java.util.Map;

public class AnniversaryContestActivity extends GalrivexCommonBaseActivity {

    /**
     * Starts as false, so handleSirenEntity skips results until navigateTo has run once.
     */
    private boolean extractionsEnabled;

    @Override
    protected boolean isRootNavigationEnabled() {
        return false;
    }

    @Override
    protected boolean isDeepLinkIntent(Intent intent) {
        return "anniversaryContestAllExtractions".equalsIgnoreCase(intent.getStringExtra("SIREN_CLASS_KEY"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    private void addOfflinePanel() {
        ComponentRegistry mRegistry = getComponentRegistry();
        mRegistry.register("anniversaryContest", new AnniversaryContestMainFragment.ContestMainFactory());
        mRegistry.register("anniversaryContestCardExtraction", new AnniversaryCardExtractionFragment.CardExtractionFactory());
        // This factory receives the registry it is being registered in.
        mRegistry.register("anniversaryContestAllExtractions", new PlaceholderDetailFragment.Factory(mRegistry));
    }

    @Override
    public void navigateTo(INavigableEntity i, Map<String, Object> extraData, boolean isCacheData, ISirenEntity sirenEntity, boolean isBackNavigation) {
        // sirenEntity must be non-null, because getNodeName is called unconditionally.
        String siren_class_key = sirenEntity.getNodeName();
        // Example: a node named "ContestLoser" matches ignoring case, so the flag becomes false,
        // while "anniversaryContest" makes it true. The flag is set before delegating, so any
        // result handling reached from the base call sees the new value.
        extractionsEnabled = !("contestWinner".equalsIgnoreCase(siren_class_key) || "contestLoser".equalsIgnoreCase(siren_class_key));
        super.navigateTo(i, extraData, isCacheData, sirenEntity, isBackNavigation);
    }

    // the navigation result is handled only when not opening a winner or loser card
    @Override
    protected void handleSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> navigationRequest, ISirenEntity mainSirenEntity) {
        if (extractionsEnabled) {
            super.handleSirenEntity(navigationRequest, mainSirenEntity);
        }
    }
}
