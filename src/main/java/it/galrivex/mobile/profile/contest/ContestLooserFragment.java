/*
 * Shows the contest-lost screen. Its button pops the activity's dialog entry. bindEntity labels
 * the go-home image from the goHome link, loads the thumbButtonHome image and picks up the
 * checkRewardContest action. A scanned barcode stored by onActivityResult is posted as the barcode
 * form field of that action from onResume or bindEntity. Unlike in ContestBrokenFragment and
 * ContestMainFragment, a code that arrives while no action is bound is dropped, and onPause clears
 * any pending code.
 */
package it.galrivex.mobile.profile.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import it.galrivex.mobile.commonassets.engine.factory.ImageComponentFactory;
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
import it.galrivex.mobile.widgets.binder.ScaleImageBinder;

import javax.inject.Inject;

public class ContestLooserFragment extends GalrivexDataBindingFragment {
  @Inject
  StyleSheet styleSheet;
  @Inject
  SpathExecutor spathExecuter;

  private Button looserButton;
  private ImageView scanButton;
  private ImageView goHomeButton;
  private ISirenAction rewardAction;
  private TextView goHomeLabel;
  /**
   * Barcode waiting to be sent, or null; written by setToolbarBackgroundColor and cleared by
   * submitBarcode and onPause.
   */
  private String scannedCode;

  /**
   * Factory registered by ContestActivity under contestLoser; it passes UPDATE_CACHE and 1 to
   * FragmentFactory and creates a fresh fragment each time.
   */
  public static class LooserFactory extends FragmentFactory<ContestLooserFragment> {
    public LooserFactory() {
      super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
    }

    @Override
    protected ContestLooserFragment createFragment() {
      return new ContestLooserFragment();
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View login = inflater.inflate(R.layout.fragment_contest_looser, container, false);

    scanButton = (ImageView) login.findViewById(R.id.scan_button);
    goHomeButton = (ImageView) login.findViewById(R.id.go_home_button);
    goHomeLabel = (TextView) login.findViewById(R.id.go_home_label);
    looserButton = (Button) login.findViewById(R.id.contest_looser_button);
    // Pressing the button only pops the activity's dialog entry; it sends no request.
    looserButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ContestLooserFragment.this.getGalrivexActivity().popDialogEntry();
      }
    });

    return login;
  }

  /**
   * Registers a FIT_XY ScaleImageBinder and an ImageComponentFactory under the scan button's
   * TextInputKeys key, while the image loaded in bindEntity goes to the go-home button instead.
   * Runs on every resume.
   */
  protected void bindThumbnail() {
    String thumbBinding = TextInputKeys.getKey(scanButton);
    getBindingHolder().register(thumbBinding, new ScaleImageBinder(this, ImageView.ScaleType.FIT_XY));

    ComponentRegistry compRegistry = getBindingHolder().getComponentRegistry();
    compRegistry.register(thumbBinding, new ImageComponentFactory());
  }

  @Override
  protected void bindEntity(INavigableEntity entity, ISirenEntity newientity) {
    super.bindEntity(entity, newientity);

    // Replaced on every bind, so an entity without checkRewardContest leaves rewardAction null and
    // later codes are dropped.
    rewardAction = SirenModelUtil.getActionByName(newientity, "checkRewardContest");

    final ISirenLink homeLink = SirenModelUtil.getLinkByName(newientity, "goHome");
    if (homeLink != null) {
      final String btnTitle = homeLink.getTitle();

      goHomeLabel.setText(btnTitle);
      goHomeLabel.setVisibility(View.VISIBLE);
    } else {
      // Without a goHome link the label becomes INVISIBLE and keeps its layout space.
      goHomeLabel.setVisibility(View.INVISIBLE);
    }

    final String propThumbButtonHome = SirenModelUtil.getProperty("thumbButtonHome", newientity);
    if (!StringUtils.isNullOrEmpty(propThumbButtonHome)) {
      loadImage(goHomeButton, propThumbButtonHome);
    }

    // Sends a code stored before this bind, using the action just read from the new entity.
    if (this.scannedCode != null) {
      this.submitBarcode(this.scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }

  }

  protected void submitBarcode(String barcode, String tabId) {
      this.scannedCode = null;

      ISirenAction action = this.rewardAction;
      // With no action the barcode is discarded, because scannedCode was already cleared and is
      // not restored.
      if (action == null) {
          return;
      } else {
          ActionFormHolder form = ActionFormFactory.create(action);
          form.put("barcode", barcode);
          CommonBaseActivity activity = this.getGalrivexActivity();
          // Request to rewardAction with BYPASS_CACHE, the activity's foreground tag and the form
          // values, barcode included.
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
    // A missing title property gives an empty title.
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
   * Stores SCAN_RESULT for onResume to submit; a null intent changes nothing. Android delivers
   * activity results before onResume, so the clear in onPause does not remove a code that arrives
   * on return from the scanner.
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
   * Clearing here drops a code that was stored but not yet sent before the fragment paused.
   */
  @Override
  public void onPause() {
    super.onPause();
    scannedCode = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Thumbnail bindings are re-registered before the pending code, if any, is submitted.
    this.bindThumbnail();

    if (scannedCode != null) {
      this.submitBarcode(scannedCode, this.getGalrivexActivity().getForegroundNavigationTag());
    }

  }

  private void setToolbarBackgroundColor(String barcodeValue) {
    scannedCode = barcodeValue;
  }
}
