/*
 * Spinner of country dialling prefixes backed by CountryPrefixAdapter, with the selection read and
 * set by its String item. The selection is saved by value rather than by index into a SavedState
 * parcel, and restored by looking that value up again in the adapter. In layout preview mode no
 * adapter is created, so selecting by country needs a real run.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.adapters.CountryPrefixAdapter;

@SuppressWarnings("unused")
public class CountryPrefixSpinner extends AppCompatSpinner {
    private CountryPrefixAdapter adapter;

    public CountryPrefixSpinner(Context context) {
        this(context, null);
    }

    public CountryPrefixSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            adapter = new CountryPrefixAdapter(context);
            setAdapter(adapter);
        }

        // Tints the spinner background with the brand colour; this also runs in preview mode.
        getBackground().setColorFilter(getResources().getColor(R.color.spk_brand_dark), PorterDuff.Mode.SRC_ATOP);
    }

    public String getSelectedCountry() {
        // Casts the selected item to String; with nothing selected the result is null.
        return (String) getSelectedItem();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            // Restores the parent state first and then reselects the saved country by value.
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setSelection(savedState.country);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState state = new SavedState(parcelable);
        // Stores the item value rather than its position.
        state.country = getSelectedCountry();

        return state;
    }

    public void setSelection(String country) {
        setSelection(adapter.getPosition(country));
    }

    /**
     * Parcel holding the parent state plus the selected country; the parcel constructor must read
     * fields in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        String country;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.country = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.country);
        }
    }
}
