/*
 * Drives the credit card entry form. It binds the form's views and wires touch and focus
 * listeners. Card number and CVV are typed on a secure on-screen keypad, while holder and alias
 * use the system keyboard. Field values go to the logic object for checking as focus enters or
 * leaves fields, and the logic reports problems back through the on...Error methods. The card
 * number exists only as a Pin read from the keypad while panMode is set, and once six digits are
 * in it asks the server for card type info to show a thumbnail. bindViews must run before
 * setupViews, and setLogicInterface before any listener fires.
 */
package com.dravitro.wallet.gui.layouts;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.GetCcTypeInfo;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;
import com.dravitro.wallet.api.v02.GetCCTypeInfoApiCall;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.interfaces.ExpireDateDialogListener;
import com.dravitro.wallet.gui.iviews.InsertCreditCardViewInterface;
import com.dravitro.wallet.gui.logic.InsertCreditCardLogicInterface;
import com.dravitro.wallet.gui.utils.DialogUtils;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;
import com.dravitro.wallet.interfaces.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Acts both as the keypad's key listener and as the view the logic layer calls back into.
 */
public class InsertCreditCardLayoutComponent extends LayoutComponent implements AbstractKeypadView.OnKeyListener, InsertCreditCardViewInterface {
    /**
     * Mask handed to the keypad on every showPanKeypad call, for card number and CVV alike.
     */
    private static final String PAN_MASK = "       \u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF      ";

    /**
     * Card number as last read from the keypad; null until the keypad is first read in card-number
     * mode, and returned unchanged by getPan.
     */
    protected Pin pan;
    /**
     * True only while the keypad is editing the card number. Touching that field sets it and
     * hidePanKeyboard clears it. The CVV path never sets it, so onKey ignores CVV keystrokes.
     */
    protected boolean panMode;

    protected TextView tvHeader;
    protected TextView tvCardNumber;
    protected TextView tvCardHolder;
    protected TextView tvCardExpireDate;
    protected TextView tvCardExpireDateField;
    protected TextView tvCvv;
    protected TextView tvAlias;
    protected EditText etCardNumber;
    protected EditText etCardHolder;
    protected EditText etCvv;
    protected EditText etAlias;
    protected SecureKeypadView skvKeyPad;
    protected ImageView ivCreditCardThumbnail;
    protected ImageView ivInfo;
    protected Button bNext;
    protected TextView tvDataAlias;
    protected Spinner spDataAlias;

    protected InsertCreditCardLogicInterface logic;
    /**
     * Kept so the date listener can dismiss its own dialog; replaced on each showPickerDialog
     * call.
     */
    protected AlertDialog expireDateDialog;
    protected String clearSequence;

    @Override
    public void bindViews() {
        // Each cast throws at bind time if the layout id maps to a view of another type.
        tvHeader = (TextView) bind(R.id.tv_header);
        tvCardNumber = (TextView) bind(R.id.tv_card_number);
        tvCardHolder = (TextView) bind(R.id.tv_card_holder);
        tvCardExpireDate = (TextView) bind(R.id.tv_card_expire_date);
        tvCardExpireDateField = (TextView) bind(R.id.tv_card_expire_date_field);
        tvCvv = (TextView) bind(R.id.tv_cvv);
        tvAlias = (TextView) bind(R.id.tv_alias);
        etCardNumber = (EditText) bind(R.id.et_card_number);
        etCardHolder = (EditText) bind(R.id.et_card_holder);
        etCvv = (EditText) bind(R.id.et_cvv);
        etAlias = (EditText) bind(R.id.et_alias);
        ivCreditCardThumbnail = (ImageView) bind(R.id.iv_credit_card_thumbnail);
        ivInfo = (ImageView) bind(R.id.iv_info);
        bNext = (Button) bind(R.id.b_next);
        tvDataAlias = (TextView) bind(R.id.tv_data_alias);
        spDataAlias = (Spinner) bind(R.id.sp_data_alias);
        skvKeyPad = (SecureKeypadView) bind(R.id.skv_key_pad);
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        // The cast fails here, rather than later inside a listener, if the logic given is not an
        // InsertCreditCardLogicInterface.
        this.logic = (InsertCreditCardLogicInterface) logic;
    }

    @Override
    public void setupViews(DataBundle data) {
        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics action is sent before proceed, so it is recorded even if proceed
                // throws.
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("VerifyCard", "SPKCardInsert", "Tapped on the \"next\" button to verify the credit card");
                logic.proceed();
            }
        });

        etCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the EditText never handles it itself;
                // hideIME then closes any system keyboard that is already open.
                panMode = true;
                showPanKeypad(etCardNumber);
                etCardNumber.requestFocus();
                hideIME();
                return true;
            }
        });

        etCardHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch normally, so it takes focus
                // and its focus listener shows the IME.
                hidePanKeyboard();
                return false;
            }
        });

        tvCardExpireDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keypad is closed first so the card number is captured before the dialog
                // opens.
                hidePanKeyboard();
                showPickerDialog();
            }
        });

        // Caps the CVV at four characters, the same limit passed to showPanKeypad for this field.
        etCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Every callback refuses to create the action mode, which blocks the text selection menu
        // on the CVV field.
        etCvv.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        etCvv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanKeyboard();
                // Passes 4 explicitly so the keypad limit is the CVV length, not the configured
                // card number maximum; panMode stays false because hidePanKeyboard just cleared
                // it.
                showPanKeypad(etCvv, 4);
                etCvv.requestFocus();
                // Moves the cursor to the end so keypad input appends to what is there.
                etCvv.setSelection(etCvv.getText().length());
                hideIME();
                return true;
            }
        });

        etAlias.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanKeyboard();
                return false;
            }
        });

        etCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Showing the keypad here also covers focus that arrives without a touch, such as
                // onDone moving focus down.
                if (hasFocus) {
                    skvKeyPad.show();
                    skvKeyPad.requestFocus();
                } else {
                    skvKeyPad.hide();
                }
            }
        });

        etCardHolder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Entering the holder field triggers validation of the card number, which is
                    // still null if the keypad was never used.
                    logic.checkNumber(getPan());
                    showIME(etCardHolder);
                } else {
                    logic.checkHolder(getHolder());
                }
            }
        });

        tvCardExpireDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        etCvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hidePanKeyboard();
                    showPanKeypad(etCvv, 4);
                    etCvv.setSelection(etCvv.getText().length());
                    hideIME();
                } else {
                    // Leaving the CVV field validates it and closes the keypad; panMode is already
                    // false, so nothing is read into pan.
                    logic.checkCvv(getCvv());
                    skvKeyPad.hide();

                }
            }
        });

        etAlias.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showIME(etAlias);
                } else {
                    logic.checkAlias(getAlias());
                }
            }
        });

        skvKeyPad.setKeyListener(this);
        skvKeyPad.setKeypadActionListener(new OnKeypadActionAdapter());

        // The picker replaces the free-text alias only when the customization flag is on and the
        // layout supplies both picker views; otherwise etAlias stays visible.
        if (Sparkling18.get().getCustomizationBundle().getBoolean("credit_card_alias_picker", false) && tvDataAlias != null && spDataAlias != null) {
            tvDataAlias.setVisibility(View.VISIBLE);
            spDataAlias.setVisibility(View.VISIBLE);
            etAlias.setVisibility(View.GONE);
        }
    }

    protected void showIME(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    protected void hideIME() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so the keyboard is hidden whichever view currently
        // owns it.
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    /**
     * Returns true only when write is set, the spinner exists, its selected text is non-empty
     * after trimming, its selected item id is not 0 and DataCheck.isPlainText accepts the text. A
     * failed content check also moves focus to the spinner. With write false or no spinner it
     * returns false without touching focus. For example, item id 0 fails whatever its text.
     */
    @Override
    public boolean checkPickerAlias(boolean write) {
        if(write) {
            if (spDataAlias != null) {
                String dataType = spDataAlias.getSelectedItem().toString().trim();
                if(dataType.isEmpty() || spDataAlias.getSelectedItemId() == 0) {
                    spDataAlias.requestFocus();
                    return false;
                }
                if(!DataCheck.isPlainText(dataType)){
                    spDataAlias.requestFocus();
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onBack() {
        // Back first closes a visible keypad and reports the event handled, so only a later back
        // reaches the default behaviour.
        if (skvKeyPad.isVisible()) {
            hidePanKeyboard();
            return true;
        } else {
            return super.onBack();
        }
    }

    @Override
    public void onKey(AbstractKeypadView view, int key) {
        if (panMode) {
            // Re-reads the whole code from the keypad on each key, so pan tracks the latest entry.
            pan = skvKeyPad.getCode();

            // Once the first six digits are entered, look up the card type to show its thumbnail
            if (pan.getPositions().length == 6) {
                // The request carries the positions and stripe of the partial Pin, and is sent
                // each time a key leaves the length at exactly six.
                GetCcTypeInfo request = new GetCcTypeInfo(pan.getPositions(), pan.getStripe());
                GetCCTypeInfoApiCall CCTypeInfoApiCall = new GetCCTypeInfoApiCall(request);
                Sparkling18Core.coreManager.apiExecutor.execute(CCTypeInfoApiCall, new Callback<ResponseCcTypeInfo>() {
                    @Override
                    public void success(ResponseCcTypeInfo response) {

                        // The thumbnail is made visible on both load success and load error.
                        Picasso.get().load(response.getPartialCreditCard().getImageUrl()).into(ivCreditCardThumbnail, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                ivCreditCardThumbnail.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception ex) {
                                ivCreditCardThumbnail.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String errorDescription) {
                        // On failure the server's description is shown in a short toast and the
                        // thumbnail is left as it was.
                        Toast.makeText(context, errorDescription, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onCardNumberError(String errorMessage) {}

    @Override
    public void onCardHolderError(String errorMessage) {
        etCardHolder.setError(errorMessage);
    }

    @Override
    public void onExpireDateError(String errorMessage) {
        // A null or empty message means no error, which is how showPickerDialog signals a valid
        // pick; nothing is shown then.
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCvvError(String errorMessage) {
        etCvv.setError(errorMessage);
    }

    @Override
    public void onAliasError(String errorMessage) {
        etAlias.setError(errorMessage);
    }

    @Override
    public Pin getPan() {
        return pan;
    }

    @Override
    public void clearCardNumberFocus() {
        if (etCardNumber.isFocused()) {
            etCardNumber.clearFocus();
        }
    }

    @Override
    public void hidePanKeyboard() {
        // The code is read only in card-number mode because the keypad is shared, so hiding it
        // after CVV entry never overwrites pan with CVV digits.
        if (panMode) {
            pan = skvKeyPad.getCode();
            panMode = false;
        }

        skvKeyPad.hide();
    }

    @Override
    public String getHolder() {
        // Trimmed, so a holder made only of spaces reaches the logic as an empty string.
        return etCardHolder.getText().toString().trim();
    }

    @Override
    public String getAlias() {
        return etAlias.getText().toString().trim();
    }

    @Override
    public String getCvv() {
        return etCvv.getText().toString().trim();
    }

    @Override
    public void fillData(String cardHolder, String expireDate, String cvv, String alias) {
        // Only non-empty values overwrite a field, so null or "" leaves the current text. The card
        // number is never filled here; it enters only through the keypad.
        if (!TextUtils.isEmpty(cardHolder)) {
            etCardHolder.setText(cardHolder);
        }
        if(!TextUtils.isEmpty(expireDate)) {
            tvCardExpireDateField.setText(expireDate);
        }
        if(!TextUtils.isEmpty(cvv)) {
            etCvv.setText(cvv);
        }
        if(!TextUtils.isEmpty(alias)) {
            etAlias.setText(alias);
        }
    }

    protected void showPickerDialog() {
        expireDateDialog = DialogUtils.createExpireDatePickerDialog(context, LayoutInflater.from(context), new ExpireDateDialogListener() {
            @Override
            public void dispatchExpireDateDialog(int monthPicked, int yearPicked) {
                // The holder is checked on every dialog result, before the picked date is looked
                // at.
                logic.checkHolder(getHolder());
                // A -1 in either value keeps the dialog open and shows a toast. Otherwise the
                // dialog closes, and a 0 in either value defers to logic.checkDate without storing
                // anything. Valid values are stored through both setExpireDate overloads.
                if (monthPicked != -1 && yearPicked != -1) {
                    expireDateDialog.dismiss();
                    if (monthPicked != 0 && yearPicked != 0) {
                        logic.setExpireDate(monthPicked, yearPicked);

                        // No zero padding: month 3 gives a leading "3/", and the year is printed
                        // as given.
                        String expireDate = String.format(Locale.getDefault(), "%d/%d", monthPicked, yearPicked);
                        logic.setExpireDate(expireDate);

                        tvCardExpireDateField.setText(expireDate);

                        onExpireDateError(null);
                    } else {
                        logic.checkDate();
                    }
                } else {
                    onExpireDateError("Data di scadenza passata");
                }
            }
        });
    }

    protected void showPanKeypad(TextView textView) {
        this.showPanKeypad(textView, 0);
    }

    protected void showPanKeypad(TextView textView, int length) {
        // A length of 0 means the customization value pan_maximum_length, defaulting to 20; the
        // one-argument overload always passes 0.
        if (length == 0) {
            length = Sparkling18.get().getCustomizationBundle().getInteger("pan_maximum_length", 20);
        }

        // The same keypad serves both fields; each call retargets it at textView with the shared
        // mask, starting at 0.
        skvKeyPad.show(textView, PAN_MASK, 0, length);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insert_credit_card;
    }

    /**
     * Done moves focus to the edited view's next-focus-down view and closes the keypad; back on an
     * empty code only closes it.
     */
    public class OnKeypadActionAdapter implements AbstractKeypadView.OnKeypadActionListener {
        @Override
        public void onDone(AbstractKeypadView keypadView, Object result) {
            if (keypadView != null && keypadView.getTextView() != null) {
                int nextViewFocus = keypadView.getTextView().getNextFocusDownId();
                // If bind finds no view for the id, no view gets focus, but the keypad is still
                // closed below.
                View nextView = bind(nextViewFocus);
                if (nextView != null) {
                    nextView.requestFocus();
                }
            }

            // Called after the focus move, so the next view's focus listener runs first; pan is
            // already current then because onKey updates it on each card-number key.
            hidePanKeyboard();
        }

        @Override
        public void onValidationError(AbstractKeypadView keypadView, int errorCode, int limitCode, int length) {
            // do nothing
        }

        @Override
        public void onEmptyBack(AbstractKeypadView keypadView) {
            // Closes the keypad like done, but leaves focus where it is.
            hidePanKeyboard();
        }
    }
}
