/*
 * Lets a fragment supply its own layout resource id as an integer.
 */
package com.dravitro.wallet.gui.interfaces;

public interface FragmentCustomizationInterface {

    int onGetCustomLayoutRes();

}
