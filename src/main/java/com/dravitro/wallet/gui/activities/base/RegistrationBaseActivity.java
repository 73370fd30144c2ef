package com.dravitro.wallet.gui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;
import com.dravitro.wallet.api.v02.EnableNewDevicePrepareApiCall;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.DeviceVerificationModeActivity;
import com.dravitro.wallet.interfaces.Callback;

/**
 * Base abstract screen used to manage common logic used on registration screens.
 */
public abstract class RegistrationBaseActivity extends BaseActivity {

    // Constants
    public static final String EXTRA_USER = "com.dravitro.ppt.extra.user";
    public static final String EXTRA_PASSWORD = "com.dravitro.ppt.extra.password";

    /**
     * Method used to load the platform privacy policy.
     */
    public void showPrivacy() {
        // Do nothing
    }

    /**
     * Method used to open the user pin confirmation.
     *
     * @param newPin User entered pin.
     */
    public void confirmPin(Pin newPin) {
        // Do nothing
    }

    /**
     * Set up a custom action bar showing the given title.
     *
     * @param title Title not resource id.
     */
    public void setCustomActionBarWithTitle(String title) {
        // A null title leaves the action bar as it is, and no custom layout is inflated.
        if (title == null) return;
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar. In that case the
        // whole setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View customLayout = getLayoutInflater().inflate(R.layout.layout_simple_actionbar, null);
            TextView tvTitle = (TextView) customLayout.findViewById(R.id.txtActionBarTitle);
            tvTitle.setText(title);
            actionBar.setCustomView(customLayout);
        }
    }

    /**
     * Go back to the last added fragment in the stack back.
     *
     * @param view View accepted when pressing back icon.
     */
    public void onBackClick(View view) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prepares enabling a new device for the user and, when the account is active,
     * opens the device verification screen.
     *
     * @param userId   User id.
     * @param password User password.
     */
    public void enableNewDevicePrepare(final String userId, final String password) {
        EnableNewDevicePrepareApiCall apiCallPrepare = new EnableNewDevicePrepareApiCall(new EnableNewDevicePrepare(userId, password));
        Sparkling18Core.coreManager.apiExecutor.execute(apiCallPrepare, new Callback<ResponseEnableNewDevicePrepare>() {
            @Override
            public void success(ResponseEnableNewDevicePrepare response) {
                // The returned user is stored before any check, so it stays stored even when the
                // checks below stop the flow.
                Sparkling18Core.coreManager.authenticationCore.setUser(response.getUser());

                // At least one of email or phone must be validated. Otherwise the progress dialog
                // is closed, a toast is shown and this screen stays open.
                if ((!response.getUser().isEmailIsValidated() && !response.getUser().isCellIsValidated())) {
                    closeProgressDialog();
                    showToast(getString(R.string.alt_validate_cell_or_email));
                    return;
                }

                // Only an active status or ACTIVE_WEB moves on to device verification. Any other
                // status closes the progress dialog and leaves this screen open.
                if (response.getUser().getUserStatus().isActive() || response.getUser().getUserStatus().equals(UserStatus.ACTIVE_WEB)) {
                    Intent intent = new Intent(RegistrationBaseActivity.this, DeviceVerificationModeActivity.class);
                    UserJson userJson = response.getUser();
                    // The id and password passed to this method replace the ones in the response
                    // before the user is handed on.
                    userJson.setId(userId);
                    userJson.setPwd(password);
                    intent.putExtra(RegistrationBaseActivity.EXTRA_PASSWORD, password);
                    intent.putExtra(RegistrationBaseActivity.EXTRA_USER, userJson);
                    startActivity(intent);
                    // This screen is finished so that going back from device verification does not
                    // return here.
                    finish();
                } else {
                    closeProgressDialog();
                }
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                // A failure closes the progress dialog and shows the returned message.
                closeProgressDialog();
                showToast(message);
            }
        });
    }
}
