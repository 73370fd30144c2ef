/*
 * Drives a PincodeDialog that collects a PIN once or twice and reports the outcome to a
 * PinListener. A static request overload builds a handler, stores the resource ids and opens the
 * dialog. Each entry from the dialog goes to onFirstPin while finalPin is null and to onSecondPin
 * afterwards. onFirstPin rejects PINs that DigitUtils flags. Otherwise it finishes at once when a
 * confirmation id is -1, or it keeps the PIN and reuses the same dialog with the confirmation
 * texts. onSecondPin checks the length and equality against the stored PIN, dismisses the dialog
 * and reports either an error or the stored PIN.
 */
package com.dravitro.wallet.gui.utils;

import android.app.Activity;

import com.dravitro.utils.security.DigitUtils;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.PincodeDialog;

public class PinHandler {

    /**
     * Every path in this class that calls one of these methods also dismisses the dialog.
     */
    public static interface PinListener {

        void onPin(Pin pin);
        void onPinError(String message);
    }

    private PinListener listener;

    private Activity activity;
    private int titleRes;
    private int messageRes;
    private int confirmationTitleRes;
    private int confirmationMessageRes;
    /**
     * Stays null until a first PIN is accepted with confirmation enabled. Once it is non-null, the
     * dialog callback switches to onSecondPin, and this is the PIN delivered on success.
     */
    private Pin finalPin;
    public PincodeDialog dialog;

    /**
     * Instances come only from the static request methods, which set every configuration field
     * before open() creates the dialog.
     */
    private PinHandler() {

    }

    private void onFirstPin(Pin pin) {

        // Builds an int[] of the positions element by element for DigitUtils.isValidPinCode.
        int[] positions= new int[pin.getPositions().length];
        for (int i = 0; i < pin.getPositions().length; i++) {
            positions[i] = pin.getPositions()[i];
        }

        int result = DigitUtils.isValidPinCode(positions);

        // Codes 1 to 3 are rejections that close the dialog and 0 accepts. Any other value matches
        // no case, so no listener method runs and the dialog stays open.
        switch (result) {
            case 1:
                dialog.dismiss();
                listener.onPinError(activity.getString(R.string.data_message_pin_duplication));
                break;
            case 2:
                dialog.dismiss();
                listener.onPinError("Attenzione, le 4 cifre non devono essere consecutive");
                break;
            case 3:
                dialog.dismiss();
                listener.onPinError("Attenzione, le 4 cifre non devono essere consecutive");
                break;
            case 0: {
                // Without a confirmation step the first pin is final
                if(confirmationTitleRes == -1 || confirmationMessageRes == -1){
                    dialog.dismiss();
                    listener.onPin(pin);
                }
                else {
                    // Storing the PIN makes the dialog's next entry go to onSecondPin for
                    // comparison.
                    this.finalPin = pin;
                    dialog.setTitle(confirmationTitleRes);
                    dialog.setMessage(confirmationMessageRes);
                    dialog.clear();
                }
            }

            break;
        }
    }

    private void onSecondPin(Pin pin) {

        String error = null;
        boolean onOk = false;

        // The checks run in order: empty, shorter than 4, then different. A 2-digit entry
        // therefore reports too short rather than different.
        if (pin.getPositions().length == 0) {
            error = activity.getString(R.string.data_message_pin_empty);
        } else if (pin.getPositions().length < 4) {
            error = activity.getString(R.string.data_message_pin_too_short);
        } else  if (!Pin.isSamePin(finalPin, pin)) {
            error = activity.getString(R.string.data_message_pin_different);
        } else {
            onOk = true;
        }

        if (error != null) {
            listener.onPinError(error);
        }

        // The dialog closes on every outcome, so a mismatched confirmation ends the flow with no
        // retry, and finalPin is not reset.
        dialog.dismiss();

        if (onOk) {
            listener.onPin(finalPin);
        }
    }

    private void open() {
        dialog = new PincodeDialog(activity, titleRes, messageRes, false, new PincodeDialog.PincodeDialogListener() {
            @Override
            public void onPincode(Pin pin) {
                if (finalPin == null) {
                    onFirstPin(pin);
                }
                else {
                    onSecondPin(pin);
                }
            }
        });

        // The back key can cancel the dialog, but touches outside it cannot. No cancel listener is
        // set here, so a cancel calls neither PinListener method.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static PinHandler request(Activity activity, int titleRes, int messageRes, PinListener listener) {
        // Passing -1 for both confirmation ids makes onFirstPin finish after a single entry.
        return request(activity, titleRes, messageRes, -1, -1, listener);
    }

    /**
     * With newPin true the PIN is entered and then confirmed under the confirm title; with false
     * it is entered once. Both paths use the same description string.
     */
    public static PinHandler requestDefault(Activity activity, boolean newPin, PinListener listener) {

        int messageNewPinVerTitleRes =  R.string.frg_picker_title_confirm_pin_big;
        int messageNewPinVerDescriptionRes =  R.string.frg_picker_new_pin_description;
        int messageCurrentDigitTitleRes =  R.string.frg_picker_title_pin_big;
        int messageCurrentDigitDescriptionRes =  R.string.frg_picker_new_pin_description;

        if (newPin) {
            return request(activity, messageCurrentDigitTitleRes,messageCurrentDigitDescriptionRes,
                    messageNewPinVerTitleRes, messageNewPinVerDescriptionRes, listener);
        }
        else {
            return request(activity, messageCurrentDigitTitleRes,messageCurrentDigitDescriptionRes, listener);
        }
    }

    public static PinHandler request(Activity activity, int titleRes, PinListener listener) {
        // Passes 0 as messageRes and, through the four-argument overload, -1 for both confirmation
        // ids, so only one entry is taken.
        return request(activity, titleRes, 0, listener);
    }

    /**
     * A two-step flow needs both confirmation ids to be real resources; if either is -1, the flow
     * is single-step.
     */
    public static PinHandler request(Activity activity, int titleRes, int messageRes, int confirmationTitleRes, int confirmationMessageRes, PinListener listener) {

        PinHandler handler = new PinHandler();

        handler.activity = activity;
        handler.titleRes = titleRes;
        handler.messageRes = messageRes;
        handler.confirmationTitleRes = confirmationTitleRes;
        handler.confirmationMessageRes = confirmationMessageRes;
        handler.listener = listener;

        // open() runs last, so the dialog callback sees every field already set.
        handler.open();

        return handler;
    }
}
