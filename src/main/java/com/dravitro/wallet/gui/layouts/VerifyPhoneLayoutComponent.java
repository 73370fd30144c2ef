/*
 * Runs a phone-verification screen: a six-character code field filled from a secure keypad, an
 * error line, and a resend link that stays disabled while a countdown runs. A code of six
 * characters goes to the logic's checkOtp, and a tap on resend clears the saved countdown and
 * calls resendOtp. The countdown is the countdown field, decremented once a second by a Runnable
 * on a main-looper Handler. resumed restarts it from shared preferences, and stopped cancels it
 * and passes the remaining seconds to CountdownStore. setLogicInterface must come before any
 * listener fires, since every listener calls logic.
 */
package com.dravitro.wallet.gui.layouts;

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

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.VerifyPhoneViewInterface;
import com.dravitro.wallet.gui.logic.VerifyPhoneLogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.OtpView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

import app.otp.countdown.prefs.storage.CountdownStore;

import java.util.Date;

public class VerifyPhoneLayoutComponent extends LayoutComponent implements VerifyPhoneViewInterface {

    public OtpView ovOtp;
    public TextView tvResendSms;
    public TextView tvResendSmsCountdown;
    public TextView tvError;
    public SecureKeypadView skvKeypad;

    /**
     * Seconds left before resend is enabled again; onOtpRequestSuccessful overwrites this start
     * value, the Runnable counts it down, and stopped saves it.
     */
    private int countdown = 60; // seconds
    /**
     * Bound to the main looper so the Runnable can update views; removeCallbacksAndMessages(null)
     * clears every post at once, which keeps a single ticker running.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper());
    protected VerifyPhoneLogicInterface logic;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_phone;
    }

    private String fromHtml(String html) {
        String result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            result = Html.fromHtml(html).toString();
        }
        return result;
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
    public void onOtpRequestSuccessful() {
        // remaining seconds, reduced by the time elapsed since they were saved
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        Date currentDate = new Date();
        Date countdownDate = new Date(shp.getLong("countdown_date", System.currentTimeMillis()));
        // Elapsed milliseconds are divided into whole seconds, truncating: a saved 45 stored 10.7
        // s ago gives 45 - 10 = 35. With no saved date the default is now, so the elapsed time is
        // 0.
        int countdown = shp.getInt("countdown", 0) - (int)((currentDate.getTime() - countdownDate.getTime()) / 1000);
        // Only exactly 0 becomes the full 60, such as when no countdown was saved; a negative
        // result is kept, and the first tick then hides the label and enables resend.
        if (countdown == 0) {
            countdown = 60;
        }
        this.countdown = countdown;
        tvResendSmsCountdown.setText(context.getString(R.string.resend_validation_phone_countdown, countdown));
        tvResendSmsCountdown.setVisibility(View.VISIBLE);
        tvResendSms.setEnabled(false);
        // start countdown
        countdownHandler.removeCallbacksAndMessages(null);
        // post runs the first tick almost at once, so a label that shows 60 turns to 59 straight
        // away, and later ticks follow a second apart.
        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                VerifyPhoneLayoutComponent.this.countdown--;
                if (VerifyPhoneLayoutComponent.this.countdown <= 0) {
                    // The Runnable is not posted again here, which ends the loop.
                    countdownHandler.removeCallbacks(this);
                    tvResendSmsCountdown.setVisibility(View.GONE);
                    tvResendSms.setEnabled(true);
                } else {
                    tvResendSmsCountdown.setText(context.getString(R.string.resend_validation_phone_countdown, VerifyPhoneLayoutComponent.this.countdown));
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (VerifyPhoneLogicInterface)logic;
    }

    @Override
    public void setupViews(DataBundle data) {
        // Returning true consumes the touch after focusing the field, so the field's own touch
        // handling does not run.
        ovOtp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ovOtp.requestFocus();
                return true;
            }
        });
        skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
            @Override
            public void onKey(AbstractKeypadView keypad, int key) {
                // Only the text is cleared; the error line keeps its visibility until setOtpError
                // changes it.
                tvError.setText("");
            }
        });
        // All three callbacks are empty; the code is checked through the text watcher below
        // instead.
        skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            @Override
            public void onValidationError(AbstractKeypadView keypad, int reason, int start, int end) {
            }

            @Override
            public void onDone(AbstractKeypadView keypad, Pin pin) {
            }

            @Override
            public void onEmptyBack(AbstractKeypadView keypad) {
            }
        });
        // The 6 matches the length the text watcher waits for.
        skvKeypad.show(ovOtp, 6);
        tvResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new code gets the full 60 seconds, whatever countdown was saved before.
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("countdown").remove("countdown_date").apply();
                logic.resendOtp();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires only when a change replaced exactly five characters and left six.
                // setVerificationCode's two setText calls produce this: the first leaves five
                // characters, the second replaces those five with six.
                if (charSequence.length() == 6) {
                    if(before == 5)
                    {
                        logic.checkOtp(getVerificationCode());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ovOtp.addTextChangedListener(watcher);
    }

    protected String getVerificationCode()
    {
        // Line breaks become spaces and the ends are trimmed; spaces inside the code are kept.
        return ovOtp.getText().toString().replace("\r\n", " ").replace("\n", " ").trim();
    }

    @Override
    public void setOtpError(String error) {
        tvError.setText(error);
        // An empty or null error hides the line; a real one shows it and returns focus to the code
        // field.
        if (error != null && !TextUtils.isEmpty(error)) {
            tvError.setVisibility(View.VISIBLE);
            ovOtp.requestFocus();
        }
        else
        {
            tvError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPinCodeError(String error) {
        // The dialog can't be cancelled, so OK is the only way out, and OK sends the field's
        // current code to checkOtp again before dismissing.
        SpkDialog.create(context).setMessage(error).setMessageColor(Color.RED).setPositiveButton("OK", new SpkDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                logic.checkOtp(getVerificationCode());
                alertDialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void resumed() {
        super.resumed();
        // Restarts the ticker from the saved countdown and the time since it was saved.
        onOtpRequestSuccessful();
        CountdownStore.INSTANCE.restore(context);
    }

    @Override
    public void stopped() {
        super.stopped();
        // Stops the ticker first, so the value saved next does not change afterwards.
        countdownHandler.removeCallbacksAndMessages(null);
        Date now = new Date();
        // Saves the remaining seconds together with the current time in epoch milliseconds.
        CountdownStore.INSTANCE.save(context, countdown, now.getTime());
    }

    @Override
    public void setVerificationCode(String code) {
        // A six-character code is set in two steps so the watcher sees five characters replaced by
        // six and calls checkOtp. Codes of any other length are set directly and trigger no check.
        if(code != null && code.length() == 6)
        {
            ovOtp.setText(code.substring(0, 5));
            ovOtp.setText(code);
        }
        else
        {
            ovOtp.setText(code);
        }
    }
}
