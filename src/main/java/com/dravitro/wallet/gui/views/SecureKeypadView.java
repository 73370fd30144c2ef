/*
 * Builds a PIN keypad whose button images come from a server response, then turns the sequence of
 * pressed buttons into a Pin. prepareKeyboard requests the images asynchronously and stores the
 * received Stripe in a field. parseSequence later pairs that same Stripe with the digits, so a
 * successful request must come before it.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.GetCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.v02.GetCucpeApiCall;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.interfaces.Callback;

import java.util.Arrays;
import java.util.List;

public class SecureKeypadView extends AbstractKeypadView<Pin> {
    private Stripe stripe;

    public SecureKeypadView(Context context) {
        super(context);
    }

    public SecureKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureKeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SecureKeypadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void prepareKeyboard() {
        // In the layout editor no request is made, so no buttons are loaded.
        if (isInEditMode()) return;
        super.prepareKeyboard();

        GetCucpeApiCall call = new GetCucpeApiCall(new GetCucpe(1));
        // The callback hands its result to the base class through onKeyboardPrepared on success or
        // onKeyboardError on failure.
        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ResponseCucpe>() {

            @Override
            public void success(ResponseCucpe cucpe) {
                // Only the first stripe is used, and it is kept so that parseSequence can attach
                // it to the Pin.
                stripe = cucpe.getStripes()[0];
                List<Bitmap> elements = stripe.getElements();
                Bitmap[] buttons = new Bitmap[Math.min(elements.size() + 1, 10)]; // At most 10 buttons
                for (int i = 0; i < elements.size(); i++) {
                    int buttonIndex = (i + 1) % 10; // Element i goes on button i + 1, the tenth wraps to button 0
                    buttons[buttonIndex] = elements.get(i);
                }
                // Slots that get no element stay null in the list; for example, with five elements
                // the list has six entries and button 0 is null.
                onKeyboardPrepared(Arrays.asList(buttons));
            }

            @Override
            public void failure(ErrorCode error, String description) {
                // A lost connection gets its own message, and every other error code gets the
                // generic one.
                onKeyboardError(getResources().getString(error == ErrorCode.NO_CONNECTION ? R.string.generic_message_no_connection : R.string.generic_message_error));
            }
        });
    }

    @Override
    protected Pin parseSequence(final String sequence) {
        // Each character is one pressed button, so the result has one entry per character.
        Integer[] numbers = new Integer[sequence.length()];
        for (int i = 0; i < numbers.length; i++) {
            try {
                String character = sequence.substring(i, i + 1);
                Integer button = Integer.parseInt(character);
                // Reverses the placement in success, where element i sits on button (i + 1) % 10:
                // button 1 gives 0 and button 0 gives (0 + 9) % 10 = 9.
                int symbol = (button + 9) % 10;
                numbers[i] = symbol;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new Pin(stripe, numbers);
    }

    @Override
    public boolean isObfuscated() {
        return true;
    }
}
