/*
 * Holds the two URLs a 3-D Secure verification screen needs and acts as its own logic interface
 * for a Verify3dsLayoutComponent. The URLs come from setData when the navigation supplies a
 * bundle, or from the fragment arguments when the layout is created and setData has set no web
 * URL. When the layout reports completion, a successful result sends message 1002 through the
 * navigation controller, and a failed one sends nothing.
 */
package com.dravitro.wallet.gui.fragments.impl.payment;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.Verify3dsLayoutComponent;
import com.dravitro.wallet.gui.logic.Verify3dsLogicInterface;

public class Verify3dsFragment extends FrameworkFragment<Verify3dsLogicInterface, ViewInterface> implements Verify3dsLogicInterface {

    // ********************************************************************************************
    // Keys
    // ********************************************************************************************

    public static final String WEB_URL_KEY = "webUrl";

    public static final String RETURN_URL_KEY = "returnUrl";

    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    protected String webUrl;

    protected String returnUrl;

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    public Verify3dsFragment() {

        // Super.
        super();

        // Name.
        setName("Verifica 3DS");

        // Verify3dsActivity copies its intent's extras into these arguments.
        setArguments(new android.os.Bundle());
    }

    // ********************************************************************************************
    // Base Initialization
    // ********************************************************************************************

    @Override
    protected void createLayoutComponent() {
        // A null webUrl means setData did not supply one, so both URLs fall back to the arguments
        // bundle. returnUrl is replaced along with webUrl even if setData had set it.
        if (webUrl == null) {
            webUrl = getArguments().getString(WEB_URL_KEY);
            returnUrl = getArguments().getString(RETURN_URL_KEY);
        }
        setLayoutComponent(new Verify3dsLayoutComponent());
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    protected void messageReceived(int message, DataBundle data) {
    }

    @Override
    public void setData(DataBundle data) {
        // The parent handles the bundle first. Both keys are then read with null defaults, so a
        // bundle lacking them clears any earlier values.
        super.setData(data);

        // Get the web url and the return url.
        webUrl = data.getString(WEB_URL_KEY, null);
        returnUrl = data.getString(RETURN_URL_KEY, null);
    }

    @Override
    public void verificationCompleted(boolean success) {
        // Only success is acted on; a failed verification leaves the screen open and sends no
        // message.
        if (success) {
            navigationController.sendMessage(1002);
        }
    }

    @Override
    protected Verify3dsLogicInterface getLogicInterface() {
        // Because the fragment is its own logic interface, the layout reads the URLs and reports
        // completion directly to this instance.
        return this;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String getReturnUrl() {
        return returnUrl;
    }
}
