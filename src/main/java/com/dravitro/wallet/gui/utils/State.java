/*
 * Declares two constants, PIN1 then PIN2, whose ordinals are 0 and 1.
 */
package com.dravitro.wallet.gui.utils;

public enum State {
    PIN1,
    PIN2
}
