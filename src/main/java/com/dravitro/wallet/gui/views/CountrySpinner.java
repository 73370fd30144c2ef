/*
 * Spinner listing countries from CountryAdapter, read and set by the country String; the adapter
 * is skipped in layout preview mode.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dravitro.wallet.gui.adapters.CountryAdapter;

@SuppressWarnings("unused")
public class CountrySpinner extends AppCompatSpinner {

    private CountryAdapter adapter;

    public CountrySpinner(Context context) {
        this(context, null);
    }

    public CountrySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            adapter = new CountryAdapter(context);
            setAdapter(adapter);
        }
    }

    public String getSelectedCountry() {
        return (String) getSelectedItem();
    }

    /**
     * Looks up the country's position in the adapter and selects that position.
     */
    public void setSelection(String country) {
        setSelection(adapter.getPosition(country));
    }

}
