/*
 * Runs the phone verification screen. A six-character code entered through a secure keypad is sent
 * to the logic for checking, errors appear under the field, and the resend button stays disabled
 * during a countdown. The countdown survives the screen stopping: stopped saves the remaining
 * seconds and a timestamp to the default shared preferences. resumed recomputes the remainder from
 * the elapsed time and then deletes both keys. A main-thread handler ticks the countdown once a
 * second until it reaches zero.
 */
package com.dravitro.slplugin.ui.layouts;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.iviews.VerifyPhoneViewInterface;
import com.dravitro.slplugin.ui.logic.VerifyPhoneLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.OtpView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

import java.util.Date;

public class VerifyPhoneLayoutComponent extends LayoutComponent implements VerifyPhoneViewInterface {

    //Logic attached
    private VerifyPhoneLogicInterface logic;

    /** Verification code */
    public OtpView ovOtp;
    /** Resend sms button */
    public TextView tvResendSms;
    public TextView tvResendSmsCountdown;
    public TextView tvError;
    public SecureKeypadView skvKeypad;

    /** Resend function countdown */
    private int countdown = 60;
    /** Resend function countdown handler */
    private Handler countdownHandler = new Handler(Looper.getMainLooper());

    /**
     * Parses the HTML and returns only its plain text, using the legacy mode flag on Android N and
     * later and the single-argument call before it.
     */
    private String fromHtml(String html) {
        String result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        else {
            result = Html.fromHtml(html).toString();
        }

        return result;
    }

    /**
     * Get verification code (string) of EditText
     * @return Verification code in form of String
     */
    private String getVerificationCode() {
        // Line breaks become spaces and outer whitespace is trimmed before the code is handed to
        // the logic.
        return ovOtp.getText().toString().replace("\r\n", " ").replace("\n", " ").trim();
    }

    @Override
    public void bindViews() {
        ovOtp = bind(R.id.ov_otp);
        tvResendSms = bind(R.id.tv_resend_sms);
        tvResendSmsCountdown = bind(R.id.tv_resend_sms_countdown);
        tvError = bind(R.id.tv_error);
        skvKeypad = bind(R.id.skv_keypad);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_verify_phone;
    }

    @Override
    public void onOtpRequestSuccessful() {
        Date currentDate = new Date();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a saved timestamp the current time is used, so the elapsed time is zero; e.g. a
        // saved 45 seconds stored 20 seconds ago gives 25.
        Date sharedPreferenceCdDate = new Date(sp.getLong("countdown_date", System.currentTimeMillis()));
        int countdown = sp.getInt("countdown", 0) - (int) ((currentDate.getTime() - sharedPreferenceCdDate.getTime()) / 1000);

        // No saved countdown means the full 60 seconds apply; zero or less means the wait has
        // already passed, so resend is enabled at once and no ticking starts.
        if (!sp.contains("countdown")) {
            countdown = 60;
        }
        else if (countdown <= 0) {
            this.countdown = 0;
            tvResendSmsCountdown.setVisibility(View.GONE);
            tvResendSms.setEnabled(true);
            return;
        }

        //inform user about countdown
        this.countdown = countdown;

        tvResendSmsCountdown.setText(context.getString(R.string.resend_validation_phone_countdown, countdown));
        tvResendSmsCountdown.setVisibility(View.VISIBLE);
        tvResendSms.setEnabled(false);

        //start countdown
        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first tick runs as soon as the handler processes it and decrements
                // immediately; each later tick is posted 1000 ms after the previous one.
                VerifyPhoneLayoutComponent.this.countdown--;

                if (VerifyPhoneLayoutComponent.this.countdown <= 0) {
                    // Reaching zero stops the loop by not reposting; the removeCallbacks call
                    // drops any pending copy of this runnable.
                    countdownHandler.removeCallbacks(this);
                    tvResendSmsCountdown.setVisibility(View.GONE);
                    tvResendSms.setEnabled(true);
                }
                else {
                    tvResendSmsCountdown.setText(context.getString(R.string.resend_validation_phone_countdown,
                            VerifyPhoneLayoutComponent.this.countdown));
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void onPinCodeError(String message) {
        SpkDialog.create(context)
                .setMessage(message)
                .setMessageColor(Color.RED)
                .setPositiveButton("OK", new SpkDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // OK re-submits the code currently in the field before closing; the dialog is not
                // cancelable, so this button is the only way out.
                logic.checkOtp(getVerificationCode());
                dialog.dismiss();
            }
        })
                .setCancelable(false)
                .show();
    }

    @Override
    public void resumed() {
        super.resumed();

        //display the countdown
        onOtpRequestSuccessful();

        // Clearing the saved keys after restoring means a later onOtpRequestSuccessful in this
        // session starts from 60 seconds unless stopped saves again.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("countdown");
        editor.remove("countdown_date");
        editor.apply();
    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {
        logic = (VerifyPhoneLogicInterface) logicInterface;
    }

    @Override
    public void setOtpError(String error) {
        tvError.setText(error);

        // A non-empty error also moves focus back to the code field.
        if (error == null || TextUtils.isEmpty(error)) {
            tvError.setVisibility(View.GONE);
        }
        else {
            tvError.setVisibility(View.VISIBLE);
            ovOtp.requestFocus();
        }
    }

    @Override
    public void setVerificationCode(String verificationCode) {
        if (verificationCode != null && verificationCode.length() == 6) {
            // Setting five characters and then all six makes the text watcher see a change that
            // replaces 5 characters with a 6-character text, which is the condition that triggers
            // checkOtp.
            ovOtp.setText(verificationCode.substring(0, 5));
            ovOtp.setText(verificationCode);
        }
        else {
            ovOtp.setText(verificationCode);
        }
    }

    @Override
    public void setupViews(DataBundle data) {
        ovOtp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ovOtp.requestFocus();
                // Returning true consumes the touch, so the field's own touch handling does not
                // run and only focus is requested.
                return true;
            }
        });

        skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
            @Override
            public void onKey(AbstractKeypadView keypad, int Key) {
                // Any key press clears the previous error text, but the error view's visibility is
                // left as it is.
                tvError.setText("");
            }
        });

        skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {

            @Override
            public void onDone(AbstractKeypadView keypad, Pin result) { }

            @Override
            public void onValidationError(AbstractKeypadView keypad, int errorRes, int minLength, int maxLength) { }

            @Override
            public void onEmptyBack(AbstractKeypadView keypad) { }

        });
        skvKeypad.show(ovOtp, 6);

        tvResendSms.setOnClickListener(view -> {
            logic.resendOtp();
        });

        TextWatcher otpWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when a change replaces 5 characters and leaves 6, as the two-step set
                // in setVerificationCode does.
                if (s.length() == 6 && before == 5) {
                    logic.checkOtp(getVerificationCode());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        ovOtp.addTextChangedListener(otpWatcher);
    }

    @Override
    public void stopped() {
        super.stopped();

        // Pending ticks are cancelled before the remaining seconds are saved, so no tick runs
        // while the screen is stopped.
        countdownHandler.removeCallbacksAndMessages(null);

        //save countdown & timestamp
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Date currentDate = new Date();
        // Paired with onOtpRequestSuccessful, which subtracts the seconds elapsed since this
        // timestamp from the saved countdown.
        editor.putInt("countdown", countdown);
        editor.putLong("countdown_date", currentDate.getTime());
        editor.apply();
    }
}
