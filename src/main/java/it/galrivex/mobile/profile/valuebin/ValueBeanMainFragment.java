/*
 * Drives the main value bin screen: a description, a city row that opens the document's
 * "changeCity" link, and a scan button. onAttach fetches the preferences, and onEntityLoaded reads
 * the alert texts and the "scanning" action before wiring the listeners. A non-empty missing-city
 * message makes the button show an alert dialog. Otherwise it starts either the utility scanner or
 * ValueBeanScannerActivity, as chosen by a preference. The scan result comes back through
 * onActivityResult, which stores the barcode before the fragment resumes, and onResume then
 * submits it through the scanning action. onPause clears the stored barcode, so each result is
 * sent once.
 */
package it.galrivex.mobile.profile.valuebin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.util.BarcodeScannerUtil;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.policy.InAppNotificationPolicy;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.INavigableEntity.Strategy;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.ImmutableISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.ViewIds;

import java.util.Map;

import javax.inject.Inject;

public class ValueBeanMainFragment extends GalrivexDataBindingFragment {

    private TextView description;
    private Button scanButton;
    private ConstraintLayout cityContainer;
    /**
     * This and the two fields below hold the missing-city alert's texts from the last loaded
     * document. A non-empty missingCityMessage also acts as the "no city set" flag.
     */
    private String continueButtonTitle;
    private ISirenAction scanAction;
    private String missingCityMessage;
    private String missingCityTitle;
    /**
     * Set to "" when the view is created, to the scanned text by handleScanResult, and to null by
     * onPause. onResume submits it when it is not empty.
     */
    private String scannedBarcode;
    private SharedPreferences preferences;

    /**
     * Keeps a reference to the last missing-city dialog shown.
     */
    private androidx.fragment.app.DialogFragment dialog;
    protected @Inject
    DialogBuilder dialogBuilder;

    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_valuebean_main, container, false);
        description = (TextView) view.findViewById(ViewIds.vb_description);
        cityContainer = (ConstraintLayout) view.findViewById(ViewIds.comune_container);
        scanButton = (Button) view.findViewById(ViewIds.vb_scan_btn);
        scannedBarcode = "";

        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity document) {
        super.onEntityLoaded(navigableEntity, document);

        Map<String, String> properties = document.getPropertiesAsMap();
        missingCityMessage = properties.get("missingCityAlertMsg");
        missingCityTitle = properties.get("missingCityAlertTitle");
        continueButtonTitle =  properties.get("missingCityAlertOk");


        // Set the localized description
        String labelSubTitle = properties.get("labelSubTitle");
        // The subtitle may carry HTML markup, which is shown as styled text.
        description.setText(Html.fromHtml(labelSubTitle));

        // Register an onClick listener to the city container to navigate to the related use case
        cityContainer.setOnClickListener(view -> {
            CommonBaseActivity testCase = getGalrivexActivity();
            boolean isUpdateCache = testCase.isConnected();
            ISirenLink changeCityLink = SirenModelUtil.getLinkByName(document, "changeCity");
            // Online the request refreshes the cache (UPDATE_CACHE). Offline it reads from the
            // cache (USE_CACHE), so the change-city screen can still open.
            Strategy strategy = isUpdateCache ? Strategy.UPDATE_CACHE : Strategy.USE_CACHE;
            SimpleNavigationRequest navRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(changeCityLink).setStrategy(strategy).setKind(testCase.getForegroundNavigationTag()).build();
            testCase.getSirenNavigator().navigate(navRequest);
        });

        // Stays null when the document has no "scanning" action, and then navigateToScanning does
        // nothing.
        scanAction = SirenModelUtil.getActionByName(document, "scanning");

        // Scan only if a city is set, otherwise show the missing city alert
        setupScanButton();
    }

    @Override
    protected void onToolbarAvailable() {

    // As on the detail screen, the toolbar menu is cleared in portrait only.
    if(!getGalrivexActivity().isLandscape()) {
        // Rimuovo il menu esistente
        getToolbar().getMenu().clear();

    }

    // Set the fragment bar title
    ISirenProperty titleProperty = getBindingHolder().resolve("title", ISirenProperty.class);
        setTitle(titleProperty != null ? titleProperty.getValue() : "");


    configureBackButton();

}


    private void setupScanButton() {

        scanButton.setOnClickListener(
                view -> {
                        // An empty missing-city message means a city is set, so a scan starts;
                        // otherwise the alert branch below runs.
                        if(StringUtils.isEmpty(missingCityMessage)) {

                        CommonBaseActivity activity = getCommonActivity();
                            // The preference holds a string. Boolean.parseBoolean is true only for
                            // "true" (any case), so a missing value, which defaults to "false", or
                            // any other text opens ValueBeanScannerActivity.
                            if ( Boolean.parseBoolean( preferences.getString( "zxingBarcodeScanner",
                                    Boolean.FALSE.toString()) ) ) {
                                // Started on this fragment, so the result returns to this
                                // fragment's onActivityResult, where request code 49374 is
                                // handled.
                                BarcodeScannerUtil.startScan(this);
                            } else {

                                // Request code 42 is the value handleScanResult matches for this
                                // activity's result.
                                startActivityForResult(new Intent(activity, ValueBeanScannerActivity.class), 42);

                            }

                        // Zero animations turn off the transition into the scanner that was just
                        // started.
                        activity.overridePendingTransition(0, 0);
                       // Cancels any foreground navigation still running before the scanner takes
                       // over.
                       activity.getSirenNavigator().cancel(activity.getForegroundNavigationTag());
                    } else {

                            // Builds a small Siren entity whose three properties (title, message,
                            // continue button title) feed the value bin dialog.
                            ImmutableISirenEntity.Builder missingCityAlertBuilder = ISirenEntity.Builder.builder();

                        missingCityAlertBuilder.putPropertiesAsRawMap("title", missingCityTitle);
                        missingCityAlertBuilder.putPropertiesAsRawMap("message", missingCityMessage);
                        missingCityAlertBuilder.putPropertiesAsRawMap("buttonContinueTitle", continueButtonTitle);

// Build the partial SIREN data document
                        ISirenEntity missingCityAlertError = missingCityAlertBuilder.build();

                        dialog = dialogBuilder.createValueBeanDialog(missingCityAlertError);
                        // The dialog's class name is used as the fragment tag.
                        dialog.show(getFragmentManager(), dialog.getClass().toString());

                    }
                }
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All handling is delegated to handleScanResult; the superclass method is not called.
        handleScanResult(requestCode, resultCode, data);
    }

    private void handleScanResult(int requestCode, int resultCode, Intent data) {

        String scanContent;
        switch (requestCode) {
            // Both request codes read the same "SCAN_RESULT" extra. A missing Intent or extra
            // leaves the earlier barcode unchanged.
            case 49374:
                if ( null != data ) {
                    scanContent = data.getStringExtra("SCAN_RESULT");
                    if (scanContent != null) {
                        scannedBarcode = scanContent;
                    }
                }
                break;

            case 42:
                // Result of the ValueBeanScannerActivity
                if ( null != data ) {
                    scanContent = data.getStringExtra( "SCAN_RESULT" );
                    if ( null != scanContent ) {
                        scannedBarcode = scanContent;
                    }
                }
                break;

            // Results with other request codes are ignored, and scannedBarcode is left as it was.
            default:
                // This is an unknown request code.
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved at attach time, before any click can reach the preference read in
        // setupScanButton.
        preferences = ComponentProvider.ServiceLocator.from(context).get(SharedPreferences.class);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clearing it here means a later resume without a new scan result does not submit the same
        // barcode again.
        scannedBarcode  = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerScanningArchive();
        // Example: the scanner returns "12345" under request code 42. handleScanResult stores it,
        // and this resume sends it through the "scanning" action.
        if (!StringUtils.isEmpty(scannedBarcode)) {
            navigateToScanning();
        }
    }

    /**
     * Checks the missing-city message again, so a barcode is never submitted while the city is
     * missing, even if one was stored earlier.
     */
    private void navigateToScanning() {
        // Only navigates towards scanning if a scan action is present and no city is missing.
        if (scanAction != null &&
                StringUtils.isEmpty(missingCityMessage)) {

            // Builds a form from the action's fields and puts the barcode under the "barcode"
            // field. The request uses BYPASS_CACHE, so the scan is always sent to the server.
            ActionFormHolder actionFormHolder = ActionFormFactory.create(scanAction);
            actionFormHolder.put("barcode", scannedBarcode);
            CommonBaseActivity activity = getGalrivexActivity();
            SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider
                    .builder()
                    .setEntity(scanAction)
                    .setStrategy(Strategy.BYPASS_CACHE)
                    .setKind(((CommonBaseActivity) getActivity()).getForegroundNavigationTag())
                    .setParameters(actionFormHolder.getValues())
                    .build();

            activity.getSirenNavigator().navigate(navigationRequest);
        }
    }

    /**
     * Registers the policy handling the scanning archive link.
     */
    private void registerScanningArchive() {

        // Registered again on each resume, as a binding policy for the "scanningArchive" state.
        getBindingHolder().register("scanningArchive", new ScanningArchiveFactory());
    }

    /**
     * Opens the scanning archive link bypassing the cache.
     */
    private static class ScanningArchiveFactory extends InAppNotificationPolicy {

        @Override
        protected void applyLink(BindingHolder holder, View root, ISirenLink link) {
                // Makes the whole bound root view clickable, opening the link with BYPASS_CACHE.
                setClickListener(root, new LinkClickListener((CommonBaseActivity) holder.getContext(), link, Strategy.BYPASS_CACHE));
        }
    }

    public static class MainFactory extends FragmentFactory<ValueBeanMainFragment> {

        public MainFactory() {
            // The strategy and the value 4 are passed to FragmentFactory as they stand;
            // createFragment below returns a plain instance.
            super(Strategy.UPDATE_CACHE, 4);
        }

        @Override
        protected ValueBeanMainFragment createFragment() {
            // Only create a new no-arg fragment instance.
            return new ValueBeanMainFragment();
        }
    }
}
