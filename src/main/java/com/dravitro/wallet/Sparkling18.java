package com.dravitro.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.gui.activities.AccountRecoveryActivity;
import com.dravitro.wallet.gui.activities.AuthorizationActivity;
import com.dravitro.wallet.gui.activities.CreatePinCodeActivity;
import com.dravitro.wallet.gui.activities.DeviceVerificationActivity;
import com.dravitro.wallet.gui.activities.DeviceVerificationModeActivity;
import com.dravitro.wallet.gui.activities.EditPasswordActivity;
import com.dravitro.wallet.gui.activities.EditPincodeActivity;
import com.dravitro.wallet.gui.activities.FingerprintActivity;
import com.dravitro.wallet.gui.activities.FingerprintSettingsActivity;
import com.dravitro.wallet.gui.activities.InsertCreditCardActivity;
import com.dravitro.wallet.gui.activities.PayActivity;
import com.dravitro.wallet.gui.activities.SecurityQuestionActivity;
import com.dravitro.wallet.gui.activities.Verify3dsActivity;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.TransactionListener;

/**
 * Entry point for the SDK screens. The single instance lives in the static field inherited from
 * Sparkling18Core, and most screens it opens receive the same customization bundle object.
 */
public class Sparkling18 extends Sparkling18Core {

    public static final String EXTRA_CUSTOMIZATION = "customization_data";

    protected DataBundle customizationBundle;

    public Sparkling18(Context context, Ambient ambient, PaymentFlowEnum paymentFlow) {
        super(context, ambient, paymentFlow);
        // Starts empty. getCustomizationBundle returns this same object, so callers fill it in
        // place before opening screens.
        customizationBundle = new DataBundle();
    }

    /**
     * Returns null until init has run. The cast assumes the shared instance was created by this
     * class.
     */
    public static Sparkling18 get() {
        return (Sparkling18) sparkling18;
    }

    /**
     * Initialize the SDK
     *
     * @param context application Context
     */
    public static void init(Context context, Ambient ambient) {
        // Only the first call creates the instance. Later calls are ignored, even with a different
        // context or ambient, and the payment flow here is always STANDARD.
        if (sparkling18 == null) {
            sparkling18 = new Sparkling18(context, ambient, PaymentFlowEnum.STANDARD);
        }
    }

    /**
     * Retrieve the customization data
     *
     * @return customization data
     */
    public DataBundle getCustomizationBundle() {
        return customizationBundle;
    }

    /**
     * Display the Account Recovery screen
     *
     * @param context         android context
     * @param recoveryAddress email address of the user
     */
    public void showAccountRecovery(Activity context, String recoveryAddress) {
        Intent it = new Intent(context, AccountRecoveryActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        it.putExtra("email", recoveryAddress);
        context.startActivity(it);
    }

    /**
     * Opens the user authorize screen
     *
     * @param activity      the context
     * @param requestCode   request code
     */
    public void showAuthorization(Activity activity, int requestCode) {
        // No customization bundle is attached here, unlike most other screens in this class.
        Intent it = new Intent(activity, AuthorizationActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Open change password screen
     *
     * @param activity your app activity
     */
    public void showChangePassword(Activity activity) {
        Intent it = new Intent(activity, EditPasswordActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        activity.startActivity(it);
    }

    /**
     * open change password screen and wait for callback
     *
     * @param activity    your app activity
     * @param requestCode request code that will come in onActivityResult callback
     */
    public void showChangePassword(Activity activity, int requestCode) {
        Intent it = new Intent(activity, EditPasswordActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Opens the EditPinCode activity
     *
     * @param context          android context
     * @param changePinAddress password token
     */
    public void showChangePincode(Activity context, String changePinAddress) {
        Intent it = new Intent(context, EditPincodeActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        // The value is stored under the passwordToken key, whatever the parameter is called.
        it.putExtra("passwordToken", changePinAddress);
        context.startActivity(it);
    }

    /**
     * Opens the EditPinCode activity
     *
     * @param activity    your app activity
     * @param passToken   password token
     * @param requestCode request code
     */
    public void showChangePincode(Activity activity, String passToken, int requestCode) {
        Intent it = new Intent(activity, EditPincodeActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        it.putExtra("passwordToken", passToken);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Opens the Change Security Question and Answer activity
     *
     * @param activity    your app activity
     * @param requestCode new request code for activity result
     */
    public void showChangeSecurityQuestion(Activity activity, int requestCode) {
        Intent it = new Intent(activity, SecurityQuestionActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Opens the Create Pincode Activity that allows a user to set the pincode
     *
     * @param activity      your app activity
     * @param requestCode   new request code for activity result
     */
    public void showCreatePinCode(Activity activity, int requestCode) {
        Intent it = new Intent(activity, CreatePinCodeActivity.class);
        activity.startActivityForResult(it, requestCode);
    }


    /**
     * Opens the fingerprint screen
     *
     * @param context android context
     */
    public void showFingerprintEnable(Activity context) {
        Intent it = new Intent(context, FingerprintActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        context.startActivity(it);
    }

    /**
     * Opens the fingerprint settings activity
     *
     * @param context android context
     */
    public void showFingerprintSettings(Activity context) {
        Intent it = new Intent(context, FingerprintSettingsActivity.class);
        it.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
        context.startActivity(it);
    }

    /**
     * Opens the insert credit card screen
     *
     * @param context android context
     */
    public void showInsertCreditCard(Activity context) {
        Intent iccTrx = new Intent(context, InsertCreditCardActivity.class);
        context.startActivity(iccTrx);
    }

    /**
     * Notifies the listener with the transaction and shows the PayActivity screen
     * when the transaction has to be authorized or has a web url
     *
     * @param context          android context
     * @param requestCode      code request
     * @param response         transaction response
     * @param transactionListener transaction listener
     */
    protected void showPayScreen(final Activity context, final int requestCode, ResponseTransactionDetail
            response, final TransactionListener transactionListener) {
        // The listener is told of success before the screen decision, so it fires even when no
        // screen opens.
        Transaction transaction = new Transaction(response.getTransaction());
        transactionListener.success(transaction);
        // The pay screen opens only for a transaction awaiting authorization or one with a web
        // url. TextUtils.isEmpty counts both null and "" as no url.
        if (transaction.getStatus() == TransactionStatus.TO_BE_AUTHORIZED || !TextUtils.isEmpty(transaction.getWebUrl())) {
            Intent izettle = new Intent(context, PayActivity.class);
            // The started activity must read the transaction under this exact key.
            izettle.putExtra("com.dravitro.ppt.extra.transaction", transaction);
            izettle.putExtra(EXTRA_CUSTOMIZATION, customizationBundle);
            // The result comes back to the caller's onActivityResult under requestCode.
            context.startActivityForResult(izettle, requestCode);
        }
    }

    /**
     * Loads the transaction detail and shows the PayActivity screen
     *
     * @param context          android context
     * @param requestCode      code request
     * @param idTransaction    id of the transaction
     * @param transactionListener transaction listener
     */
    public void showPayment(final Activity context, final int requestCode, long idTransaction, final TransactionListener transactionListener) {

        // Asynchronous. Nothing happens on return, and the listener is called later from one of
        // the two callbacks.
        coreManager.transactionCore.getTransactionDetail(idTransaction, new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail obj) {
                showPayScreen(context, requestCode, obj, transactionListener);
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                // Errors are passed on unchanged and no screen is opened.
                transactionListener.failure(errorCode, message);
            }
        });
    }

    @Override
    protected void showVerification(Activity context, UserJson userJson, String password) {
        Intent it = new Intent(context, DeviceVerificationActivity.class);
        it.putExtra("com.dravitro.ppt.extra.user", userJson);
        it.putExtra("com.dravitro.ppt.extra.password", password);
        it.putExtra("com.dravitro.screens.closedeviceverification", true);
        // This key is the same string as EXTRA_CUSTOMIZATION.
        it.putExtra("customization_data", customizationBundle);
        // The request code is fixed at 0, so the result reaches onActivityResult with code 0, the
        // same code as the verification mode screen.
        context.startActivityForResult(it, 0);
    }

    @Override
    protected void showVerificationMode(Activity context, UserJson userJson, String password) {

        // Defaults to true when the key is absent. When false, this method opens nothing.
        boolean useIntermediateScreen = customizationBundle.getBoolean("use_device_verification_activity", true);
        if (useIntermediateScreen) {

            // The activity to open can be replaced through the customization bundle
            Class deviceVerificationActivity = (Class) customizationBundle.get(
                    "device_verification_mode_activity", DeviceVerificationModeActivity.class);

            // The bundle value must be a Class of an Activity. Any other object fails the cast
            // above or the launch.
            Intent it = new Intent(context, deviceVerificationActivity);
            it.putExtra("com.dravitro.ppt.extra.password", password);
            it.putExtra("com.dravitro.ppt.extra.user", userJson);
            it.putExtra("com.dravitro.screens.closedeviceverification", true);
            it.putExtra("customization_data", customizationBundle);

            context.startActivityForResult(it, 0);
        }
    }

    /**
     * Show the Verify3dsActivity screen
     *
     * @param context          android context
     * @param urlWebPage       web url
     * @param redirectResource url resource
     * @param requestCode      request code
     */
    public void showVerify3ds(Activity context, String urlWebPage, String redirectResource, int requestCode) {
        Intent verify3ds = new Intent(context, Verify3dsActivity.class);
        verify3ds.putExtra("webUrl", urlWebPage);
        verify3ds.putExtra("returnUrl", redirectResource);
        context.startActivityForResult(verify3ds, requestCode);
    }

    /**
     * Show the Verify3dsActivity screen
     *
     * @param fragment         fragment that receives the result
     * @param urlWebPage       web url
     * @param redirectResource url resource
     * @param requestCode      request code
     */
    public void showVerify3ds(Fragment fragment, String urlWebPage, String redirectResource, int requestCode) {
        // The fragment must be attached, because getContext() returns null otherwise.
        Intent verify3ds = new Intent(fragment.getContext(), Verify3dsActivity.class);
        verify3ds.putExtra("webUrl", urlWebPage);
        verify3ds.putExtra("returnUrl", redirectResource);
        // Starting from the fragment sends the result to the fragment's onActivityResult.
        fragment.startActivityForResult(verify3ds, requestCode);
    }
}
