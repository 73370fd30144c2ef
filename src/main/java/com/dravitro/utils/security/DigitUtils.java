package com.dravitro.utils.security;

/**
 * The type Digit utils.
 */
public final class DigitUtils {
    /**
     * The constant PIN_OK.
     */
    public static final int PIN_OK = 0;
    /**
     * The constant PIN_EQ.
     */
    public static final int PIN_EQ = 1;
    /**
     * The constant PIN_ASC.
     */
    public static final int PIN_ASC = 2;
    /**
     * The constant PIN_DESC.
     */
    public static final int PIN_DESC = 3;

    private DigitUtils() {
        // Utility class, not meant to be instantiated
    }

    /**
     * Cucpe to string string.
     *
     * @param pinRaw the pin raw
     * @return the string
     */
    public static String cucpeToString(int[] pinRaw) {
        StringBuilder pinStringBuilder = new StringBuilder();
        for (int i : pinRaw) {
            // Each raw value is written one higher, with 9 wrapping to 0, so {0, 4, 9} becomes
            // "150".
            pinStringBuilder.append(String.valueOf(i == 9 ? 0 : i + 1));
        }
        return pinStringBuilder.toString();
    }


    /**
     * Is valid pin code int.
     *
     * @param pinRaw the pin raw
     * @return the int
     */
    public static int isValidPinCode(int[] pinRaw) {
        // Returns one of the PIN_ constants. A repeat is reported from inside the loop, so PIN_EQ
        // wins over PIN_ASC and PIN_DESC. An empty array returns PIN_OK.
        int i;
        int lastDigit = 0;
        int countRepeatingDigits = 0;
        int countIncreasingDigits = 0;
        int countDecreasingDigits = 0;

        for (i = 0; i < pinRaw.length; i++) {
            if (i == 0) {
                lastDigit = pinRaw[i];
            } else {
                // The repeat count rises on an equal neighbour and drops by one, never below zero,
                // on any other. With length 4, {1, 1, 1, 5} reaches 2 and returns PIN_EQ, while
                // {1, 1, 5, 5} never does.
                if (pinRaw[i] == lastDigit) {
                    countRepeatingDigits++;
                    if (countRepeatingDigits >= pinRaw.length - 2) {
                        return PIN_EQ;
                    }
                } else {
                    countRepeatingDigits--;
                    if (countRepeatingDigits < 0) {
                        countRepeatingDigits = 0;
                    }
                }

                if (pinRaw[i] == lastDigit + 1) {
                    countIncreasingDigits++;
                }

                if (pinRaw[i] == lastDigit - 1) {
                    countDecreasingDigits++;
                }

                lastDigit = pinRaw[i];
            }
        }

        // Only steps of exactly one count, and 9 does not wrap to 0. So {3, 4, 5, 6} is ascending
        // and {8, 9, 0, 1} is not.
        if (countIncreasingDigits == pinRaw.length - 1) {
            return PIN_ASC;
        }

        if (countDecreasingDigits == pinRaw.length - 1) {
            return PIN_DESC;
        }

        return PIN_OK;
    }

    /**
     * Cucpe to string string.
     *
     * @param pinRaw the pin raw
     * @return the string
     */
    public static String cucpeToString(Integer[] pinRaw) {
        StringBuilder pinStringBuilder = new StringBuilder();
        for (int i : pinRaw) {
            // This uses the same mapping as the int[] overload. Unboxing a null element throws
            // NullPointerException.
            pinStringBuilder.append(String.valueOf(i == 9 ? 0 : i + 1));
        }
        return pinStringBuilder.toString();

    }
}
