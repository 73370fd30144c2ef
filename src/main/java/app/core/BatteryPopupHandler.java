package app.core;

import android.content.Context;
import android.os.BatteryManager;

import app.battery.BatteryManager2;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

/**
 * Shows the low-battery dialog once, when the battery is below the entity's "batteryPercentage"
 * (10 when it gives none), with the entity's title, message and button title.
 */
public class BatteryPopupHandler implements BatteryManager2 {

    private final BaseSirenActivity activity;
    private final DialogBuilder dialogBuilder;
    private boolean dialogShown;

    public BatteryPopupHandler(BaseSirenActivity activity, DialogBuilder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void checkBatteryLevel(Context context, ISirenEntity batteryRoot) {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null || dialogShown) {
            return;
        }
        Map<String, String> properties = batteryRoot.getPropertiesAsMap();
        String threshold = properties.get("batteryPercentage");
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (level < Integer.parseInt(StringUtils.isNullOrEmpty(threshold) ? "10" : threshold)) {
            dialogShown = true;
            dialogBuilder.createAlertDialog(activity, properties.get("title"), properties.get("message"),
                    properties.get("buttonTitle"), null).show();
        }
    }
}
