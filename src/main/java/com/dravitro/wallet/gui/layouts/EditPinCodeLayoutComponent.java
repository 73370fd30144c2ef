/*
 * Runs a two-step PIN change screen. The user first answers a security question, then submits that
 * answer with a six-character OTP through createPinCode. Clicks, text changes and the secure
 * keypad pass input to the EditPinCodeLogicInterface given to setLogicInterface. The logic calls
 * back through correctSecurityAnswer, setAnswerError, setVerificationCode, pinCodeChangeError and
 * setLayoutState, and the state that setLayoutState stores decides what the confirm button does. A
 * one-second countdown on the main thread keeps the resend link disabled; stopped() cancels it and
 * saves the remaining seconds with the stop time, and restoreOtpCountdown resumes it from
 * preferences.
 */
package com.dravitro.wallet.gui.layouts;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.enums.EditPincodeState;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.EditPinCodeViewInterface;
import com.dravitro.wallet.gui.logic.EditPinCodeLogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

import app.otp.countdown.prefs.storage.CountdownStore;

import java.util.Date;

public class EditPinCodeLayoutComponent extends LayoutComponent implements EditPinCodeViewInterface {
    // logic
    protected EditPinCodeLogicInterface logic;

    // elements
    protected EditText etAnswer;
    protected EditText etOtp;
    protected TextView tvSecurityQuestionLabel;
    protected TextView tvAnswerError;
    protected TextView tvOtpError;
    protected Group grOtp;
    protected TextView tvSecurityOtpResend;
    protected TextView tvSecurityOtpResendCountdown;
    protected Button bConfirm;
    protected SecureKeypadView skvKeypad;

    // state
    protected EditPincodeState state;

    // countdown
    private int countdown = 60;
    /**
     * Bound to the main looper, so the countdown runnable changes views on the UI thread;
     * stopped() clears every pending tick through this handler.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_pin_code;
    }

    @Override
    public void bindViews() {
        etAnswer = bind(R.id.et_answer);
        etOtp = bind(R.id.et_otp);
        tvSecurityQuestionLabel = bind(R.id.tv_security_question_label);

        tvAnswerError = bind(R.id.tv_answer_error);
        tvOtpError = bind(R.id.tv_otp_error);

        grOtp = bind(R.id.gr_otp);
        tvSecurityOtpResend = bind(R.id.tv_security_otp_resend);
        tvSecurityOtpResendCountdown = bind(R.id.tv_security_otp_resend_countdown);

        bConfirm = bind(R.id.b_confirm);
        skvKeypad = bind(R.id.skv_keypad);
    }

    @Override
    public void setupViews(DataBundle bundle) {

        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action depends on the state last passed to setLayoutState. During answer
                // verification, an empty trimmed answer shows an error and the logic is not
                // called. During PIN update, the answer and the OTP are submitted. Any other state
                // ignores the click.
                switch(state){
                    case ANSWER_VERIFICATION:
                        // The error is cleared before checking, so an error from an earlier
                        // attempt is not left on screen when the new answer is valid.
                        clearError(tvAnswerError);
                        String answer = etAnswer.getText().toString().trim();
                        if(TextUtils.isEmpty(answer))
                            showError(tvAnswerError, context.getString(R.string.string_forgot_password_missing_security_question));
                        else
                            logic.checkSecurityAnswer(answer);
                        return;
                    case UPDATE_PINCODE:
                        clearError(tvOtpError);
                        createPinCode();
                        return;
                    default:
                        return;
                }
            }
        });

        tvSecurityOtpResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend runs the same answer check as confirm, using the current trimmed answer;
                // restoreOtpCountdown keeps this link disabled until the countdown reaches zero.
                logic.checkSecurityAnswer(etAnswer.getText().toString().trim());
            }
        });

        TextWatcher onTextChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submits without the confirm button when the OTP text is replaced from 5 to 6
                // characters. setVerificationCode does exactly this: its two setText calls report
                // before=5, then length 6.
                if(s.length() == 6 && before == 5)
                    createPinCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        etOtp.addTextChangedListener(onTextChangeListener);

        etOtp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etOtp.requestFocus();
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run and the field only gains focus for the secure keypad.
                return true;
            }
        });

        // logic for SecureKeypadView
        skvKeypad.setKeyListener(
                new AbstractKeypadView.OnKeyListener() {
                    @Override
                    public void onKey(AbstractKeypadView v, int key) {
                        // Any key press wipes the OTP error text; only clearError also hides the
                        // view.
                        tvOtpError.setText("");
                    }
                });

        skvKeypad.setKeypadActionListener(
                new AbstractKeypadView.OnKeypadActionListener<Pin>(){
                    // Done, back-on-empty and validation errors are all ignored; the OTP is
                    // submitted only by the text watcher or the confirm button.
                    @Override
                    public void onDone(AbstractKeypadView v, Pin value) {
                        // Do nothing
                    }

                    @Override
                    public void onEmptyBack(AbstractKeypadView v) {
                        // Do nothing
                    }

                    @Override
                    public void onValidationError(AbstractKeypadView v, int code, int field, int count) {
                        // Do nothing
                    }
                });
    }

    /**
     * Sets the text before showing the view, so the error never appears with old text.
     */
    private void showError(TextView textView, String error){
        textView.setText(error);
        textView.setVisibility(View.VISIBLE);
    }

    private void clearError(TextView textView){
        textView.setVisibility(View.GONE);
        textView.setText(null);
    }

    /**
     * Both fields are trimmed. The answer is still available here because verification disables
     * etAnswer but never clears it.
     */
    private void createPinCode(){
        logic.createPinCode(
                etAnswer.getText().toString().trim(),
                etOtp.getText().toString().trim()
        );
    }

    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (EditPinCodeLogicInterface) li;
    }

    @Override
    public void correctSecurityAnswer(){
        // Locks the verified answer and reveals the OTP group. It then starts the resend countdown
        // and opens the secure keypad on etOtp for the same 6 characters that the text watcher
        // expects.
        etAnswer.setEnabled(false);
        clearError(tvAnswerError);
        etOtp.requestFocus();
        grOtp.setVisibility(View.VISIBLE);

        restoreOtpCountdown();

        etOtp.requestFocus();
        skvKeypad.show(etOtp, 6);
    }

    @Override
    public void pinCodeChanged(){

    }

    @Override
    public void pinCodeChangeError(ErrorCode code, String description){
        // The four OTP error codes map to fixed messages; every other code shows the description
        // passed in by the logic.
        switch (code) {
            case OTP_INVALID:
                showError(tvOtpError, "OTP Invalido");
                break;
            case OTP_EXPIRED:
                showError(tvOtpError, "OTP Scaduto");
                break;
            case OTP_NOT_FOUND:
                showError(tvOtpError, "OTP Non trovato");
                break;
            case OTP_ALREADY_EXISTS:
                showError(tvOtpError, "OTP già esistente");
                break;
            default:
                showError(tvOtpError, description);
        }
    }

    @Override
    public void setSecurityQuestion(String hint){
        // The question is shown as the label's hint, not its text.
        tvSecurityQuestionLabel.setHint(hint);
    }

    @Override
    public void setAnswerError(ErrorCode code){
        // Only USER_ANSWER_INVALID shows a message; any other code leaves the answer error as it
        // was.
        switch(code){
            case USER_ANSWER_INVALID:
                showError(tvAnswerError, "Risposta non valida");
                break;
            default:
                break;
        }
    }

    @Override
    public void setVerificationCode(String verificationCode){
        // A 6-character code is written in two steps, 5 characters and then 6, so the text watcher
        // fires createPinCode. Example: "123456" is set first as "12345" and then replaced by
        // "123456". Any other length, including null, is set once and does not submit.
        if(verificationCode != null && verificationCode.length() == 6){
            etOtp.setText(verificationCode.substring(0, verificationCode.length() - 1));
            etOtp.setText(verificationCode);
        }
        else
            etOtp.setText(verificationCode);
    }

    @Override
    public void setLayoutState(EditPincodeState state){
        // The state is stored first, so the confirm click acts on the new state. UPDATE_PINCODE
        // repeats the steps of correctSecurityAnswer, and ANSWER_VERIFICATION re-enables the
        // answer and hides the OTP group.
        this.state = state;
        switch(state){
            case UPDATE_PINCODE:
                etAnswer.setEnabled(false);
                clearError(tvAnswerError);
                grOtp.setVisibility(View.VISIBLE);
                restoreOtpCountdown();
                etOtp.requestFocus();
                skvKeypad.show(etOtp, 6);
                return;
            case ANSWER_VERIFICATION:
                etAnswer.setEnabled(true);
                clearError(tvAnswerError);
                etAnswer.requestFocus();
                grOtp.setVisibility(View.GONE);
                return;
            default:
        }
    }

    /**
     * Resumes the countdown from preferences as remaining = saved "countdown" minus whole seconds
     * since "countdown_date". Example: 40 saved, reopened 15 s later gives 25. With no saved date,
     * elapsed is 0. With no saved count, the countdown starts at 60.
     */
    private void restoreOtpCountdown() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        Date now = new Date();
        Date countdownDate = new Date(sharedPreferences.getLong("countdown_date", System.currentTimeMillis()));

        int elapsedSeconds = (int) ((now.getTime() - countdownDate.getTime()) / 1000);
        countdown = sharedPreferences.getInt("countdown", 0) - elapsedSeconds;
        // Only a missing saved count starts at 60. A zero or negative result is kept, so the first
        // tick ends the countdown and re-enables resend at once.
        if (!sharedPreferences.contains("countdown"))
            countdown = 60;

        // The starting value is shown at once, before the first tick replaces it.
        tvSecurityOtpResendCountdown.setText(context.getString(R.string.resend_validation_phone_countdown, countdown));
        tvSecurityOtpResendCountdown.setVisibility(View.VISIBLE);
        tvSecurityOtpResend.setEnabled(false);
        // The runnable is posted with no delay, so it first runs immediately. Example: a restored
        // value of 25 is shown, the first run drops it to 24 at once, and then it drops by one
        // each second. When it reaches 0 or below, the label is made invisible and resend is
        // enabled.
        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                countdown--;

                if (countdown <= 0) {
                    // Drops any pending repost of this runnable, so no further tick is scheduled
                    // after the end.
                    countdownHandler.removeCallbacks(this);
                    tvSecurityOtpResendCountdown.setVisibility(View.INVISIBLE);
                    tvSecurityOtpResend.setEnabled(true);
                } else {
                    tvSecurityOtpResendCountdown.setText(context.getString(R.string.resend_validation_phone_countdown, countdown));
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        });

        CountdownStore.INSTANCE.restore(context);
    }

    @Override
    public void stopped() {
        super.stopped();
        // A null token removes every callback and message on this handler, so the countdown does
        // not tick while the screen is stopped.
        countdownHandler.removeCallbacksAndMessages(null);

        Date stopDateTime = new Date();
        // Saves the remaining seconds together with the stop time in milliseconds, so that a later
        // restore can subtract the time that passed.
        CountdownStore.INSTANCE.save(context, countdown, stopDateTime.getTime());
    }
}
