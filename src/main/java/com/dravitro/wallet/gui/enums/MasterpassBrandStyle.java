/*
 * Pairs each logo drawable with a contrasting background: the white logo on black and the black
 * logo on white.
 */
package com.dravitro.wallet.gui.enums;

import android.graphics.Color;

import com.dravitro.wallet.gui.R;

public enum MasterpassBrandStyle {
    LightContent(R.drawable.ic_masterpass_white, Color.BLACK), DarkContent(R.drawable.ic_masterpass_black, Color.WHITE);

    public int resId;
    public int backgroundColor;

    MasterpassBrandStyle(int resId, int backgroundColor) {
        this.resId = resId;
        this.backgroundColor = backgroundColor;
    }
}
