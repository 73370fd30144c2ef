/*
 * Shows the user's consent screen and saves changes, acting as its own logic interface for the
 * layout component. onShow fetches the user, reloading if needed, and hands it to the view.
 * updateUserConsent sends edited consent to the user core. The callback given to newInstance
 * receives the saved user details on success, and a generic error only when the user cannot be
 * loaded. Save failures go to the view instead.
 */
package com.dravitro.wallet.optui.fragments;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.iviews.ConsentViewInterface;
import com.dravitro.wallet.optui.layouts.ConsentLayoutComponent;
import com.dravitro.wallet.optui.logic.ConsentLogicInterface;

public class ConsentFragment extends FrameworkFragment<ConsentLogicInterface, ConsentViewInterface> implements ConsentLogicInterface
{
    /**
     * Set only through newInstance. It stays null when the no-argument constructor is used
     * directly, which is why every use is guarded.
     */
    private Callback<ResponseUserDetails> callback;

    public ConsentFragment(){
        setName("consentFragment");
    }

    public static ConsentFragment newInstance(Callback<ResponseUserDetails> callback)
    {
        ConsentFragment fragment = new ConsentFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ConsentLayoutComponent());
    }

    @Override
    protected void messageReceived(int message, DataBundle data) {}

    @Override
    protected void onShow()
    {
        super.onShow();

        Sparkling18Core.coreManager.userCore.getUserOrReload(new UserCore.ExtendedUserResultListener() {
            @Override
            public void onUserAvailable(UserJson user)
            {
                view.bindUserAvailable(user);
            }

            @Override
            public void onFailure(ErrorCode error, String message)
            {
                // Any load error is reported as GENERIC_ERROR; the received error code is dropped
                // and only the message is passed on.
                if(callback != null)
                    callback.failure(ErrorCode.GENERIC_ERROR, message);
            }
        });
    }

    @Override
    protected ConsentLogicInterface getLogicInterface() {
        // The fragment implements ConsentLogicInterface itself, so calls from the view such as
        // updateUserConsent land on this class.
        return this;
    }

    @Override
    public void updateUserConsent(UserConsentJson json)
    {
        Sparkling18Core.coreManager.userCore.updateUserConsent(json, new Callback<ResponseUserDetails>() {
            @Override
            public void success(ResponseUserDetails responseUserDetails) {
                if(callback != null)
                    callback.success(responseUserDetails);
            }

            @Override
            public void failure(ErrorCode errorCode, String s) {
                // Save errors are shown on the view, and the callback is not called.
                view.setError(s);
            }
        });
    }
}
