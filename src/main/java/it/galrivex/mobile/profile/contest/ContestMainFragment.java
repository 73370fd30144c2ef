/*
 * Main contest screen. On each resume it registers list, item and root bindings, then submits any
 * pending scanned code. bindEntity takes the checkRewardContest action from the first item of the
 * embedded list that has one. When the back stack is cleared for any tag other than
 * MASTER_DETAIL_BACK_NAVIGATION, it may open the scanner once, as requested by an intent extra,
 * and then re-requests the bound entity's self link. A code returned by onActivityResult waits in
 * scannedCode until onResume or bindEntity posts it as the barcode form field of the action.
 */
package it.galrivex.mobile.profile.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ScaleImageWidget;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.profile.contest.binder.ContestRootBinder;
import it.galrivex.mobile.widgets.binder.ScaleImageBinder;

import javax.inject.Inject;

public class ContestMainFragment extends GalrivexDataBindingFragment {
  @Inject
  StyleSheet styleSheet;

  /**
   * Only assigned when an item has the action, so a new entity without one keeps the action from
   * an earlier bind; null until the first match.
   */
  private ISirenAction rewardAction;
  private String scannedCode;

  /**
   * Registered by ContestActivity under contest; it passes UPDATE_CACHE and 1 to FragmentFactory
   * and builds a new fragment per call.
   */
  public static class MainFactory extends FragmentFactory<ContestMainFragment> {
    public MainFactory() {
      super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
    }

    @Override
    protected ContestMainFragment createFragment() {
      return new ContestMainFragment();
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_contest_main, container, false);
  }

  @Override
  public void onBackstackCleared(String tag) {
      super.onBackstackCleared(tag);
      // tag must be non-null; the comparison ignores case.
      if (tag.equalsIgnoreCase("MASTER_DETAIL_BACK_NAVIGATION")) {
          return;
      }

      CommonBaseActivity activity = this.getGalrivexActivity();
      boolean requiresRefresh = activity.isRestoringEmptyState();
      ISirenEntity entity = this.getBindingHolder().getEntity();
      // The scanner check, with its navigation cancel, runs before the self request is issued
      // below.
      this.openScannerIfRequested();
      if (entity != null) {
          ISirenLink self = SirenModelUtil.getSelf(entity);
          // A restoring activity reloads with UPDATE_CACHE; otherwise USE_CACHE is used.
          INavigableEntity.Strategy strategy = requiresRefresh ? INavigableEntity.Strategy.UPDATE_CACHE : INavigableEntity.Strategy.USE_CACHE;
          SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(self).setStrategy(strategy).setKind(activity.getForegroundNavigationTag()).build();
          activity.getSirenNavigator().navigate(request);
      }

  }

  @Override
  protected void bindEntity(INavigableEntity entity, ISirenEntity newientity) {
    super.bindEntity(entity, newientity);

    ISirenEntity embeddedList = SirenModelUtil.getEmbeddedEntity("list", newientity);

    // Without an embedded list, rewardAction keeps its previous value.
    if (embeddedList != null) {
    // Stops at the first match: for items [A without the action, B with it, C with it] the action
    // of B is used.
    for (ISirenEntity item : embeddedList.getEmbeddedEntities()) {

        ISirenAction rewardAction_ = SirenModelUtil.getActionByName(item, "checkRewardContest");

        if (rewardAction_ != null) {
        rewardAction = rewardAction_;
        break;
        }

    }
    }

    // A code stored before the entity arrived, or held back for lack of an action, is sent now.
    if (this.scannedCode != null) {
      this.submitBarcode(this.scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }
  }

  /**
   * The code is cleared first, so it is sent at most once, and it is kept for bindEntity while no
   * list item had the action.
   */
  protected void submitBarcode(String barcode, String tabId) {
    this.scannedCode = null;

    ISirenAction action = this.rewardAction;
    if (action == null) {
      this.scannedCode = barcode;
      return;
    } else {
        ActionFormHolder form = ActionFormFactory.create(action);
        form.put("barcode", barcode);
        CommonBaseActivity activity = this.getGalrivexActivity();
        timber.log.Timber.d("Check contest coupon with code %s", barcode);

        // Posts to rewardAction with BYPASS_CACHE, the foreground tag and the form values, which
        // include the barcode.
        SimpleNavigationRequest request1 = SimpleNavigationRequest.RequestBuilderProvider.builder()
            .setEntity(rewardAction)
            .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
            .setKind(activity.getForegroundNavigationTag())
            .setParameters(form.getValues())
            .build();

        activity.getSirenNavigator().navigate(request1);
    }

  }

  @Override
  protected void onToolbarAvailable() {
    if (!this.getGalrivexActivity().isToolbarShared()) {
      this.getToolbar().getMenu().clear();
    }
    ISirenProperty property = getBindingHolder().find("title", ISirenProperty.class);
    setTitle(property != null ? property.getValue() : "");
    configureBackButton();
  }

  /**
   * Acts only when the activity intent carries callScannerActivity set to true, and removes that
   * extra so later back stack clears do not reopen the scanner. The scanner starts with request
   * code 42, which onActivityResult handles. overridePendingTransition(0, 0) suppresses the
   * transition animation, and navigation for the foreground tag is then cancelled.
   */
  private void openScannerIfRequested() {
      CommonBaseActivity activity = this.getGalrivexActivity();
      boolean shouldCall = activity.getIntent().getBooleanExtra("callScannerActivity", false);
      if (shouldCall) {
          activity.getIntent().removeExtra("callScannerActivity");
          Intent scannerIntent = new Intent(this.getContext(), GalrivexScannerActivity.class);
          this.startActivityForResult(scannerIntent, 42);
          activity.overridePendingTransition(0, 0);
          activity.getSirenNavigator().cancel(activity.getForegroundNavigationTag());
      }
  }

  /**
   * Stores SCAN_RESULT in scannedCode and the following onResume submits it; a null intent changes
   * nothing.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Both request codes deliver a scanned barcode in SCAN_RESULT
      switch (requestCode) {
          case 49374: {
              if (intent != null) {
                  String barcodeScanned = intent.getStringExtra("SCAN_RESULT");
                  this.setToolbarBackgroundColor(barcodeScanned);
              }
              break;
          }
          case 42: {
              if (intent != null) {
                  String barcodeScanned = intent.getStringExtra("SCAN_RESULT");
                  setToolbarBackgroundColor(barcodeScanned);
              }
              break;
          }
      }
  }

  /**
   * Drops a code stored but not yet sent before pausing; a result delivered on return from the
   * scanner arrives after this and survives.
   */
  @Override
  public void onPause() {
    super.onPause();
    scannedCode = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Components are registered before the pending code is sent, on every resume.
    registerComponents();
    if (scannedCode != null) {
      this.submitBarcode(scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }
  }

  private void setToolbarBackgroundColor(String barcodeValue) {
    scannedCode = barcodeValue;
  }

  /**
   * The list key matches the embedded entity name that bindEntity reads; ScaleImageWidget views
   * are bound with FIT_CENTER, unlike the FIT_XY used by the other contest fragments.
   */
  protected void registerComponents() {
      ComponentRegistry compRegistry = this.getBindingHolder().getComponentRegistry();
      compRegistry.register("itemImageTextHorizontal", new TextItem());
      compRegistry.register("list", new ListItemFactory());
      BindingHolder bh = this.getBindingHolder();
      bh.register("this", new ContestRootBinder());
      bh.register(ScaleImageWidget.class, new ScaleImageBinder(this, ImageView.ScaleType.FIT_CENTER));
  }
}
