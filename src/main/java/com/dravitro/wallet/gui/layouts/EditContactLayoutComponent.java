/*
 * Runs the edit-contact screen, where the user changes an email address and a phone number and
 * asks for each to be verified. Typing in either field, or picking a country prefix, re-enables
 * the matching verify button and calls the logic's disableRefresh method for that field. A verify
 * tap first sends an analytics action and then calls logic.verifyEmail or logic.verifyPhone. The
 * logic object drives the screen back through the view methods: it marks each contact as verified
 * or not, sets errors and switches the listeners on or off with toggleListeners.
 */
package com.dravitro.wallet.gui.layouts;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.ui.DelayedTextWatcher;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.EditContactViewInterface;
import com.dravitro.wallet.gui.logic.EditContactLogicInterface;
import com.dravitro.wallet.gui.views.PhonePickerView;

public class EditContactLayoutComponent extends LayoutComponent implements EditContactViewInterface {


    /**
     * Filled by bindViews; all view methods below dereference these, so bindViews must run first.
     */
    public EditText editEmail;
    public PhonePickerView phonePicker;
    public Button buttonVerifyEmail;
    public Button buttonVerifyPhone;
    public TextView txtVerifyEmailStatus, txtVerifyPhoneStatus;
    public ImageView imageVerificationStatusMail, imageVerificationPhoneStatus;

    private EditContactLogicInterface logic;

    /**
     * Built with a delay argument of 2000. The callback enables the email verify button when the
     * field holds any text and disables it when the field is empty. It then hands the raw,
     * untrimmed text to the logic.
     */
    private DelayedTextWatcher emailTextWatcher = new DelayedTextWatcher(2000) {
        @Override
        public void afterTextChangedDelayed(Editable arg0) {
            enableEmailVerification(arg0.length() > 0);
            logic.disableRefreshEmail(arg0.toString());
        }
    };

    /**
     * Works like the email watcher but for the phone field; the logic call here carries no text.
     */
    private DelayedTextWatcher phoneTextWatcher = new DelayedTextWatcher(2000) {
        @Override
        public void afterTextChangedDelayed(Editable arg0) {
            enablePhoneVerification(arg0.length() > 0);
            logic.disableRefreshPhone();
        }
    };

    /**
     * Every prefix selection enables phone verification, because a new prefix changes the number
     * even when the digits stay the same.
     */
    private AdapterView.OnItemSelectedListener countryPrefixSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int arg2, long arg3) {
            enablePhoneVerification(true);
            logic.disableRefreshPhone();
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_contacts;
    }

    @Override
    public void bindViews() {
        buttonVerifyEmail = (Button) bind(R.id.button_verify_email);
        buttonVerifyPhone = (Button) bind(R.id.button_verify_phone);
        editEmail = (EditText) bind(R.id.edit_email);
        imageVerificationPhoneStatus = (ImageView) bind(R.id.image_verification_phone_status);
        imageVerificationStatusMail = (ImageView) bind(R.id.image_verification_status_mail);
        phonePicker = (PhonePickerView)bind(R.id.phone_picker);
        txtVerifyEmailStatus = (TextView) bind(R.id.txtVerifyEmailStatus);
        txtVerifyPhoneStatus = (TextView) bind(R.id.txtVerifyPhoneStatus);
    }

    @Override
    public void setupViews(DataBundle data) {
        // Sets the default country here; the country listener is attached only by
        // toggleListeners(true).
        phonePicker.setDefaultCountry();

        buttonVerifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics is sent before the logic call, so the tap is recorded whatever
                // verification then does.
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ValidateEmail","SPKEditContact", "Tapped the button to verify the Email");
                logic.verifyEmail();
            }
        });

        buttonVerifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ValidateMobile", "SPKEditContact", "Tapped the button to verify the mobile number");
                logic.verifyPhone();
            }
        });
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (EditContactLogicInterface) logic;
    }

    @Override
    public void toggleListeners(boolean on) {
        // The same watcher and listener instances are used for adding and removing, so the remove
        // calls find the exact objects that were added. While the listeners are off, filling the
        // fields with setEmailText or setPhoneNumber does not trigger the watchers or the button
        // changes they make.
        if (on) {
            setEmailTextWatcher(emailTextWatcher);
            setCountrySelectedListener(countryPrefixSpinnerListener);
            setPhoneNumberTextWatcher(phoneTextWatcher);

        } else {
            removeEmailTextWatcher(emailTextWatcher);
            // Removes the country listener by setting null, since a spinner holds a single
            // item-selected listener.
            removeCountrySelectedListener();
            removePhoneNumberTextWatcher(phoneTextWatcher);
        }
    }

    @Override
    public void enableEmailVerification(boolean enable) {
        buttonVerifyEmail.setEnabled(enable);
    }

    @Override
    public void enablePhoneVerification(boolean enable) {
        buttonVerifyPhone.setEnabled(enable);
    }

    @Override
    public void clearPhone() {
        // Passing null removes any error currently shown on the phone picker.
        phonePicker.setError(null);
    }

    @Override
    public String getEmail() {
        // Trims surrounding whitespace, so an address typed with a trailing space is returned
        // without it.
        return editEmail.getText().toString().trim();
    }

    @Override
    public void setEmailText(String disable) {
        // Puts the given text in the field and then clears focus from it.
        editEmail.setText(disable);
        editEmail.clearFocus();
    }

    @Override
    public void setEmailTextWatcher(DelayedTextWatcher watcher) {
        editEmail.addTextChangedListener(watcher);
    }

    @Override
    public void removeCountrySelectedListener() {
        phonePicker.countryPrefixSpinner.setOnItemSelectedListener(null);
    }

    @Override
    public void removeEmailTextWatcher(DelayedTextWatcher textWatcher) {
        editEmail.removeTextChangedListener(textWatcher);
    }

    @Override
    public void removePhoneNumberTextWatcher(DelayedTextWatcher textWatcher) {
        phonePicker.removeTextChangedListener(textWatcher);
    }

    @Override
    public void setCountrySelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        phonePicker.countryPrefixSpinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public void setEmailAsValidated(boolean isVerified) {
        // Verified hides the verify button and shows the ok icon with the confirmed text in green.
        // Not verified shows the button again, with the error icon and red text. The color is
        // resolved through the context inherited from LayoutComponent.
        if (isVerified){
            buttonVerifyEmail.setVisibility(View.GONE);
            imageVerificationStatusMail.setImageResource(R.drawable.icn_ok);
            txtVerifyEmailStatus.setText(R.string.email_confirmed_small);
            txtVerifyEmailStatus.setTextColor(ContextCompat.getColor(context, R.color.spk_green));

        }else {
            buttonVerifyEmail.setVisibility(View.VISIBLE);
            imageVerificationStatusMail.setImageResource(R.drawable.icn_error);
            txtVerifyEmailStatus.setText(R.string.email_not_confirmed_small);
            txtVerifyEmailStatus.setTextColor(ContextCompat.getColor(context, R.color.spk_red));
        }
    }

    @Override
    public void setEmailError(String message) {
        editEmail.setError(message);
    }

    @Override
    public void disableEmailValidationForVerifyButtonInvisible() {
        // A gone button means the email is currently shown as verified. Only in that case is it
        // switched back to the unverified look; otherwise nothing changes.
        if (buttonVerifyEmail.getVisibility() == View.GONE) {
            setEmailAsValidated(false);
        }
    }

    @Override
    public void disablePhoneValidationForVerifyButtonInvisible() {
        // Same rule as for the email: only a phone currently shown as verified is reset to
        // unverified.
        if (buttonVerifyPhone.getVisibility() == View.GONE) {
            setPhoneNumberAsValidated(false);
        }
    }

    @Override
    public PhoneNumber getPhoneNumber() {
        return phonePicker.getPhoneNumber();
    }

    @Override
    public void setPhoneError(String message) {
        // Also moves focus to the number field, so the user lands on the entry that needs fixing.
        phonePicker.setError(message);
        phonePicker.requestFocusOnEdit();
    }

    @Override
    public void setPhoneNumber(PhoneNumber phone) {
        phonePicker.setPhoneNumber(phone);
    }

    @Override
    public void setPhoneNumberAsValidated(boolean isVerified) {
        if (isVerified){
            buttonVerifyPhone.setVisibility(View.GONE);
            imageVerificationPhoneStatus.setImageResource(R.drawable.icn_ok);
            txtVerifyPhoneStatus.setText(R.string.phone_verified);
            txtVerifyPhoneStatus.setTextColor(ContextCompat.getColor(context, R.color.spk_green));

        }else {
            buttonVerifyPhone.setVisibility(View.VISIBLE);
            imageVerificationPhoneStatus.setImageResource(R.drawable.icn_error);
            txtVerifyPhoneStatus.setText(R.string.phone_no_verified);
            txtVerifyPhoneStatus.setTextColor(ContextCompat.getColor(context, R.color.spk_red));

        }
    }

    @Override
    public void setPhoneNumberTextWatcher(DelayedTextWatcher textWatcher) {
        phonePicker.addTextChangedListener(textWatcher);
    }

    @Override
    public void removeErrors() {
        // Hides validation on the phone picker only; any error on the email field is left as it
        // is.
        phonePicker.hideValidation();
    }


}
