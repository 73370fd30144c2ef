/*
 * Asks the user for an authorization code, either through a fingerprint prompt or a PIN dialog,
 * and keeps the fingerprint-enabled flag in line with stored preferences and the server. Every
 * public request overload funnels into the private five-argument request, which picks the
 * fingerprint path only when the flag is on, the permission is granted and the FingerprintHandler
 * reports availability, and otherwise falls back to requestPin. The setFingerprintEnabled variants
 * flip the in-memory flag first. Enabling then persists the flag, while disabling calls the
 * delete-fingerprint API and persists only on success. A cancel, PIN error or API failure restores
 * the old value. FingerprintDialog is the fragment that runs the fingerprint flow, relays its
 * outcome to the caller's AuthorizationListener and, outside setting mode, offers a switch to PIN.
 */
package com.dravitro.wallet.gui.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.utils.security.PreloadedFingerprintTokenRequestor;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.DeletePinCodeFingerprint;
import com.dravitro.wallet.api.v02.DeletePinCodeFingerprintApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.managers.preferences.impl.FingerprintEnabledPreference;
import com.dravitro.wallet.utils.security.FingerprintRequestHandler;

/**
 * Utility class to handle authorization requests.
 *
 */
public class AuthorizationHandler {
    private static final String LOG_TAG = AuthorizationHandler.class.getSimpleName();
    /**
     * One static preference key shared by every instance, read by loadFingerprintSettings and
     * written by storeFingerprintSettings.
     */
    private static final Preference FINGERPRINT_ENABLED_PREFERENCE = new FingerprintEnabledPreference();

    /**
     * Optional extra channel that FingerprintDialog notifies on a successful scan or a
     * non-matching finger, alongside the AuthorizationListener outcome.
     */
    public interface FingerprintAuthListener {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Receives the flag before and after a setFingerprintEnabled attempt; both arguments are equal
     * when nothing changed or the change was rolled back.
     */
    public interface FlagSettingListener {
        void onComplete(boolean oldValue, boolean currentValue);
    }

    /**
     * In-memory copy of the stored preference, loaded once at construction; setFingerprintEnabled
     * changes it before the outcome is known and writes it back only on success.
     */
    private boolean fingerprintEnabled;

    private PreferencesManager preferencesManager;
    private AppCompatActivity hostActivity;
    private APIExecutor apiExecutor;

    /**
     * When false, setting-mode requests run the fingerprint scan without FingerprintDialog and
     * report through the caller's FingerprintRequestHandlerInterface.
     */
    private boolean enableUserInterface;
    private FingerprintHandler fingerprintHandler;
    /**
     * Source of the fingerprint token: either a preloaded token given to the constructor or one
     * obtained through a PIN prompt and a server call.
     */
    private FingerprintHandler.TokenRequestor fingerprintTokenRequestor;

    /**
     * Creates a new {@link AuthorizationHandler} instance.
     *
     * @param hostActivity     the activity using this AuthorizationHandler
     * @param preferencesManager the {@link PreferencesManager} used by the host
     */
    public static AuthorizationHandler create(AppCompatActivity hostActivity, PreferencesManager preferencesManager,
                                              APIExecutor apiExecutor) {
        return new AuthorizationHandler(hostActivity, preferencesManager, apiExecutor);
    }

    /**
     * Creates a new {@link AuthorizationHandler} instance.
     *
     * @param hostActivity     the activity using this AuthorizationHandler
     * @param preferencesManager the {@link PreferencesManager} used by the host
     */
    public static AuthorizationHandler create(AppCompatActivity hostActivity, PreferencesManager preferencesManager,
                                              APIExecutor apiExecutor, String fingerprintDefaultToken) {
        // A non-null fingerprintDefaultToken is used as the token instead of prompting for a PIN
        // to fetch one.
        return new AuthorizationHandler(hostActivity, preferencesManager, apiExecutor, fingerprintDefaultToken);
    }

    public AuthorizationHandler(AppCompatActivity hostActivity, PreferencesManager preferencesManager,
                                APIExecutor apiExecutor) {
        // A null token selects FingerprintTokenRequestor, which asks for the PIN to obtain a
        // token.
        this(hostActivity, preferencesManager, apiExecutor, null);
    }

    public AuthorizationHandler(AppCompatActivity hostActivity, PreferencesManager preferencesManager,
                                APIExecutor apiExecutor, String token) {

        this.hostActivity = hostActivity;
        this.preferencesManager = preferencesManager;
        this.apiExecutor = apiExecutor;
        // The customization bundle defaults to true, so the dialog is used unless the key is
        // explicitly set to false.
        this.enableUserInterface = Sparkling18
                .get().getCustomizationBundle().getBoolean("generic_use_ui_for_fingerprint_authentication", true);

        // The flag is loaded here so that the first request call already sees the stored value.
        this.loadFingerprintSettings();
        if (token != null)
            this.fingerprintTokenRequestor = new PreloadedFingerprintTokenRequestor(token);
        else
            this.fingerprintTokenRequestor = new FingerprintTokenRequestor(hostActivity);

        // The token requestor must be chosen before this line because FingerprintHandler receives
        // it at construction.
        this.fingerprintHandler = new FingerprintHandler(hostActivity, this.preferencesManager, this.fingerprintTokenRequestor);
    }


    private void loadFingerprintSettings() {
        // Defaults to false when nothing is stored, so the fingerprint stays off until it is
        // explicitly enabled.
        fingerprintEnabled = this.preferencesManager.retrieveBoolean(FINGERPRINT_ENABLED_PREFERENCE, false);
    }

    private void storeFingerprintSettings() {
        // Persists whatever the in-memory flag holds at call time; callers set the field before
        // calling this.
        this.preferencesManager.store(fingerprintEnabled, FINGERPRINT_ENABLED_PREFERENCE);
    }

    /**
     * Returns true if the fingerprint is enabled.
     *
     * @return true if the fingerprint is enabled
     */
    public boolean isFingerprintEnabled() {
        return this.fingerprintEnabled;
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param listener the listener to notify with results
     */
    public void request(AuthorizationListener listener) {
        // Every public request overload ends with settingMode false; only setFingerprintEnabled
        // uses setting mode.
        this.request(false, false, listener);
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param listener the listener to notify with results
     */
    public void request(AuthorizationListener listener, FingerprintRequestHandler.FingerprintRequestHandlerInterface frhi) {
        this.request(false, false, listener, frhi);
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param useDefaultPin   skip pin picker and use default pin
     * @param listener        the listener to notify with results
     */
    public void request(boolean useDefaultPin, AuthorizationListener listener) {
        this.request(false, useDefaultPin, listener);
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param useDefaultPin   skip pin picker and use default pin
     * @param listener        the listener to notify with results
     */
    public void request(boolean useDefaultPin, AuthorizationListener listener,
                        FingerprintRequestHandler.FingerprintRequestHandlerInterface frhi) {
        this.request(false, useDefaultPin, listener, frhi);
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param skipFingerprint skip fingerprint
     * @param useDefaultPin   skip pin picker and use default pin
     * @param listener        the listener to notify with results
     */
    public void request(boolean skipFingerprint, boolean useDefaultPin, AuthorizationListener listener) {
        this.request(skipFingerprint, useDefaultPin, false, listener, null);
    }

    /**
     * Opens a dialog to request the authorization code from the user. The authorization code could be the PIN code or,
     * if the user activated it, the fingerprint.
     *
     * @param skipFingerprint skip fingerprint
     * @param useDefaultPin   skip pin picker and use default pin
     * @param listener        the listener to notify with results
     */
    public void request(boolean skipFingerprint, boolean useDefaultPin, AuthorizationListener listener,
                        FingerprintRequestHandler.FingerprintRequestHandlerInterface frhi) {
        this.request(skipFingerprint, useDefaultPin, false, listener, frhi);
    }

    /**
     * Set the fingerprint authentication state.
     *
     * @param fingerprintEnabled the new fingerprint state
     * @param listener           the listener to call after the authorization check
     */
    public void setFingerprintEnabled(boolean fingerprintEnabled, FlagSettingListener listener) {
        // The cast selects the prompting overload rather than the one taking a fallback
        // AuthorizationCode, since a bare null would be ambiguous between them.
        setFingerprintEnabled(fingerprintEnabled, listener,
                (FingerprintRequestHandler.FingerprintRequestHandlerInterface) null);
    }

    /**
     * Set the fingerprint authentication state.
     *
     * @param fingerprintEnabled the new fingerprint state
     * @param listener           the listener to call after the authorization check
     */
    public void setFingerprintEnabled(final boolean fingerprintEnabled, final FlagSettingListener listener,
                                      FingerprintRequestHandler.FingerprintRequestHandlerInterface frhi) {
        // Captured so that every failure path can restore it and report it to the listener.
        final boolean oldValue = this.fingerprintEnabled;

        if (fingerprintEnabled != this.fingerprintEnabled) {
            // Flipping before request matters: when enabling, request sees the flag on and tries
            // the fingerprint in setting mode; when disabling, the flag is already off, so request
            // falls back to the PIN dialog, whose code then authorizes the delete call.
            this.fingerprintEnabled = fingerprintEnabled;
            this.request(false, false, true, new AuthorizationListener() {
                        @Override
                        public void onComplete(AuthorizationCode authorizationCode) {
                            // Enabling just persists the new flag after a successful
                            // authorization; no server call is made on this path.
                            if (AuthorizationHandler.this.fingerprintEnabled) {
                                storeFingerprintSettings();
                                listener.onComplete(oldValue, AuthorizationHandler.this.fingerprintEnabled);
                            } else {
                                // Disabling removes the fingerprint registration on the server
                                // with the code just obtained; the preference and token change
                                // only after the server succeeds.
                                DeletePinCodeFingerprintApiCall call = new DeletePinCodeFingerprintApiCall(
                                        new DeletePinCodeFingerprint(authorizationCode));
                                apiExecutor.execute(call, new Callback<ApiResponse>() {
                                    @Override
                                    public void success(ApiResponse response) {
                                        storeFingerprintSettings();
                                        fingerprintHandler.invalidateToken();
                                        listener.onComplete(oldValue, AuthorizationHandler.this.fingerprintEnabled);
                                    }

                                    @Override
                                    public void failure(ErrorCode errorCode, String errorMessage) {
                                        // Rolls back the in-memory flag so it again matches the
                                        // preference that was never overwritten.
                                        AuthorizationHandler.this.fingerprintEnabled = oldValue;
                                        listener.onComplete(oldValue, oldValue);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the prompt aborts the change; the listener receives
                            // oldValue for both arguments.
                            AuthorizationHandler.this.fingerprintEnabled = oldValue;
                            listener.onComplete(oldValue, oldValue);
                        }

                        @Override
                        public void onPinError(String message) {
                            // A PIN error aborts the change the same way as a cancel.
                            AuthorizationHandler.this.fingerprintEnabled = oldValue;
                            listener.onComplete(oldValue, oldValue);
                        }
                    }, frhi
            );
        } else {
            // No change was requested, so the listener is answered at once without any prompt.
            listener.onComplete(oldValue, oldValue);
        }
    }

    /**
     * Set the fingerprint authentication state.
     *
     * @param fingerprintEnabled the new fingerprint state
     * @param listener           the listener to call after the authorization check
     */
    public void setFingerprintEnabled(final boolean fingerprintEnabled, final FlagSettingListener listener,
                                      final AuthorizationCode fallbackAuthorizationCode) {
        // Same state transitions as the prompting overload but without a prompt: enabling persists
        // immediately, and disabling authorizes the delete call with fallbackAuthorizationCode.
        final boolean oldValue = this.fingerprintEnabled;

        if (fingerprintEnabled != this.fingerprintEnabled) {
            this.fingerprintEnabled = fingerprintEnabled;
            if (fingerprintEnabled) {
                storeFingerprintSettings();
                listener.onComplete(oldValue, this.fingerprintEnabled);
            } else {
                DeletePinCodeFingerprintApiCall call = new DeletePinCodeFingerprintApiCall(
                        new DeletePinCodeFingerprint(fallbackAuthorizationCode));
                apiExecutor.execute(call, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse response) {
                        storeFingerprintSettings();
                        fingerprintHandler.invalidateToken();
                        listener.onComplete(oldValue, AuthorizationHandler.this.fingerprintEnabled);
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String errorMessage) {
                        AuthorizationHandler.this.fingerprintEnabled = oldValue;
                        listener.onComplete(oldValue, oldValue);
                    }
                });
            }
        } else {
            listener.onComplete(oldValue, oldValue);
        }
    }

    private void request(boolean skipFingerprint, boolean useDefaultPin, boolean settingMode,
                         AuthorizationListener listener) {
        this.request(skipFingerprint, useDefaultPin, settingMode, listener, null);
    }

    private void request(boolean skipFingerprint, boolean useDefaultPin, boolean settingMode,
                         AuthorizationListener listener,
                         FingerprintRequestHandler.FingerprintRequestHandlerInterface frhi) {
        // Without a host activity no dialog can be shown, so the request ends as a cancel.
        if (this.hostActivity == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }

        // check fingerprint availability
        boolean fingerprintToBeUsed = false;
        // The fingerprint is considered only when it is not skipped, the flag is on and
        // USE_FINGERPRINT is granted; any miss drops to the PIN.
        if (!skipFingerprint && isFingerprintEnabled()) {
            fingerprintToBeUsed = true;
            if (ContextCompat.checkSelfPermission(this.hostActivity, Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {
                fingerprintToBeUsed = false;
            }
        }

        // request the authorization code
        FingerprintHandler fingerprintHandlerFoo = fingerprintToBeUsed && fingerprintHandler
                .isFingerprintAuthAvailable() ? fingerprintHandler : null;
        // fingerprintHandlerFoo is non-null only when the checks above passed and the handler
        // reports fingerprint authentication as available.
        if (fingerprintHandlerFoo != null) {
            // A headless scan runs only in setting mode with the UI disabled; every other
            // fingerprint request shows FingerprintDialog.
            if (!enableUserInterface && settingMode) {
                new FingerprintRequestHandler(frhi, fingerprintHandlerFoo, listener).start();
            } else {
                // authenticate using fingerprint
                FingerprintDialog.newInstance(fingerprintHandlerFoo, settingMode, listener).show(this.hostActivity
                        .getSupportFragmentManager(), null);
            }
        } else {
            // falback to pin
            requestPin(this.hostActivity, useDefaultPin, listener);
        }
    }

    /**
     * Shows either the default-PIN dialog or the PIN picker and maps its result onto listener: a
     * PIN becomes an AuthorizationCode, while errors and cancels pass through; a null listener is
     * tolerated on every path.
     */
    private static void requestPin(Activity activity, boolean useDefaultPin, final AuthorizationListener listener) {
        Dialog pinDialog;
        PinHandler.PinListener pinListener = new PinHandler.PinListener() {
            @Override
            public void onPin(Pin pin) {
                if (listener != null) {
                    listener.onComplete(new AuthorizationCode(pin));
                }
            }

            @Override
            public void onPinError(String message) {
                if (listener != null) {
                    listener.onPinError(message);
                }
            }
        };
        if (useDefaultPin)
            pinDialog = PinHandler.requestDefault(activity, true, pinListener).dialog;
        else
            pinDialog = PinHandler.request(activity, R.string.frg_picker_title_pin, R.string.frg_picker_message_insert,
                    pinListener).dialog;
        // Cancelling the PIN dialog is reported as onCancel, so the caller always hears back on
        // this route too.
        pinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Fragment for fingerprint dialog prompt.
     */
    public static class FingerprintDialog extends DialogFragment implements
            FingerprintRequestHandler.FingerprintRequestHandlerInterface, AuthorizationListener {
        /**
         * The outer caller's listener; the dialog is itself an AuthorizationListener and forwards
         * each result here after dismissing itself.
         */
        private AuthorizationListener listener;
        /**
         * Created in newInstance with this dialog acting as both the scan-event receiver and the
         * authorization listener.
         */
        private FingerprintRequestHandler fingerprintRequestHandler;
        private FingerprintAuthListener fingerprintAuthListener;
        private boolean settingMode;
        private View contentView;
        private View buttonUsePincode;
        private View buttonCancel;
        private TextView title;
        private TextView secondaryText;
        private TextView fingerprintState;
        private ImageView fingerprintIcon;

        /**
         * Guards onStart so the scan is started only once, even when the fragment is started
         * again.
         */
        private boolean hasFingerprintStarted = false;

        public FingerprintDialog() {
        }

        public static FingerprintDialog newInstance(FingerprintHandler fingerprintHandler,
                                                    boolean settingMode,
                                                    AuthorizationListener listener) {
            return newInstance(fingerprintHandler, settingMode, listener, null);
        }

        public static FingerprintDialog newInstance(FingerprintHandler fingerprintHandler,
                                                    boolean settingMode,
                                                    AuthorizationListener listener,
                                                    FingerprintAuthListener fingerprintAuthListener) {
            FingerprintDialog dialog = new FingerprintDialog();

            dialog.listener = listener;
            // The dialog is passed twice, as the FingerprintRequestHandlerInterface receiving scan
            // events and as the AuthorizationListener, so every result closes the dialog before it
            // reaches listener.
            dialog.fingerprintRequestHandler = new FingerprintRequestHandler(dialog,
                    fingerprintHandler, dialog);
            dialog.fingerprintAuthListener = fingerprintAuthListener;
            dialog.settingMode = settingMode;

            // Not cancelable, so only the buttons and the scan callbacks close the dialog.
            dialog.setCancelable(false);

            return dialog;
        }

        @Override
        public void onCancel() {
            // Each outcome dismisses the dialog first and then forwards to the outer listener.
            this.dismiss();
            listener.onCancel();
        }

        @Override
        public void onComplete(AuthorizationCode authorizationCode) {
            this.dismiss();
            listener.onComplete(authorizationCode);
        }

        @Override
        public void onPinError(String message) {
            this.dismiss();
            listener.onPinError(message);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            contentView = inflater.inflate(R.layout.dialog_fingerprint, null /* root */);

            title = (TextView) contentView.findViewById(R.id.title);
            secondaryText = (TextView) contentView.findViewById(R.id.secondary_text);
            fingerprintIcon = (ImageView) contentView.findViewById(R.id.fingerprint_icon);
            fingerprintState = (TextView) contentView.findViewById(R.id.fingerprint_state);

            buttonUsePincode = contentView.findViewById(R.id.button_use_pincode);
            buttonCancel = contentView.findViewById(R.id.button_cancel);

            // Hides the title and secondary text when the layout leaves them empty.
            if (title != null)
                title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);
            if (secondaryText != null)
                secondaryText.setVisibility(TextUtils.isEmpty(secondaryText.getText()) ? View.GONE : View.VISIBLE);
            // The PIN button starts hidden and is shown only outside setting mode, so enabling the
            // fingerprint cannot be satisfied with a PIN from here.
            buttonUsePincode.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(contentView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            if (!settingMode) {
                buttonUsePincode.setVisibility(View.VISIBLE);
                buttonUsePincode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching to PIN stops the scan with false, closes this dialog and hands
                        // the PIN outcome to the handler's authorization listener.
                        fingerprintRequestHandler.stop(false);
                        dialog.dismiss();
                        requestPin(getActivity(), false, fingerprintRequestHandler
                                .getAuthorizationListener());
                    }
                });
            }
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the scan runs, Cancel stops it with true instead of dismissing;
                    // onFingerprintListeningCancelled dismisses the dialog.
                    if (fingerprintRequestHandler.isListening()) {
                        fingerprintRequestHandler.stop(true);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            return dialog;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();

            if (!hasFingerprintStarted) {
                fingerprintRequestHandler.start();
                hasFingerprintStarted = true;
            }

            // Notifies the optional appearance listener each time the dialog starts.
            if (appearanceListener != null)
                appearanceListener.onAppear();
        }

        @Override
        public void onFingerprintAuthenticationError(int errCode, CharSequence errString) {
            // An error shows the error icon and the platform message; the dialog stays open.
            fingerprintIcon.setImageResource(R.drawable.fingerprint_dialog_error);
            fingerprintState.setText(errString);
        }

        @Override
        public void onFingerprintAuthenticationFailed() {
            // A non-matching finger only updates the status text, and the optional auth listener
            // receives the same retry message.
            fingerprintState.setText(R.string.fingerprint_dialog_state_retry_for_failure);
            if (fingerprintAuthListener != null)
                fingerprintAuthListener.onFailure(getString(R.string.fingerprint_dialog_state_retry_for_failure));

        }

        @Override
        public void onFingerprintAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            fingerprintState.setText(helpString);
        }

        @Override
        public void onFingerprintAuthenticationSucceded() {
            fingerprintIcon.setImageResource(R.drawable.fingerprint_dialog_success);
            fingerprintState.setText(R.string.fingerprint_dialog_state_success);
            // Both buttons are disabled on success so the user cannot switch to PIN or cancel
            // while the result is delivered.
            buttonUsePincode.setEnabled(false);
            buttonCancel.setEnabled(false);
            if (fingerprintAuthListener != null)
                fingerprintAuthListener.onSuccess();
        }

        @Override
        public void onFingerprintListeningStarted() {
            fingerprintIcon.setImageResource(R.drawable.fingerprint_dialog_fingerprint);
            fingerprintState.setText(R.string.fingerprint_dialog_state_listening);
        }

        @Override
        public void onFingerprintListeningCancelled() {
            // Cancelled and completed scans both close the dialog.
            dismiss();
        }

        @Override
        public void onFingerprintListeningCompleted() {
            dismiss();
        }

        /**
         * Set through setAppearanceListener after construction; null is allowed and is checked in
         * onStart.
         */
        private DialogAppearanceListener appearanceListener;

        public void setAppearanceListener(DialogAppearanceListener appearanceListener) {
            this.appearanceListener = appearanceListener;
        }

        public interface DialogAppearanceListener {
            void onAppear();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }
    }
}
