/*
 * View for editing phone and email contact data. The logic attaches and detaches text watchers and
 * the country listener, reads and writes the phone number and email, and marks each one as
 * validated or in error.
 */
package com.dravitro.wallet.gui.iviews;

import android.widget.AdapterView;

import com.dravitro.utils.ui.DelayedTextWatcher;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface EditContactViewInterface extends ViewInterface {

    void enablePhoneVerification(boolean enabled);
    void enableEmailVerification(boolean enabled);
    /**
     * Each set method for a watcher has a matching remove method that takes the same watcher
     * instance, so the caller has to keep the instance it registered.
     */
    void setPhoneNumberTextWatcher(DelayedTextWatcher textWatcher);
    void removePhoneNumberTextWatcher(DelayedTextWatcher textWatcher);
    void setEmailTextWatcher(DelayedTextWatcher textWatcher);
    void removeEmailTextWatcher(DelayedTextWatcher textWatcher);
    void setCountrySelectedListener(AdapterView.OnItemSelectedListener listener);
    void removeCountrySelectedListener();
    void toggleListeners(boolean newState);

    PhoneNumber getPhoneNumber();
    void setPhoneNumber(PhoneNumber phoneNumber);
    void setPhoneNumberAsValidated(boolean asValidated);

    String getEmail();

    void clearPhone();
    void setEmailAsValidated(boolean asValidated);

    void removeErrors();
    void setEmailError(String errorMessage);
    void setPhoneError(String errorMessage);

    void setEmailText(String emailText);

    void disableEmailValidationForVerifyButtonInvisible();

    void disablePhoneValidationForVerifyButtonInvisible();
}
