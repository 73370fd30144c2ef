/*
 * Hosts the profile section in a master-detail layout and registers routes from profile names to
 * fragment factories. navigateTo adds two rules for particular menu nodes before it defers to the
 * base navigation. For "profileModify" the view model's entity is cleared first; for
 * "profileModifyOutcome" the cache is always cleared. onCreate also reads a "fromNotification"
 * flag, which addOfflinePanel later returns. Back navigation returns to the root, and no toolbar
 * menu is shown.
 */
package it.galrivex.mobile.profile.profile;

import android.os.Bundle;

import it.galrivex.mobile.R;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.appuni.ui.fragment.ProfilePersonalDetailsChangeFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.profile.activity.fragment.ContactUsFormFragment;
import it.galrivex.mobile.profile.activity.fragment.ContactUsMainFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfileMainFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfileVirtualBillFragment;
import it.galrivex.mobile.profile.profile.fragment.VirtualBillReaderFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfilePersonalCouponDetailFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfilePersonalVirtualRewardsFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfilePromo44CouponDetailFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfileVirtualRewardDetailFragment;
import it.galrivex.mobile.profile.profile.fragment.ProfilePersonalPromoFragment;

import java.util.Map;

public class ProfileActivity extends GalrivexCommonBaseActivity {

    /**
     * Stays false until onCreate reads the flag; the same field answers addOfflinePanel.
     */
    boolean fromNotification = false;

    @Override
    protected int getDetailContainerId() {
        return R.id.galrivex_detail_container;
    }

    @Override
    protected int getMainContainerId() {
        return R.id.galrivex_master_container;
    }

    public boolean addOfflinePanel() {
        return fromNotification;
    }

    @Override
    public void navigateTo(INavigableEntity entity, Map<String, Object> args, boolean backable, ISirenEntity menuEntry, boolean clearCache) {
        final String rel = menuEntry.getNodeName();
        if ("profileModify".equalsIgnoreCase(rel)) {
            // Resets the held entity before opening the modify screen, so the screen does not
            // start from an entity loaded earlier.
            getViewModel().updateEntity(null);
            super.navigateTo(entity, args, backable, menuEntry, clearCache);
        } else if ("profileModifyOutcome".equalsIgnoreCase(rel)) {
            // Overrides the caller's clearCache with true, so the outcome screen is never served
            // from the cache.
            super.navigateTo(entity, args, backable, menuEntry, true);
        } else {
            super.navigateTo(entity, args, backable, menuEntry, clearCache);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_galrivex_master_detail_content);

        final ComponentRegistry routeRegistry = getFragmentsFactories();
        routeRegistry.register(new ProfileRouteRegistry(routeRegistry));

        // Reads the flag from the clipboard bundle and defaults to false when the key is absent.
        fromNotification = clipboard.getBoolean("fromNotification", false);
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return true;
    }

    @Override
    public boolean isMasterDetailEnabled() {
        return true;
    }

    protected boolean hasToolbarMenu() {
        return false;
    }

    /**
     * Maps each profile route name to its factory. Generic pages (guide, privacy, settings,
     * versions, search with no results and others) all use the placeholder detail factory, each
     * built from the passed registry. Receipts, coupons, promotions, rewards and contact forms
     * have their own fragments.
     */
    public static class ProfileRouteRegistry extends ComponentRegistry.FragmentRouter {

        public ProfileRouteRegistry(ComponentRegistry<?> routeRegistry) {
            route("profile").withFactory(new ProfileMainFragment.ProfileMainFragmentFactory());
            route("guide").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("profileNotification").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("privacy").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("profileModify").withFactory(new ProfilePersonalDetailsChangeFragment.Factory());
            route("profileModifyOutcome").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("settings").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("notifiesStore").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("versions").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("receipt").withFactory(new ProfileVirtualBillFragment.VirtualBillFragmentFactory());
            route("searchNoResults").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("normalizationSearch").withFactory(new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
            route("contactUs").withFactory(new ContactUsMainFragment.ContactUsMainFragmentFactory());
            route("contactUsForm").withFactory(new ContactUsFormFragment.ContactUsFormFragmentFactory());
            // The "pdf-receipt" route opens the bill reader, while "receipt" opens the virtual
            // bill list.
            route("pdf-receipt").withFactory(new VirtualBillReaderFragment.VirtualBillReaderFragmentFactory());
            route("placeholderDetail").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("personalPromotion").withFactory(new ProfilePersonalPromoFragment.PromoFragmentFactory());
            route("personalPromotionDetail").withFactory(new PlaceholderDetailFragment.Factory(routeRegistry));
            route("personalCouponDetail").withFactory(new ProfilePersonalCouponDetailFragment.CouponDetailFragmentFactory());
            route("promo44CouponDetail").withFactory(new ProfilePromo44CouponDetailFragment.Promo44CouponDetailFactory());
            route("personalVirtualRewards").withFactory(new ProfilePersonalVirtualRewardsFragment.PersonalVirtualRewardsFragmentFactory());
            route("personalVirtualRewardDetails").withFactory(new ProfileVirtualRewardDetailFragment.VirtualRewardDetailFactory());
        }
    }
}
