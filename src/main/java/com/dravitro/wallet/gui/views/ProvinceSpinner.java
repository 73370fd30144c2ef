/*
 * Fills a spinner with provinces from ProvinceAdapter and lets callers read or select a province
 * by its string value instead of by position.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.dravitro.wallet.gui.adapters.ProvinceAdapter;

public class ProvinceSpinner extends AppCompatSpinner {
    private ProvinceAdapter adapter;

    public ProvinceSpinner(Context context) {
        this(context, null);
    }

    public ProvinceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no adapter is set, so adapter stays null there.
        if (!this.isInEditMode()) {
            this.adapter = new ProvinceAdapter(context);
            this.setAdapter(this.adapter);
        }
    }

    @Nullable
    public String getSelectedProvince() {
        return (String) this.getSelectedItem();
    }

    public void setSelection(@Nullable String province) {
        // Converts the province to its adapter position. A null province selects position -1.
        this.setSelection(province != null ? this.adapter.getPosition(province) : -1);
    }
}
