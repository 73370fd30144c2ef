/*
 * Shows whether an email address and a mobile number are confirmed, using a status text and an
 * icon for each. Callers set both flags and then call refresh, which hides the whole widget once
 * both are confirmed and otherwise updates each row and shows it. The setters alone change nothing
 * on screen.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

@SuppressWarnings("ResourceType")
public class ContactValidationWidget extends FrameLayout {

    private boolean emailValidated = false;
    private boolean mobileValidated = false;
    private TextView txtEmail;
    private TextView txtMobile;

    public ContactValidationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_contact_validation, this, true);

        this.txtEmail = (TextView) findViewById(R.id.txtEmailStatus);
        this.txtMobile = (TextView) findViewById(R.id.txtMobileStatus);
    }

    /**
     * Shows the icon only when confirmed and picks the matching string; the icon is looked up by
     * id on each call.
     */
    private void setValidated(boolean status, int iconResourceId, TextView textView, int validatedResourceId, int notValidatedResourceId) {

        int iconVisibility = status ? View.VISIBLE : View.GONE;
        int textResourceId = status ? validatedResourceId : notValidatedResourceId;

        findViewById(iconResourceId).setVisibility(iconVisibility);
        textView.setText(textResourceId);
    }

    public void refresh() {
        if (this.emailValidated && this.mobileValidated) {
            setVisibility(GONE);
        } else {
            setValidated(emailValidated, R.id.icnEmailValidated, this.txtEmail, R.string.email_confirmed, R.string.email_not_confirmed);
            setValidated(mobileValidated, R.id.icnMobileValidated, this.txtMobile, R.string.mobile_confirmed, R.string.mobile_not_confirmed);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Takes effect only at the next refresh().
     */
    public void setEmailValidated(boolean emailValidated) {
        this.emailValidated = emailValidated;
    }

    public void setMobileValidated(boolean mobileValidated) {
        this.mobileValidated = mobileValidated;
    }
}
