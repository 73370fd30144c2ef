/*
 * Mirrors a form field's error message onto a spinner and onto the text view that shows it.
 */
package it.galrivex.mobile.commonassets.databinding.validation;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;

/**
 * Shows a spinner's field error in the text view below it, which is hidden while there is none.
 */
public class SpinnerErrorBinder implements BindingHolder.FormFieldListener {

    private final Spinner spinner;
    private final TextView errorView;

    public SpinnerErrorBinder(Spinner spinner, TextView errorView) {
        this.spinner = spinner;
        this.errorView = errorView;
    }

    @Override
    public void onFieldErrorChanged(DataBindingContextImpl dataBindingContext, String message, String key) {
        errorView.setText(message != null ? message : "");
        // GONE rather than INVISIBLE, so a field with no error takes no room below the spinner.
        errorView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        // The spinner's accessibility description carries the error too; a null message clears it.
        spinner.setContentDescription(message);
    }
}
