/*
 * Hosts the payment area in a master-detail layout. onCreate maps each Siren entity name to a
 * fragment factory, so navigation can build the matching screen. navigateTo trims the back stack
 * before delegating: the last step of each activation flow clears it fully, and Masterpass
 * reactivation clears it down to "masterpass". canHandle pops a dialog entry when a Jiffy or
 * Postepay activation arrives. Back presses go first to the Masterpass service manager, which can
 * cancel an activation or consume the press, and the toolbar is shown again after every back
 * press.
 */
package it.galrivex.mobile.storeservices.payment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.appuni.ui.fragment.ProfilePersonalDetailsChangeFragment;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.R;
import it.galrivex.mobile.storeservices.payment.fragment.ActivationDoneFragment;
import it.galrivex.mobile.storeservices.payment.fragment.AddPrepaidCardFragment;
import it.galrivex.mobile.storeservices.payment.fragment.FidatyOroFragment;
import it.galrivex.mobile.storeservices.payment.fragment.JiffyActivatedFragment;
import it.galrivex.mobile.storeservices.payment.fragment.MasterpassActivationFragment;
import it.galrivex.mobile.storeservices.payment.fragment.MasterpassMainFragment;
import it.galrivex.mobile.storeservices.payment.fragment.MasterpassPincodeRecoveryFrament;
import it.galrivex.mobile.storeservices.payment.fragment.MasterpassSettingsFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PaymentListFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PhoneActivationFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PinActivationFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PostepayActivatedFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PrepaidCardDetailFragment;
import it.galrivex.mobile.storeservices.payment.fragment.PrepaidCardListFragment;
import it.galrivex.mobile.storeservices.payment.fragment.TokenActivationFragment;

import java.util.Map;

public class PaymentActivity extends GalrivexCommonBaseActivity {

	@Override
	protected int getMainContainerId() {
		return R.id.galrivex_master_container;
	}
	
	@Override
	protected int getDetailContainerId() {
		return R.id.galrivex_detail_container;
	}

	/**
	 * Always false. isMasterDetailEnabled always returns true, so both containers above are used.
	 */
	protected boolean isSinglePane() {
		return false;
	}

	@Override
	public boolean canHandle(ISirenEntity entity, INavigableEntity navigable) {
		// Names are compared ignoring case. The pop happens before delegating and does not change
		// the returned value.
		if ("jiffyActivation".equalsIgnoreCase(entity.getNodeName()) || "postepayActivation".equalsIgnoreCase(entity.getNodeName())) {
			popDialogEntry();
		}
		return super.canHandle(entity, navigable);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = galrivexMasterpassServiceManager.getCurrentFragment();
		// An activation in progress is cancelled and the press goes no further. Otherwise the
		// manager may consume it, and only when it returns false does default back navigation run.
		if (galrivexMasterpassServiceManager.isActivationInProgress(fragment)) {
			galrivexMasterpassServiceManager.cancelActivation();
		} else if (!galrivexMasterpassServiceManager.handleBackPressed(fragment)) {
			super.onBackPressed();
		}
		// Runs in all three branches, so the toolbar is visible after any back press.
		showToolbar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set after super.onCreate and before any factory is registered.
		setContentView(R.layout.layout_galrivex_master_detail_content);
		ComponentRegistry componentRegistry = getComponentRegistry();
		componentRegistry.register("paymentHome",
				new PaymentListFragment.PaymentListFragmentFactory());
		componentRegistry.register("prepaidCards",
				new PrepaidCardListFragment.PrepaidCardListFactory());
		componentRegistry.register("prepaidCardDetail",
				new PrepaidCardDetailFragment.Factory());
		componentRegistry.register("jiffyActivated",
				new JiffyActivatedFragment.Factory());
		// Jiffy uses the cached phone-activation factory, while "fidatyActivation1" and
		// "postepayActivation" share the plain one.
		componentRegistry.register("jiffyActivation",
				new PhoneActivationFragment.PhoneActivationCachedFactory());
		componentRegistry.register("jiffyTokenActivation",
				new TokenActivationFragment.TokenActivationFactoryAlternate());
		// The three ActivationDoneFragment registrations ("jiffyActivateDone",
		// "fidatyActivation4", "postepayActivateDone") are the names for which navigateTo clears
		// the whole back stack.
		componentRegistry.register("jiffyActivateDone",
				new ActivationDoneFragment.JiffyFactory());
		componentRegistry.register("fidatyOro",
				new FidatyOroFragment.Factory());
		componentRegistry.register("fidatyActivation1",
				new PhoneActivationFragment.PhoneActivationFactory());
		// Each flow gets its own token-activation factory variant: alternate for Jiffy, backup for
		// Fidaty and the plain one for Postepay.
		componentRegistry.register("fidatyActivation2",
				new TokenActivationFragment.TokenActivationFactoryBackup());
		componentRegistry.register("fidatyActivation3",
				new PinActivationFragment.PinActivationFactory());
		componentRegistry.register("fidatyActivation4",
				new ActivationDoneFragment.FidatyFactory());
		// This factory receives the registry itself, so it is built after the registrations above
		// it.
		componentRegistry.register("placeholderDetail",
				new PlaceholderDetailFragment.Factory(
						componentRegistry));
		componentRegistry.register("profileModify",
				new ProfilePersonalDetailsChangeFragment.Factory());
		componentRegistry.register("normalizationSearch",
				new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
		componentRegistry.register("masterpass", new MasterpassMainFragment.MainFactory());
		componentRegistry.register("masterpassSettings", new MasterpassSettingsFragment.Factory());
		componentRegistry.register("pincodeRecovery", new MasterpassPincodeRecoveryFrament.RecoveryFactory());
		componentRegistry.register("masterpassReactivation", new MasterpassActivationFragment.ActivationFactory());
		// Same factory as "masterpassReactivation"; only navigateTo treats the two names
		// differently.
		componentRegistry.register("masterpassActivation", new MasterpassActivationFragment.ActivationFactory());
		componentRegistry.register("postepayActivated", new PostepayActivatedFragment.Factory());
		componentRegistry.register("postepayActivation",
				new PhoneActivationFragment.PhoneActivationFactory());
		componentRegistry.register("postepayTokenActivation",
				new TokenActivationFragment.TokenActivationFactory());
		componentRegistry.register("postepayActivateDone",
				new ActivationDoneFragment.PostepayFactory());
		componentRegistry.register("addPrepaidCard",
				new AddPrepaidCardFragment.Factory());
	}

	@Override
	public void navigateTo(INavigableEntity navigable, Map<String, Object> window,
			boolean full, ISirenEntity destination, boolean exhibit) {
		// destination is dereferenced at once, so a null destination throws here, before any back
		// stack change.
		String entityName = destination.getNodeName();
		// Case-insensitive match on the final step of each activation flow; the stack is cleared
		// before the new screen is added.
		if ("jiffyActivateDone".equalsIgnoreCase(entityName)
				|| "fidatyActivation4".equalsIgnoreCase(entityName) || "postepayActivateDone".equalsIgnoreCase(entityName)) {
			clearAllBackstack();
		}
		if ("masterpassReactivation".equalsIgnoreCase(entityName)) {
			// Only reactivation trims the stack to the "masterpass" entry; every other name
			// reaches super unchanged.
			clearBackstackTo("masterpass", null);
		}
		super.navigateTo(navigable, window, full, destination, exhibit);
	}

	@Override
	public boolean isMasterDetailEnabled() {
		return true;
	}
}
