/*
 * Empty marker type that bounds the view type parameter of NavigationFragment; each view contract
 * here extends it.
 */
package com.dravitro.wallet.gui.framework;

public interface ViewInterface {

}
