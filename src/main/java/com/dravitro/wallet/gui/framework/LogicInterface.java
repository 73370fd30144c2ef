/*
 * Marker interface without methods that types the logic a layout component receives.
 */
package com.dravitro.wallet.gui.framework;

public interface LogicInterface {

}
