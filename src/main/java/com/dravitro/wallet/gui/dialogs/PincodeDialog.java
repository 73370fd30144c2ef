/*
 * Asks for a PIN in a dialog with its own secure keypad, which shows entered digits as a
 * four-symbol mask. The keypad is wired in onCreate and reports back through three events. Backing
 * out of an empty entry cancels; a validation error cancels and shows a snackbar on the host
 * activity; a finished PIN goes to the listener. The overridden setters mirror the cancel setting
 * into the cancelable field. autoDismiss decides both the window style and whether the dialog
 * closes after a PIN is delivered.
 */
package com.dravitro.wallet.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.Arrays;

public class PincodeDialog extends AlertDialog {

    /**
     * Builds a string of four copies of the symbol, so '•' gives "••••".
     */
    private static String createSparklingPinMask(char maskSymbol) {
        final char[] maskChars = new char[4];
        Arrays.fill(maskChars, maskSymbol);
        return new String(maskChars);
    }

    /**
     * Kept so snackbars can attach to the activity, which stays on screen after this dialog is
     * cancelled.
     */
    private Activity hostActivity;
    private TextView title, message, pincode;
    private SecureKeypadView keypad;
    private PincodeDialogListener listener;
    /**
     * cancelable mirrors the dialog's own cancel setting because the keypad callbacks need to
     * check it.
     */
    private boolean autoDismiss, cancelable;

    public PincodeDialog(Activity activity, int messageRes, PincodeDialogListener listener) {
        this(activity, messageRes, true, listener);
    }

    public PincodeDialog(Activity activity, int titleRes, int messageRes, PincodeDialogListener listener) {
        this(activity, titleRes, messageRes, true, listener);
    }

    public PincodeDialog(Activity activity, int messageRes, boolean autoDismiss, PincodeDialogListener listener) {
        this(activity, 0, messageRes, autoDismiss, listener);
    }

    /**
     * The other constructors all end here. A title resource of 0 leaves the title untouched, and
     * autoDismiss defaults to true.
     */
    public PincodeDialog(Activity activity, int titleRes, int messageRes, boolean autoDismiss, PincodeDialogListener listener) {
        super(activity);
        this.hostActivity = activity;
        this.autoDismiss = autoDismiss;
        this.listener = listener;
        // These calls go through the overrides below, so cancelable starts out true.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // instantiate view instances
        View view = getLayoutInflater().inflate(R.layout.dialog_pincode, null);
        // Auto-dismissing dialogs get a centered, animated window; the others use the inverse
        // background instead.
        if (autoDismiss) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            getWindow().setGravity(Gravity.CENTER);
        } else {
            setInverseBackgroundForced(true);
        }
        setView(view);
        this.title = (TextView) view.findViewById(R.id.title);
        this.message = (TextView) view.findViewById(R.id.message);
        this.pincode = (TextView) view.findViewById(R.id.pincode);
        this.keypad = (SecureKeypadView) view.findViewById(R.id.keypad);

        // localize
        if (title != null && titleRes != 0)
            title.setText(titleRes);
        // The message text size is forced to the small dimension in pixels, replacing any size set
        // in the layout.
        if (message != null && messageRes != 0) {
            String messageText = getContext().getString(messageRes);
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            message.setText(messageText);
        }
    }

    private void showToast(int stringResId) {
        showToast(hostActivity.getString(stringResId));
    }

    private void showToast(String text) {
        SnackbarManager.show(
                Snackbar.with(hostActivity)
                        .text(text)
                        .textColorResource(R.color.white)
                        .colorResource(R.color.spk_gray_dark)
                        .actionLabel(R.string.btn_ok)
                        .actionColorResource(R.color.spk_brand)
                        .type(SnackbarType.MULTI_LINE)
                        .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                        .actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                snackbar.dismiss();
                            }
                        }),
                hostActivity
        );
    }

    public void clear() {
        keypad.clear();
    }

    /**
     * Reads from the layout's message view, not from the dialog's built-in message.
     */
    public CharSequence getMessage() {
        return message.getText();
    }

    public PincodeDialogListener getPincodeDialogListener() {
        return listener;
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup keypad
        keypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            @Override
            public void onEmptyBack(AbstractKeypadView keypadView) {
                if (cancelable)
                    PincodeDialog.this.cancel();
            }

            @Override
            public void onValidationError(AbstractKeypadView keypadView, int arg0, int arg1, int arg2) {
                if (cancelable)
                    PincodeDialog.this.cancel();
                showToast(R.string.data_message_pin_too_short);
            }

            @Override
            public void onDone(AbstractKeypadView keypadView, Pin pin) {
                // The PIN goes to the listener before the dialog closes. With autoDismiss false
                // the dialog stays open, and the caller can call clear to take another attempt.
                if (listener != null)
                    listener.onPincode(pin);
                if (autoDismiss)
                    PincodeDialog.this.dismiss();
            }
        });
        keypad.show(pincode, createSparklingPinMask('•'));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Turning touch-outside cancel on also marks the dialog cancelable, while turning it off
        // leaves the flag as it was.
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (canceledOnTouchOutside)
            this.cancelable = true;
    }

    /**
     * These setters write into the layout's own title and message views, not the dialog's built-in
     * title area.
     */
    public void setMessage(int resId) {
        message.setText(resId);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message.setText(message);
    }

    public void setPincodeDialogListener(PincodeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public interface PincodeDialogListener {
        void onPincode(Pin pin);
    }
}
