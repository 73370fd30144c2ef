/*
 * Combines a country-prefix spinner and a phone EditText into one input, styled from its own
 * attributes. On creation it preselects the country of the first configured locale. getPhoneNumber
 * parses the typed text against the selected country with libphonenumber and returns a domain
 * PhoneNumber made of that country and the national number, or null. The error methods forward to
 * the EditText's error state: null clears it, and setResultError and showError set it.
 */
package com.dravitro.wallet.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dravitro.utils.data.CountryUtils;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.R;

import java.util.Locale;

public class PhonePickerView extends LinearLayout {
    public CountryPrefixSpinner countryPrefixSpinner;
    private final EditText phoneEditText;

    public PhonePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PhonePickerView, 0, 0);
        // Each attribute has a fallback: the default phone hint string and the brand color for
        // both texts. A size of 0 means no size was given.
        int hint = typedArray.getResourceId(R.styleable.PhonePickerView_hint, R.string.data_hint_phone);
        int labelColor = typedArray.getColor(R.styleable.PhonePickerView_phoneLabelTextColor, ContextCompat.getColor(getContext(), R.color.spk_brand));
        int phoneColor = typedArray.getColor(R.styleable.PhonePickerView_phoneTextColor, ContextCompat.getColor(getContext(), R.color.spk_brand));
        int phoneSize = typedArray.getDimensionPixelSize(R.styleable.PhonePickerView_phoneLabelTextSize, 0);
        String phoneVisibility = typedArray.getString(R.styleable.PhonePickerView_phoneLabelTextVisibility);
        // The TypedArray is recycled as soon as its values are copied into locals, before
        // inflation.
        typedArray.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_phone_picker, this, true);
        this.phoneEditText = this.findViewById(R.id.edit_phone);
        this.phoneEditText.setHint(hint);
        this.countryPrefixSpinner = this.findViewById(R.id.spinner_prefix);

        TextView phoneLabelView = this.findViewById(R.id.prefix_label);
        // Only "invisible", "gone" and "visible" change the label. Each case checks the string
        // with equals after matching its hash, and any other value leaves the layout's visibility.
        if (!TextUtils.isEmpty(phoneVisibility)) {
            switch (phoneVisibility.hashCode()) {
                case -1901805651:
                    if (phoneVisibility.equals("invisible")) {
                        phoneLabelView.setVisibility(View.INVISIBLE);
                        break;
                    }
                    break;
                case 3178655:
                    if (phoneVisibility.equals("gone")) {
                        phoneLabelView.setVisibility(View.GONE);
                        break;
                    }
                    break;
                case 466743410:
                    if (phoneVisibility.equals("visible")) {
                        phoneLabelView.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
            }
        }
        phoneLabelView.setTextColor(labelColor);
        phoneEditText.setTextColor(phoneColor);

        // The size is in pixels from getDimensionPixelSize and is applied as px. When it is zero,
        // the label keeps the layout's text size.
        if (phoneSize != 0)
            phoneLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneSize);

        // In the layout editor the locale lookup and spinner selection are skipped. A locale
        // without a country, which gives an empty code, also leaves the spinner unchanged.
        if (!this.isInEditMode()) {
            String country = this.getCurrentLocale().getCountry();
            if (!country.isEmpty())
                this.countryPrefixSpinner.setSelection(country);
        }
    }

    @TargetApi(24)
    private Locale getCurrentLocale() {
        // From API 24 the first entry of the locale list is used. Older versions read the single
        // deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24)
            return this.getResources().getConfiguration().getLocales().get(0);

        //noinspection deprecation
        return this.getResources().getConfiguration().locale;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        this.phoneEditText.addTextChangedListener(watcher);
    }

    public CountryPrefixSpinner getCountryPrefixSpinner() {
        return this.countryPrefixSpinner;
    }

    public EditText getEditText() {
        return this.phoneEditText;
    }

    public CharSequence getError() {
        return this.phoneEditText.getError();
    }

    public PhoneNumber getPhoneNumber() {
        String number = this.phoneEditText.getText().toString();
        // Empty text returns null without parsing.
        if (!number.equals("")) {
            try {
                PhoneNumberUtil phoneNumberUtil = CountryUtils.getPhoneNumberUtilInstance();
                // The selected country is passed as the default region, so a number without a +
                // prefix is read as national to that country.
                Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(number, this.countryPrefixSpinner.getSelectedCountry());
                // Only the national significant number is kept, as the decimal string of its long
                // value with no country code. The country comes from the spinner, not from the
                // parse result.
                return new PhoneNumber(this.countryPrefixSpinner.getSelectedCountry(), String.valueOf(numberProto.getNationalNumber()));
            } catch (NumberParseException e) {
                // A parse failure is printed to standard error, and the method falls through to
                // return null.
                System.err.println("NumberParseException was thrown: " + e.toString());
            }
        }
        return null;
    }

    /**
     * hideValidation, removeError and removeErrorAndResult all clear the error the same way,
     * through setResultOk.
     */
    public void hideValidation() {
        this.setResultOk();
    }

    public void removeError() {
        this.setResultOk();
    }

    public void removeErrorAndResult() {
        this.setResultOk();
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        this.phoneEditText.removeTextChangedListener(watcher);
    }

    public void requestFocusOnEdit() {
        this.phoneEditText.requestFocus();
    }

    void setCountry(String country) {
        this.countryPrefixSpinner.setSelection(country);
    }

    public void setDefaultCountry() {
        // Reads the deprecated configuration locale directly, whatever the API level, unlike the
        // constructor's getCurrentLocale.
        this.setCountry(this.getResources().getConfiguration().locale.getCountry());
    }

    public void setError(CharSequence error) {
        this.phoneEditText.setError(error);
    }

    public void setPhoneNumber(PhoneNumber phone) {
        // A null phone leaves both the spinner and the text unchanged.
        if (phone != null) {
            this.countryPrefixSpinner.setSelection(phone.getCountry());
            this.phoneEditText.setText(phone.getNumber());
        }
    }

    public void setResultError() {
        // Sets a non-null but empty error, unlike setResultOk, which passes null to clear it.
        this.phoneEditText.setError("");
    }

    public void setResultOk() {
        this.phoneEditText.setError(null);
    }

    public void showError() {
        this.phoneEditText.setError(this.getContext().getString(R.string.data_message_phone_validation));
    }
}
