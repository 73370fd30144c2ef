/*
 * Shared keys and message ids for the plugin's screens, plus a startup hook that writes a
 * customization flag into the Sparkling18 bundle. Child fragments put themselves under
 * FRAGMENT_KEY and send FRAGMENT_STARTED_MESSAGE. The navigation fragment reads SHOW_MENU and
 * MENU_TYPE when it gets MENU_MESSAGE.
 */
package com.dravitro.slplugin;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;

public class GalrivexCore {

    // Constants
    public static final String FRAGMENT_KEY  = "fragment";
    public static final String SHOW_MENU     = "showMenu";
    public static final String MENU_TYPE = "menuType";

    // Messages
    public static final int MENU_MESSAGE             = 1;
    public static final int SAVE_CARD_MESSAGE        = 2;
    public static final int UPDATE_CARD_MESSAGE      = 3;
    public static final int FRAGMENT_STARTED_MESSAGE = 4;
    public static final int CHANGE_CARD_MESSAGE = 5;
    /**
     * The change lands in the bundle returned by getCustomizationBundle and nowhere else.
     */
    public static void init() {
        Sparkling18 ecp  = Sparkling18.get();
        DataBundle  data = ecp.getCustomizationBundle();

        // Disable the device verification activity
        data.put("use_device_verification_activity", false);
    }
}
