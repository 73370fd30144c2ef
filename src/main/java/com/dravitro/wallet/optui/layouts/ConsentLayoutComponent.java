/*
 * Consent screen view. It shows three optional-consent checkboxes, a Next button and an error
 * line. bindViews must run first, because every other method uses the bound fields.
 * bindUserAvailable presets the checkboxes from the user's stored flags and attaches the Next
 * listener. On click, that listener builds a UserConsentJson from the user's service flag plus the
 * current checkbox states and hands it to the logic. Until bindUserAvailable runs, this class
 * attaches no listener to Next. setError reveals a message that the next click hides again.
 */
package com.dravitro.wallet.optui.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.iviews.ConsentViewInterface;
import com.dravitro.wallet.optui.logic.ConsentLogicInterface;

public class ConsentLayoutComponent extends LayoutComponent implements ConsentViewInterface {

    /**
     * These fields are public and stay null until bindViews assigns them.
     */
    public Button bNext;
    public CheckBox cbOptionalConsentOne;
    public CheckBox cbOptionalConsentTwo;
    public CheckBox cbOptionalConsentThree;
    public TextView tvError;

    /**
     * This is set through setLogicInterface. It must be set before Next is clicked, because the
     * click handler calls it.
     */
    private ConsentLogicInterface logic;

    @Override
    public void bindViews() {

        cbOptionalConsentOne = bind(R.id.cb_optional_consent_one);
        cbOptionalConsentTwo = bind(R.id.cb_optional_consent_two);
        cbOptionalConsentThree = bind(R.id.cb_optional_consent_three);
        tvError = bind(R.id.tv_error);
        // The Next button id comes from the shared gui module's R class, not this module's, so
        // that resource lives in the shared library.
        bNext = bind(com.dravitro.wallet.gui.R.id.b_next);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consent;
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        // The cast makes any LogicInterface that is not a ConsentLogicInterface fail here with a
        // ClassCastException.
        this.logic = (ConsentLogicInterface) logic;
    }

    @Override
    public void setupViews(DataBundle data) {

    }

    public void bindUserAvailable(final UserJson user) {

        // The checkboxes start from the user's saved choices. The service-data flag has no
        // checkbox and cannot be changed on this screen.
        cbOptionalConsentOne.setChecked(user.isUserDataCommercialAuth());
        cbOptionalConsentTwo.setChecked(user.isUserDataTransferAuth());
        cbOptionalConsentThree.setChecked(user.isUserDataBehaviorAuth());

        // Each call replaces the previous listener, so a click always submits against the user
        // from the latest bind.
        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier error is cleared before submitting, so a stale message is not shown
                // while the update runs. A later setError shows the new one.
                tvError.setVisibility(View.GONE);
                tvError.setText("");
                final UserConsentJson userConsentJson = new UserConsentJson();
                // The service consent is copied unchanged from the bound user, while the three
                // optional flags are read from the checkboxes at click time.
                userConsentJson.setUserDataServiceAuth(user.isUserDataServiceAuth());
                userConsentJson.setUserDataCommercialAuth(cbOptionalConsentOne.isChecked());
                userConsentJson.setUserDataTransferAuth(cbOptionalConsentTwo.isChecked());
                userConsentJson.setUserDataBehaviorAuth(cbOptionalConsentThree.isChecked());
                logic.updateUserConsent(userConsentJson);
            }
        });
    }

    /**
     * The text is set first, so the line never appears with an old message.
     */
    public void setError(String errorMessage) {
        tvError.setText(errorMessage);
        tvError.setVisibility(View.VISIBLE);
    }
}
