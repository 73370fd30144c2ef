/*
 * Host fragment for account activation. It owns the toolbar and a child container, and chooses the
 * first child screen from the user's status. Children talk to it through the navigation
 * controller: MENU_MESSAGE sets toolbar buttons and the menu type, and FRAGMENT_STARTED_MESSAGE
 * decides whether the up arrow shows. The user and password given to newInstance are passed in a
 * DataBundle to the pin-creation or phone-verification child. The fragment is also its own logic
 * interface.
 */
package com.dravitro.slplugin.ui.fragment.activation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.GalrivexCore;
import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlWalletFragment;
import com.dravitro.slplugin.ui.iviews.ActivationNavigationViewInterface;
import com.dravitro.slplugin.ui.layouts.ActivationNavigationLayoutComponent;
import com.dravitro.slplugin.ui.logic.ActivationNavigationLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.interfaces.Callback;

public class ActivationNavigationFragment extends NavigationFragment<ActivationNavigationLogicInterface, ActivationNavigationViewInterface> implements ActivationNavigationLogicInterface {

    /** The user being activated. */
    private UserJson user;

    /**
     * Given as-is to the child screens under the "password" key.
     */
    private String password;

    /**
     * Instantiates a new activation navigation fragment.
     */
    public ActivationNavigationFragment() {
        setName("Activation");
    }

    /**
     * New instance.
     *
     * @param listener the listener
     * @return the activation navigation fragment
     */
    public static ActivationNavigationFragment newInstance(UserJson user, String password, FragmentListener listener) {
        // user and password are assigned straight to fields, so they must be set before onFirstRun
        // reads them.
        ActivationNavigationFragment payAndSaveNavigationFragment = new ActivationNavigationFragment();
        payAndSaveNavigationFragment.setListener(listener);
        payAndSaveNavigationFragment.user = user;
        payAndSaveNavigationFragment.password = password;

        return payAndSaveNavigationFragment;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ActivationNavigationLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected void messageReceived(int message, DataBundle data) {
        switch (message) {
            case GalrivexCore.MENU_MESSAGE:
                // A missing SHOW_MENU means the buttons are hidden, and a missing MENU_TYPE means
                // 0.
                boolean isEnabled = data.getBoolean(GalrivexCore.SHOW_MENU, false);
                view.setShowToolbarButtons(isEnabled);
                view.setFragmentMenu(data.getInteger(GalrivexCore.MENU_TYPE, 0));

                if (getActivity() != null) {
                    // Makes the activity rebuild its options menu, so the new flag and type take
                    // effect.
                    getActivity().invalidateOptionsMenu();
                }
                break;

            case GalrivexCore.FRAGMENT_STARTED_MESSAGE:
                // This cast assumes the activity is an AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) getActivity();

                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    Object fragment = data.get(GalrivexCore.FRAGMENT_KEY);

                    // Wallet, fingerprint and completed screens are end points with no way back.
                    // For example, EnableFingerprintFragment sending itself leads to
                    // setDisplayHomeAsUpEnabled(false), and any other child turns the arrow on.
                    if (fragment instanceof SlWalletFragment
                            || fragment instanceof EnableFingerprintFragment
                            || fragment instanceof ActivationCompletedFragment) {
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    } else {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    protected ActivationNavigationLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view first, so view can be used for setupToolbar after this.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        // Replace toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            view.setupToolbar(activity);
            // The up arrow is on by default until a child's start message changes it.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        return fragmentView;
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();

        // user must not be null here; it is read before any null check.
        UserStatus userStatus = user.getUserStatus();

        // Delete countdown
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.remove("countdown");
        sharedPreferencesEditor.remove("countdown_date");
        sharedPreferencesEditor.apply();

        // Basing on user status navigate to correct fragment
        switch (userStatus) {
            case ACTIVE_WEB: {
                // Navigate to setup pin screen
                DataBundle data = new DataBundle();
                data.put("user", user);
                data.put("password", password);
                // For web-activated users, pin creation is the first child and gets user and
                // password.
                push(SlCreatePinCodeFragment.class, data, false);
                break;
            }

            case ACTIVE: {
                if (user != null && user.getUserStatus() == UserStatus.ACTIVE) {
                    // The loading indicator stays up until one of the two callback branches closes
                    // it.
                    showLoading("Caricamento");

                    Callback<ApiResponse> callback = new Callback<ApiResponse>() {
                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            closeLoading();

                            showToast(message);

                            // Close activation
                            dispatchClose(new DataBundle());
                        }

                        @Override
                        public void success(ApiResponse result) {
                            closeLoading();

                            DataBundle data = new DataBundle();
                            data.put("user", user);
                            data.put("password", password);
                            // Phone verification is pushed only after the server accepts the
                            // phone-mode start request.
                            push(VerifyPhoneFragment.class, data);
                        }
                    };

                    Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, callback);
                }
                break;
            }
            // For any other status, no child is pushed.
            default: {
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The toolbar is set up again on every start, not only when the view is created.
            view.setupToolbar(activity);
        }
    }


}
