/*
 * PIN creation screen built on the same four-dot keypad pattern, but it owns its own logic
 * reference, keypad and dot helpers instead of inheriting them. Each key press reads the fake PIN
 * length, updates the dots and passes the length to CreatePinCodeLogicInterface.checkPin. The
 * logic then drives the view back through setMessage, setError, clearKeypad, resetPincode and
 * getCode. setLogicInterface must be called before the first key press, because the key listener
 * dereferences logic.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.CreatePinCodeViewInterface;
import com.dravitro.wallet.gui.logic.CreatePinCodeLogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

public class SlCreatePinCodeLayoutComponent extends LayoutComponent implements
        CreatePinCodeViewInterface {

    public ImageView ivPin0;

    public ImageView ivPin1;

    public ImageView ivPin2;

    public ImageView ivPin3;

    /**
     * Set only by setLogicInterface; until then it is null.
     */
    public CreatePinCodeLogicInterface logic;

    public SecureKeypadView skvKeypad;

    public TextView tvError;

    public TextView tvFakePin;

    public TextView tvMessage;

    public TextView tvPinGuide;

    public View vEditPin;

    /**
     * The empty and full drawables here match the ones used by the authorization screen, so both
     * PIN screens look alike.
     */
    private void setPinOff(ImageView imageView) {

        imageView.setImageResource(R.drawable.sl_pin_number_empty);
    }

    private void setPinOn(ImageView imageView) {

        imageView.setImageResource(R.drawable.sl_pin_number_full);
    }

    /**
     * Same mapping as the authorization screen: steps 0 to 4 fill that many dots from the left,
     * and any other value leaves them unchanged.
     */
    private void updatePinLayout(int step) {

        switch (step) {
            case 0:
                setPinOff(this.ivPin0);
                setPinOff(this.ivPin1);
                setPinOff(this.ivPin2);
                setPinOff(this.ivPin3);
                return;
            case 1:
                setPinOn(this.ivPin0);
                setPinOff(this.ivPin1);
                setPinOff(this.ivPin2);
                setPinOff(this.ivPin3);
                return;
            case 2:
                setPinOn(this.ivPin0);
                setPinOn(this.ivPin1);
                setPinOff(this.ivPin2);
                setPinOff(this.ivPin3);
                return;
            case 3:
                setPinOn(this.ivPin0);
                setPinOn(this.ivPin1);
                setPinOn(this.ivPin2);
                setPinOff(this.ivPin3);
                return;
            case 4:
                setPinOn(this.ivPin0);
                setPinOn(this.ivPin1);
                setPinOn(this.ivPin2);
                setPinOn(this.ivPin3);
                return;
            default:
                return;
        }
    }

    @Override
    public void bindViews() {

        this.vEditPin = bind(R.id.v_edit_pin);
        this.tvMessage = (TextView) bind(R.id.tv_message);
        this.tvPinGuide = (TextView) bind(R.id.tv_pin_guide);
        this.tvFakePin = (TextView) bind(R.id.tv_fake_pin);
        this.tvError = (TextView) bind(R.id.tv_error);
        this.ivPin0 = (ImageView) bind(R.id.iv_pin_0);
        this.ivPin1 = (ImageView) bind(R.id.iv_pin_1);
        this.ivPin2 = (ImageView) bind(R.id.iv_pin_2);
        this.ivPin3 = (ImageView) bind(R.id.iv_pin_3);
        this.skvKeypad = (SecureKeypadView) bind(R.id.skv_keypad);
    }

    /**
     * Empties the typed digits and the dots, and replaces the action listener with one that
     * ignores every event, so the too-short message from setupViews no longer appears. The key
     * listener stays in place, so later presses still update the dots and call checkPin. Message
     * and guide texts are left as they are.
     */
    public void clearKeypad() {

        this.skvKeypad.clear();
        this.skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            public void onDone(AbstractKeypadView skvKeypad, Pin pin) {

            }

            public void onEmptyBack(AbstractKeypadView skvKeypad) {

            }

            public void onValidationError(AbstractKeypadView skvKeypad, int i, int i2, int i3) {

            }
        });
        updatePinLayout(0);
    }

    /**
     * Returns whatever Pin the keypad currently holds.
     */
    public Pin getCode() {

        return this.skvKeypad.getCode();
    }

    public int getLayoutId() {

        return R.layout.sl_fragment_create_pin_code;
    }

    /**
     * Returns the screen to its starting state: digits and dots cleared, with the initial message
     * and guide restored from fixed strings. tvError is not touched, so an earlier error stays
     * visible until setError replaces it.
     */
    public void resetPincode() {

        this.skvKeypad.clear();
        updatePinLayout(0);
        this.tvMessage.setText("Scegli un PIN CODE da utilizzare nei tuoi pagamenti con Masterpass");
        this.tvPinGuide.setText("Il PIN CODE deve essere di 4 cifre non uguali e non consecutive.");
    }

    public void setError(String str) {

        this.tvError.setText(str);
    }

    public void setLogicInterface(LogicInterface logicInterface) {

        // The cast throws ClassCastException if any other LogicInterface implementation is passed.
        this.logic = (CreatePinCodeLogicInterface) logicInterface;
    }

    public void setMessage(String str) {

        this.tvMessage.setText(str);
    }

    public void setupViews(DataBundle data) {

        this.skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
            public void onKey(AbstractKeypadView skvKeypad, int i) {

                // For example, after the fourth digit the length is 4, which fills every dot and
                // calls checkPin(4).
                int length = SlCreatePinCodeLayoutComponent.this.tvFakePin.length();
                SlCreatePinCodeLayoutComponent.this.updatePinLayout(length);
                SlCreatePinCodeLayoutComponent.this.logic.checkPin(length);
            }
        });
        this.skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            public void onDone(AbstractKeypadView skvKeypad, Pin pin) {

            }

            public void onEmptyBack(AbstractKeypadView skvKeypad) {

            }

            public void onValidationError(AbstractKeypadView skvKeypad, int result, int minLength, int maxLength) {

                if (result < minLength) {
                    // The resource id overload resolves the same too-short string that the
                    // authorization screen loads through context.getString.
                    SlCreatePinCodeLayoutComponent.this.tvError.setText(R.string.data_message_pin_too_short);
                }
            }
        });
        // Both listeners are registered before the keypad is shown, so the very first key press is
        // already reported; output goes to tvFakePin with a count of four.
        this.skvKeypad.show(this.tvFakePin, 4);
    }
}
