/*
 * Shows a low-battery warning at most once per instance when the device charge is below a
 * threshold read from a server entity. checkBatteryLevel resolves the "battery" child of the given
 * entity through the injected SpathExecutor, caches its properties in fields and then calls
 * showLowBatteryDialog. Later calls reuse the cache once a threshold has been stored.
 * showLowBatteryDialog compares the system battery capacity with the threshold and shows either a
 * slide-up dialog or an alert made by the injected dialog builder.
 */
package it.galrivex.mobile.appuni.util;

import android.app.Dialog;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class GalrivexBatteryManager implements BatteryManager2 {

    @Inject
    public SpathExecutor spathExecuter ;

    @Inject
    GalrivexDialogBuilder dialogBuilder;

    private boolean dialogShown;

    private String batteryPercentage;
    private String title;
    private String description;
    private String message;
    private String buttonTitle;
    private String thumb;

    @Override
    public void checkBatteryLevel(Context context, ISirenEntity batteryRoot) {
        // A cached threshold skips the entity lookup; if none was stored, each call resolves the
        // entity again.
        if (!StringUtils.isNullOrEmpty(batteryPercentage))
            showLowBatteryDialog(context);
        else {
            try {
                // A resolve error is only logged and a null result is ignored, so in both cases no
                // dialog appears.
                ISirenEntity entityToCheck = (ISirenEntity) spathExecuter.resolve(batteryRoot, "battery");
                if (entityToCheck != null) {
                    Map<String, String> map = entityToCheck.getPropertiesAsMap();
                    batteryPercentage = map.get("batteryPercentage");
                    title = map.get("title");
                    description = map.get("description");
                    buttonTitle = map.get("buttonTitle");
                    message = map.get("message");
                    thumb = map.get("thumb");

                    showLowBatteryDialog(context);
                }
            } catch (SpathException e) {
                Timber.e(e, "Cannot retrieve siren class. Malformed spath expression %s", "battery");
            }
        }
    }

    private void showLowBatteryDialog(Context context) {
        // context must be a CommonBaseActivity, both for this cast and for the fragment manager
        // that the slide-up dialog uses.
        final CommonBaseActivity activity = (CommonBaseActivity) context;
        // The capacity property is read only on API 24 and later, so older devices never show the
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int batteryPercent;
            BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                batteryPercent = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

                // The threshold defaults to 10 when it is absent, and a non-numeric value makes
                // parseInt throw. For example, capacity 8 against "15" shows the dialog, while
                // capacity 12 with no threshold does not.
                int batteryPercentageInt = Integer.parseInt(!StringUtils.isNullOrEmpty(batteryPercentage) ? batteryPercentage : "10");
                if (batteryPercent < batteryPercentageInt && !dialogShown) {

                    if(!StringUtils.isNullOrEmpty(thumb)){
                        dialogBuilder.createSlideUpDialog(null, null).show(activity.getSupportFragmentManager(), "");

                    } else {
                        // The body is the description, or the message when the description is
                        // empty.
                        Dialog dialog = dialogBuilder.createAlertDialog(context,
                                title,
                                (!StringUtils.isNullOrEmpty(description) ? description : message),
                                buttonTitle, null);

                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                    dialogShown = true; //salviamo che abbiamo già mostrato il dialog
                }
            }
        }
    }
}
