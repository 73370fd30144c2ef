/*
 * Two-value lifecycle flag: not yet initialized, or initialized.
 */
package com.dravitro.slplugin.enums;

public enum State {
    NOT_INITIALIZED,
    INITIALIZED
}
