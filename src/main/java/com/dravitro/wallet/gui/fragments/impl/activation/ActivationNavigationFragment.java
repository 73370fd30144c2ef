/*
 * Hosts the activation flow as a navigation container whose child screens go into
 * R.id.fl_container. The fragment is meant to be built through Companion.newInstance, which stores
 * the user and password directly on the instance. onFirstRun then restores the countdown store and
 * picks the first screen from the user's status. An ACTIVE user triggers a phone verification
 * start request, then VerifyPhoneFragment on success or closing the flow on failure. An ACTIVE_WEB
 * user goes straight to CreatePinCodeFragment, and any other status or a null user pushes nothing.
 */
package com.dravitro.wallet.gui.fragments.impl.activation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.CreatePinCodeFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ActivationNavigationLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import app.otp.countdown.prefs.storage.CountdownStore;

public final class ActivationNavigationFragment extends NavigationFragment<EmptyLogicInterface, ViewInterface> implements EmptyLogicInterface {

    /**
     * The single factory instance. Companion's private constructor makes this field the only way
     * to reach newInstance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set only by newInstance. With the public no-argument constructor alone, it stays null and
     * onFirstRun pushes no screen.
     */
    private UserJson user;
    /**
     * Forwarded unchanged to the first child screen under the key "password".
     */
    private String password;

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ActivationNavigationLayoutComponent());

   }
    @Override
    protected int getContainerId() {
        return (R.id.fl_container);
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {
        super.messageReceived(what, data);
     }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return this;
    }

    public ActivationNavigationFragment() {
        setName("Activation");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        // The null-safe read turns a missing user into a null status, which skips the switch
        // below.
        UserStatus userStatus =user != null ? user.getUserStatus() : null;
        FragmentActivity activity = getActivity();
        // The countdown store is restored only while an activity is attached.
        if (activity != null) {
            CountdownStore.INSTANCE.restore(activity);
        }

        if (userStatus != null) {
            switch (userStatus) {
                case ACTIVE: {

                    // This local copy is what the success callback captures and pushes under
                    // "user".
                    UserJson user = this.user;
                    if ((user != null ? user.getUserStatus() : null) == com.dravitro.wallet.domain.enums.UserStatus.ACTIVE) {
                        showLoading("Caricamento");
                        // Requests phone-mode device verification. The loading indicator stays up
                        // until one of the two callbacks closes it.
                        Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, new Callback<ApiResponse>() {
                            @Override
                            public void failure(ErrorCode errorCode, String errorMessage) {
                                closeLoading();
                                showToast(errorMessage);
                                // On failure, the error text is shown as a toast and the whole
                                // activation flow is closed with an empty bundle.
                                dispatchClose(new DataBundle());
                            }

                            @Override
                            public void success(ApiResponse apiResponse) {
                                closeLoading();
                                DataBundle data = new DataBundle();
                                data.put("user", user);
                                data.put("password", password);
                                // VerifyPhoneFragment receives the user and password under the
                                // keys "user" and "password".
                                push(VerifyPhoneFragment.class, data);
                            }
                        });
                    }
                    break;
                }
                case ACTIVE_WEB: {

                    DataBundle data = new DataBundle();
                    data.put("user", user);
                    data.put("password", password);
                    // Web-activated users skip phone verification and go straight to PIN creation,
                    // with the same two bundle keys.
                    push(CreatePinCodeFragment.class, data, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static final class Companion {

        public final ActivationNavigationFragment newInstance(UserJson user, String password, FragmentListener listener) {
            ActivationNavigationFragment fragment = new ActivationNavigationFragment();
            // The listener, user and password are all set before the fragment is returned, so they
            // are in place before it is attached.
            fragment.setListener(listener);

            fragment.user = user;
            fragment.password = password;

            return fragment;
        }

        private Companion() {
        }
    }
}
