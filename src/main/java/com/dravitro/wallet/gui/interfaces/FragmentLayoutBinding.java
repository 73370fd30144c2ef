/*
 * Abstract base that holds the root View of a fragment's layout and returns it from getRoot; the
 * constructor stores the root as given, without a null check.
 */
package com.dravitro.wallet.gui.interfaces;

import android.view.View;

public abstract class FragmentLayoutBinding {

    protected View root;

    public FragmentLayoutBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
