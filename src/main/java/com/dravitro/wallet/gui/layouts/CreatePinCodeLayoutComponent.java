/*
 * Drives the create-PIN screen: it binds a secure keypad, four dot images and several text views,
 * and reports each keystroke to the logic object. The keypad is attached to tvFakePin. On every
 * key, the component reads that view's length, redraws the dots to match and passes the length to
 * logic.checkPin. The logic object must be set through setLogicInterface before the first key
 * arrives, because the key listener calls it directly. clearKeypad and resetPincode both empty the
 * keypad and turn all dots off.
 */
package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.CreatePinCodeViewInterface;
import com.dravitro.wallet.gui.logic.CreatePinCodeLogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

public class CreatePinCodeLayoutComponent extends LayoutComponent implements CreatePinCodeViewInterface {

    /**
     * These fields have no initializer and are filled only by bindViews, so setupViews and every
     * view method here must run after bindViews.
     */
    public View vEditPin;
    public TextView tvMessage;
    public TextView tvPinGuide;
    public TextView tvFakePin;
    public TextView tvError;

    /**
     * One image per PIN digit, in order; updatePinLayout switches each one between the full and
     * empty drawable.
     */
    public ImageView ivPin0;
    public ImageView ivPin1;
    public ImageView ivPin2;
    public ImageView ivPin3;

    public SecureKeypadView skvKeypad;

    /**
     * Set by setLogicInterface; the key listener dereferences it, so it must be set before any
     * keystroke.
     */
    private CreatePinCodeLogicInterface logic;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_pin_code;
    }

    @Override
    public void bindViews() {
        vEditPin = bind(R.id.v_edit_pin);
        tvMessage = (TextView) bind(R.id.tv_message);
        tvPinGuide = (TextView) bind(R.id.tv_pin_guide);
        tvFakePin = (TextView) bind(R.id.tv_fake_pin);
        tvError = (TextView) bind(R.id.tv_error);
        ivPin0 = (ImageView) bind(R.id.iv_pin_0);
        ivPin1 = (ImageView) bind(R.id.iv_pin_1);
        ivPin2 = (ImageView) bind(R.id.iv_pin_2);
        ivPin3 = (ImageView) bind(R.id.iv_pin_3);
        skvKeypad = (SecureKeypadView) bind(R.id.skv_keypad);
    }

    @Override
    public void setupViews(DataBundle data) {
        skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
            @Override
            public void onKey(AbstractKeypadView view, int key) {
                // The digit count comes from tvFakePin, the view the keypad is attached to by show
                // below. Its current length drives both the dot display and the logic check.
                final int length = tvFakePin.length();
                updatePinLayout(length);
                logic.checkPin(length);
            }
        });
        skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            @Override
            public void onValidationError(AbstractKeypadView source, int length, int minLength, int maxLength) {
                // Only a too-short entry writes an error text; a length above maxLength leaves
                // tvError unchanged.
                if (length < minLength) {
                    tvError.setText(R.string.data_message_pin_too_short);
                }
            }

            @Override
            public void onEmptyBack(AbstractKeypadView source) {
            }

            @Override
            public void onDone(AbstractKeypadView source, Pin result) {
            }
        });
        // Attaches the keypad to tvFakePin and passes 4, the same count as the four dot images
        // updatePinLayout handles.
        skvKeypad.show(tvFakePin, 4);
    }

    private void setPinOn(ImageView iv) {
        iv.setImageResource(R.drawable.pin_number_full);
    }

    private void setPinOff(ImageView iv) {
        iv.setImageResource(R.drawable.pin_number_empty);
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (CreatePinCodeLogicInterface) logic;
    }

    /**
     * Lights the first length dots and empties the rest. For example, length 2 makes ivPin0 and
     * ivPin1 full and ivPin2 and ivPin3 empty. A length outside 0 to 4 matches no case and leaves
     * the dots as they were.
     */
    private void updatePinLayout(int length) {
        switch (length) {
            case 0:
                setPinOff(ivPin0);
                setPinOff(ivPin1);
                setPinOff(ivPin2);
                setPinOff(ivPin3);
                break;
            case 1:
                setPinOn(ivPin0);
                setPinOff(ivPin1);
                setPinOff(ivPin2);
                setPinOff(ivPin3);
                break;
            case 2:
                setPinOn(ivPin0);
                setPinOn(ivPin1);
                setPinOff(ivPin2);
                setPinOff(ivPin3);
                break;
            case 3:
                setPinOn(ivPin0);
                setPinOn(ivPin1);
                setPinOn(ivPin2);
                setPinOff(ivPin3);
                break;
            case 4:
                setPinOn(ivPin0);
                setPinOn(ivPin1);
                setPinOn(ivPin2);
                setPinOn(ivPin3);
                break;
        }
    }

    @Override
    public void clearKeypad() {
        skvKeypad.clear();
        // Replaces the listener installed in setupViews with one that ignores every callback, so
        // after a clear a too-short entry no longer writes the error text. The key listener stays
        // in place.
        skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            @Override
            public void onValidationError(AbstractKeypadView source, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onEmptyBack(AbstractKeypadView source) {

            }

            @Override
            public void onDone(AbstractKeypadView source, Pin arg) {

            }
        });
        // Length 0 turns all four dots off to match the emptied keypad.
        updatePinLayout(0);
    }

    @Override
    public Pin getCode() {
        return skvKeypad.getCode();
    }

    @Override
    public void resetPincode() {
        // Unlike clearKeypad, this keeps the current action listener. It also restores the fixed
        // prompt and guide texts, overwriting anything set earlier through setMessage.
        skvKeypad.clear();
        updatePinLayout(0);
        tvMessage.setText("Scegli un PIN CODE da utilizzare nei tuoi pagamenti con Masterpass");
        tvPinGuide.setText("Il PIN CODE deve essere di 4 cifre non uguali e non consecutive.");
    }

    @Override
    public void setError(final String msg) {
        tvError.setText(msg);

    }

    @Override
    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }
}
