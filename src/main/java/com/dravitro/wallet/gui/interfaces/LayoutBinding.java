/*
 * One-method contract for objects that bind their layout when bind is called.
 */
package com.dravitro.wallet.gui.interfaces;

public interface LayoutBinding {

    void bind();
}
