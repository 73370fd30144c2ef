/*
 * Shows the contest-broken screen and forwards a scanned barcode to the server. bindEntity fills
 * the restart label from the goContestHome link, loads the thumbButtonRestart image into the
 * restart button and picks up the checkRewardContest action. onActivityResult only stores a
 * scanned code in scannedCode; onResume or the next bindEntity then passes it to submitBarcode,
 * which posts it as the barcode form field of that action. scannedCode is the state these
 * callbacks share, and it is not cleared on pause.
 */
package it.galrivex.mobile.profile.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import javax.inject.Inject;

public class ContestBrokenFragment extends GalrivexDataBindingFragment {
  @Inject
  StyleSheet styleSheet;
  @Inject
  SpathExecutor spathExecuter;

  private ImageView restartButton;
  private ISirenAction rewardAction;
  private TextView restartLabel;
  /**
   * Barcode waiting to be sent; null means none is pending. Only setToolbarBackgroundColor and
   * submitBarcode write it.
   */
  private String scannedCode;

  /**
   * Factory that ContestActivity registers under contestBroken; it hands UPDATE_CACHE and 1 to
   * FragmentFactory and builds a new fragment per call.
   */
  public static class RestartFactory extends FragmentFactory<ContestBrokenFragment> {
    public RestartFactory() {
      super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
    }

    @Override
    protected ContestBrokenFragment createFragment() {
      return new ContestBrokenFragment();
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The two view fields are assigned only here, so bindThumbnail and bindEntity need this method
    // to have run first.
    final View login = inflater.inflate(R.layout.fragment_contest_broken, container, false);
    restartButton = (ImageView) login.findViewById(R.id.restart_game_button);
    restartLabel = (TextView) login.findViewById(R.id.restart_game_label);
    return login;
  }

  /**
   * Uses the restart button's TextInputKeys key as one binding name for both a FIT_XY
   * ScaleImageBinder in the binding holder and an ImageComponentFactory in the component registry;
   * called on every resume.
   */
  protected void bindThumbnail() {
    ComponentRegistry compRegistry = getBindingHolder().getComponentRegistry();
    String thumbBinding = TextInputKeys.getKey(restartButton);
    getBindingHolder().register(thumbBinding, new it.galrivex.mobile.widgets.binder.ScaleImageBinder(this, ImageView.ScaleType.FIT_XY));
    compRegistry.register(thumbBinding, new it.galrivex.mobile.commonassets.engine.factory.ImageComponentFactory());
  }

  @Override
  protected void bindEntity(INavigableEntity entity, ISirenEntity newientity) {
    super.bindEntity(entity, newientity);

    // Null when the entity has no "checkRewardContest" action. In that case submitBarcode keeps
    // the code for the next bound entity.
    rewardAction = SirenModelUtil.getActionByName(newientity, "checkRewardContest");

    final ISirenLink homeLink = SirenModelUtil.getLinkByName(newientity, "goContestHome");
    if (homeLink != null) {
      final String btnTitle = homeLink.getTitle();

      restartLabel.setText(btnTitle);

      restartLabel.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the label's space in the layout when the entity has no
      // goContestHome link.
      restartLabel.setVisibility(View.INVISIBLE);
    }

    final String propThumbButtonRestart_ = SirenModelUtil.getProperty("thumbButtonRestart", newientity);
    // A null or empty property leaves whatever image the button already shows.
    if (!StringUtils.isNullOrEmpty(propThumbButtonRestart_)) {
      loadImage(restartButton, propThumbButtonRestart_);
    }

    // Sends a code stored before this entity arrived, now that rewardAction reflects the new
    // entity.
    if (this.scannedCode != null) {
      this.submitBarcode(this.scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }
  }

  /**
   * scannedCode is cleared first. The code is then sent at most once, even though both onResume
   * and onEntityBound check it, and it is kept for bindEntity while there is no action.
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
      // The request targets rewardAction with BYPASS_CACHE and the activity's current foreground
      // tag; the barcode travels only as a form parameter.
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
    // The title comes from the bound title property; without one, an empty title replaces any
    // previous one.
    ISirenProperty property = getBindingHolder().find("title", ISirenProperty.class);
    setTitle(property != null ? property.getValue() : "");
    configureBackButton();
  }

  private void loadImage(ImageView imageView, String href) {
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    getGalrivexActivity().getImageLoader().load(href, getGalrivexActivity().getImageTaskTag())
        .into(new ImageViewTarget(imageView));
  }

  /**
   * Only stores the code; sending waits for onResume. Example: a result with requestCode 42 and
   * SCAN_RESULT "A1" sets scannedCode to "A1", and the following onResume submits it. A null
   * intent leaves scannedCode as it was, and an intent without SCAN_RESULT stores null, so nothing
   * is pending.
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

  @Override
  public void onResume() {

    super.onResume();

    // Thumbnail bindings are registered again on every resume, before any pending code is
    // submitted.
    this.bindThumbnail();

    if (scannedCode != null) {
      this.submitBarcode(scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }

  }

  private void setToolbarBackgroundColor(String barcodeValue) {
    scannedCode = barcodeValue;
  }
}
