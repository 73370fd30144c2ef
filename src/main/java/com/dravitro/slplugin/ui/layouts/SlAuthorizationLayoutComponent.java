/*
 * Four-digit PIN entry screen used for authorization. The secure keypad writes into the hidden
 * tvFakePin, and on each key press the text length drives both the four indicator dots and
 * logic.checkPin. pinError resets the keypad and dots after a failed attempt while leaving the
 * error visible. setupViews relies on bindViews having filled the keypad and fake PIN fields
 * first.
 */
package com.dravitro.slplugin.ui.layouts;

import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.layouts.AuthorizationLayoutComponent;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

public class SlAuthorizationLayoutComponent extends
        AuthorizationLayoutComponent {

    /**
     * The four indicator images are filled left to right, one per digit entered.
     */
    private ImageView ivPin0;

    private ImageView ivPin1;

    private ImageView ivPin2;

    private ImageView ivPin3;

    private TextView tvError;

    private TextView tvFakePin;

    @Override
    public void bindViews() {

        // ivLock, tvMessage and skvKeypad are inherited fields, so the base class can also work
        // with the views bound here.
        this.ivLock = (ImageView) this.bind(R.id.iv_logo);
        this.tvFakePin = (TextView) this.bind(R.id.tv_fake_pin);
        this.tvError = (TextView) this.bind(R.id.tv_error);
        this.tvMessage = (TextView) this.bind(R.id.tv_message);
        this.ivPin0 = (ImageView) this.bind(R.id.iv_pin_0);
        this.ivPin1 = (ImageView) this.bind(R.id.iv_pin_1);
        this.ivPin2 = (ImageView) this.bind(R.id.iv_pin_2);
        this.ivPin3 = (ImageView) this.bind(R.id.iv_pin_3);
        this.skvKeypad = (SecureKeypadView) this.bind(R.id.skv_keypad);
    }

    @Override
    public int getLayoutId() {

        return R.layout.sl_fragment_authorization;
    }

    /**
     * The order matters: the message is shown, the typed digits are cleared, and the keypad is
     * reloaded and re-shown before the dots are emptied, so the next attempt starts from zero with
     * the error still displayed.
     */
    @Override
    public void pinError(String errorMessage) {
        // Show error
        this.tvError.setText(errorMessage);
        // Clear keypad
        this.skvKeypad.clear();
        // Reload keypad
        this.skvKeypad.reload();
        // The keypad is shown again with the same target field and digit count as in setupViews.
        this.skvKeypad.show(this.tvFakePin, 4);
        // Clear PIN layout
        this.updatePinLayout((0));
    }

    @Override
    protected void setPinOff(ImageView imageView) {

        imageView.setImageResource(R.drawable.sl_pin_number_empty);
    }

    @Override
    protected void setPinOn(ImageView imageView) {

        imageView.setImageResource(R.drawable.sl_pin_number_full);
    }

    @Override
    public void setupViews(final DataBundle data) {

        // Show PIN
        this.skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
            @Override
            public void onKey(AbstractKeypadView skvKeypad, int length) {

                // The length comes from the fake PIN text rather than the callback's argument; for
                // example, after the third digit it is 3, which fills the first three dots and
                // calls checkPin(3).
                int pinLength = SlAuthorizationLayoutComponent.this.tvFakePin.length();
                updatePinLayout(pinLength);
                SlAuthorizationLayoutComponent.this.logic.checkPin(pinLength);
            }
        });
        // Listener for keypad actions
        this.skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>() {
            // Done and back-on-empty do nothing here, so the key listener above is the only
            // reaction to input.
            @Override
            public void onDone(AbstractKeypadView keypadView, Pin object) {

            }

            @Override
            public void onEmptyBack(AbstractKeypadView keypadView) {

            }

            @Override
            public void onValidationError(AbstractKeypadView skvKeypad, int result, int minLength, int maxLength) {
                // Check minimum length
                if (result < minLength) {
                    // A message is set only when too few digits were entered; for example, result
                    // 2 with minLength 4 shows the too-short text, while other validation results
                    // leave the error text unchanged.
                    SlAuthorizationLayoutComponent.this.tvError.setText(SlAuthorizationLayoutComponent.this.context.getString(R.string.data_message_pin_too_short));
                }
            }
        });

        this.skvKeypad.show(this.tvFakePin, 4);
    }

    /**
     * step is the number of digits entered: values 0 to 4 fill that many dots from the left, and
     * any other value, such as 5 or -1, leaves the dots as they were.
     */
    @Override
    protected void updatePinLayout(int step) {

        switch (step) {
            case 0:
                this.setPinOff(this.ivPin0);
                this.setPinOff(this.ivPin1);
                this.setPinOff(this.ivPin2);
                this.setPinOff(this.ivPin3);
                break;
            case 1:
                this.setPinOn(this.ivPin0);
                this.setPinOff(this.ivPin1);
                this.setPinOff(this.ivPin2);
                this.setPinOff(this.ivPin3);
                break;
            case 2:
                this.setPinOn(this.ivPin0);
                this.setPinOn(this.ivPin1);
                this.setPinOff(this.ivPin2);
                this.setPinOff(this.ivPin3);
                break;
            case 3:
                this.setPinOn(this.ivPin0);
                this.setPinOn(this.ivPin1);
                this.setPinOn(this.ivPin2);
                this.setPinOff(this.ivPin3);
                break;
            case 4:
                this.setPinOn(this.ivPin0);
                this.setPinOn(this.ivPin1);
                this.setPinOn(this.ivPin2);
                this.setPinOn(this.ivPin3);
                break;
            default:
                break;
        }
    }
}
