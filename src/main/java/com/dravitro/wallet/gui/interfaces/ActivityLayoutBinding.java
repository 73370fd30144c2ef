/*
 * Empty abstract base for activity layout bindings, with no members or behaviour.
 */
package com.dravitro.wallet.gui.interfaces;

public abstract class ActivityLayoutBinding {

}
