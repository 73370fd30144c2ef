package it.galrivex.mobile.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import app.core.DataStore;
import logging.Logger;
import app.siren2.ActionFormData;
import app.siren2.SirenBindings;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import it.galrivex.mobile.activity.GalrivexActivity;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenActionField;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for barcode scan.
 */
public abstract class BarcodeScanFragment extends HiltBarcodeScanFragment {

    /**
     * Filled by BarcodeFragmentMembersInjector, so these fields cannot be private.
     */
    @Inject
    protected DialogBuilder dialogBuilder;
    @Inject
    protected DataStore clipboard;
    /**
     * The loaded entity; its first rel is the key under which the scanned value is stored
     * when there is no getByBarcode action.
     */
    public SirenEntity scannedEntity;
    /**
     * The getByBarcode action to be fired with the scanned value.
     */
    public SirenAction action;

    /**
     * This is available to pair the fields (in the form data)
     * with the values to be put there.
     */
    public List actionFields;

    /**
     * Value of the closeTimeMillis property of the entity.
     */
    public Long closeTimeMillis;

    public SirenAction getAction() {
        return action;
    }

    /**
     * Action to be performed when a new barcode is scanned.
     *
     * @param barcodeFormat The barcode format
     * @param value         The barcode value
     */
    public void onBarcodeScanned(BarcodeFormat barcodeFormat, String value) {
        // If there is a barcode action, then we should fire it.
        if (action != null) {
            // Formatting runs before the blank check, so a null or blank result sends nothing.
            String formatterBarcodeValue = formatBarcode(barcodeFormat, value);
            ActionFormData formData = SirenBindings.fromAction(action);

            // With a blank value or no fields the scan is dropped and the fragment stays open.
            if (!StringUtils.isBlank(formatterBarcodeValue) && actionFields != null && !actionFields.isEmpty()) {
                for (Object object : actionFields) {
                    SirenActionField field = (SirenActionField) object;
                    // Names match case-insensitively. Fields named neither itemCode nor codeType
                    // keep what fromAction gave them.
                    if (field.getName().equalsIgnoreCase("itemCode")) {
                        formData.putValue(field, formatterBarcodeValue);
                    }
                    if (field.getName().equalsIgnoreCase("codeType")) {
                        // Sends the enum constant name, e.g. CODE_39.
                        formData.putValue(field, barcodeFormat.name());
                    }

                }
                BaseSirenActivity act = this.getHostActivity();
                // Without an activity the filled form is discarded and no request is made.
                if (act != null) {
                    SimpleNavigationRequest request = SimpleNavigationRequest.Builder
                            .create()
                            .setNode(action)
                            .setCacheStrategy(SirenLinkLike.CachePolicy.NONE)
                            .setTag(act.getForegroundNavigationTag())
                            .setParameters(formData.toMap())
                            .build();
                    // Navigation is tagged with the foreground tag and bypasses the cache.
                    act.getSirenNavigator().navigate(request);
                }
            }
            // Otherwise store the scanned value under the entity's rel and go back
        } else if (scannedEntity != null && scannedEntity.getRel() != null && !scannedEntity.getRel().isEmpty()) {
            // Only the first rel is used, and the raw unformatted value is stored under it.
            final String rel = scannedEntity.getRel().get(0);
            if (!StringUtils.isBlank(rel)) {
                // The rel is stored under a fixed key first, so a reader can find which key holds
                // the value.
                clipboard.putString("scanned_key_rel", rel);
                clipboard.putString(rel, value);
                // Goes back only after both values are stored, and only when the rel is not blank.
                dataBindingContext.getContext().onBackPressed();
            }
        }

    }

    /**
     * Permission errors are only logged; the scan screen is left as it is.
     */
    public static void logPermissionError(DexterError de) {
        Logger.error(de.toString());
    }

    /**
     * Formats the barcode value by looking at the barcode format.
     * <br/>
     * When the format of the barcode is Code39 and the value is 6 characters long then
     * A0 will be prefixed to its decoded value.
     *
     * @param barcodeFormat The barcode format
     * @param value         The value
     * @return If the format is Code39 and the value is 6 characters long then the value is formatted
     * otherwise the value is returned as is without any formatting
     */
    public String formatBarcode(final BarcodeFormat barcodeFormat, final String value) {
        if (BarcodeFormat.CODE_39 == barcodeFormat
                && value != null && value.length() == 6) {
            // A Code39 value "123456" (length 6) becomes "A0" followed by its decoded form.
            // Lengths 5 or 7, other formats and null are returned unchanged.
            return "A0" + StringUtils.decodeIdValue(value);
        } else {
            return value;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Permission is checked every time the view is created. onCameraPermissionGranted runs
        // only if it is granted.
        requestCameraPermission();
    }

    public final void requestCameraPermission() {
        Dexter.withActivity(this.getHostActivity())
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new CameraPermissionListener())
                .withErrorListener(BarcodeScanFragment::logPermissionError)
                .check();
    }

    public abstract void onTorchToggled(final boolean on);

    public abstract void onCameraPermissionGranted();

    @Override
    public void loadEntity(SirenLinkLike link, SirenEntity entity) {
        // The cast throws ClassCastException if the host is not an GalrivexActivity.
        final GalrivexActivity activity = (GalrivexActivity) getHostActivity();
        if (activity != null) {
            activity.getSirenFragmentManager().showLoader();
        }

        super.loadEntity(link, entity);

        // entity must be non-null, since getChildByName is called on it.
        scannedEntity = entity;
        action = scannedEntity.getChildByName("getByBarcode", SirenAction.class);
        if (action != null) {
            actionFields = action.getFields();
        }

        if (entity.getProperties() != null) {
            // The property must be a String. A non-numeric value makes parseLong throw
            // NumberFormatException. A blank one leaves closeTimeMillis as it was.
            String currentCloseTime = entity.getProperties().get("closeTimeMillis");
            if (!StringUtils.isBlank(currentCloseTime)) {
                closeTimeMillis = Long.parseLong(currentCloseTime);
            }
        }
    }

    public enum BarcodeFormat {
        AZTEC,
        CODABAR,
        CODE_39,
        CODE_93,
        CODE_128,
        DATA_MATRIX,
        EAN_8,
        EAN_13,
        ITF,
        MAXICODE,
        PDF_417,
        QR_CODE,
        RSS_14,
        RSS_EXPANDED,
        UPC_A,
        UPC_E,
        UPC_EAN_EXTENSION;

        /**
         * Same order as declared. A new array is returned on each call, so callers may change it.
         */
        public static BarcodeFormat[] allFormats() {
            return new BarcodeFormat[]{
                    AZTEC,
                    CODABAR,
                    CODE_39,
                    CODE_93,
                    CODE_128,
                    DATA_MATRIX,
                    EAN_8,
                    EAN_13,
                    ITF,
                    MAXICODE,
                    PDF_417,
                    QR_CODE,
                    RSS_14,
                    RSS_EXPANDED,
                    UPC_A,
                    UPC_E,
                    UPC_EAN_EXTENSION,
            };
        }
    }

    public class CameraPermissionListener implements MultiplePermissionsListener {

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // Only the camera is requested, so denial simply leaves the callback uncalled.
            if (report.areAllPermissionsGranted()) {
                onCameraPermissionGranted();
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(final List list, final PermissionToken token) {
            // The request continues without showing any rationale.
            token.continuePermissionRequest();
        }

    }

    public static class TorchToggleListener implements View.OnClickListener {
        public final BarcodeScanFragment fragment;
        public boolean torchOn;

        public TorchToggleListener(final BarcodeScanFragment fragment, final boolean on) {
            this.fragment = fragment;
            torchOn = on;
        }

        @Override
        public void onClick(final View view) {
            // Flipped before the callback, so it receives the new state. Starting with true, the
            // first click passes false.
            torchOn = !torchOn;
            fragment.onTorchToggled(torchOn);
        }
    }
}
