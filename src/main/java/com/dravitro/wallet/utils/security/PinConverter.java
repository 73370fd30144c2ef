/*
 * Converts between PIN text and a Pin holding digit positions tied to a Stripe, through methods on
 * the shared Companion instance. preparePin maps each character to a position and getPinAsString
 * reverses that mapping, so for a PIN made only of digits 0 to 9 the two calls restore the
 * original text.
 */
package com.dravitro.wallet.utils.security;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Stripe;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PinConverter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final Pin preparePin(Stripe stripe, String pin) {
            // Null arguments are rejected here with an exception before any work; the message
            // names the stripe parameter panStripe.
            Intrinsics.checkNotNullParameter(stripe, "panStripe");
            Intrinsics.checkNotNullParameter(pin, "pin");
            Integer[] localPinArray = new Integer[]{};
            int indx = 0;
            int length = pin.length();
            while (indx < length) {
                // Character arithmetic turns the digit character into its number, for example '7'
                // minus '0' gives 7.
                Integer digit = pin.charAt(indx) - '0';
                // digit 0 is stored as position 9, any other digit as digit - 1
                localPinArray = ArraysKt.plus(localPinArray, Integer.valueOf(digit == 0 ? 9 : digit - 1));
                indx++;
            }
            return new Pin(stripe, localPinArray);
        }

        public final String getPinAsString(Pin pin) {
            Intrinsics.checkNotNullParameter(pin, "pin");
            String pinValue = "";
            for (Integer index : pin.getPositions()) {
                int intValue = index.intValue();
                // Positions 0 to 8 become digits 1 to 9 and position 9 becomes 0, while any other
                // value adds nothing; for example [0, 1, 9, 2] gives "1203".
                if (intValue < 0 || 8 < intValue) {
                    if (index != null && index.intValue() == 9) {
                        pinValue = Intrinsics.stringPlus(pinValue, Integer.valueOf(0));
                    }
                } else {
                    pinValue = Intrinsics.stringPlus(pinValue, Integer.valueOf(index.intValue() + 1));
                }
            }
            return pinValue;
        }
    }
}
