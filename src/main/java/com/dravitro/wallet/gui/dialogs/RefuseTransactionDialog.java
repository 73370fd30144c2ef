/*
 * Offers four refusal reasons plus cancel for a transaction and reports the chosen reason as a
 * RefuseType to an optional listener. Every button click dismisses the dialog. onStop detaches all
 * click handlers and releases the views and the listener.
 */
package com.dravitro.wallet.gui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.gui.R;

public class RefuseTransactionDialog extends AlertDialog implements View.OnClickListener {

    private Button buttonGeneric;
    private Button buttonUnknownMerchant;
    private Button buttonUnknownTransaction;
    private Button buttonWrongAmount;
    private Button buttonCancel;
    private TextView textTitle;

    /**
     * Optional; it is set through setOnChoiceListener and cleared in onStop.
     */
    private OnChoiceListener listener;

    public RefuseTransactionDialog(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_refuse_transaction, null);
        setView(view);
        setInverseBackgroundForced(true);

        this.textTitle = (TextView) view.findViewById(R.id.text_title);
        this.buttonGeneric = (Button) view.findViewById(R.id.button_generic);
        this.buttonUnknownMerchant = (Button) view.findViewById(R.id.button_unknown_merchant);
        this.buttonUnknownTransaction = (Button) view.findViewById(R.id.button_unknown_transaction);
        this.buttonWrongAmount = (Button) view.findViewById(R.id.button_wrong_amount);
        this.buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        this.buttonGeneric.setOnClickListener(this);
        this.buttonUnknownMerchant.setOnClickListener(this);
        this.buttonUnknownTransaction.setOnClickListener(this);
        this.buttonWrongAmount.setOnClickListener(this);
        this.buttonCancel.setOnClickListener(this);

        // The title comes from a fixed string resource, so callers cannot change it.
        this.textTitle.setText(R.string.dialog_title_refuse_transaction);

    }

    /**
     * Returns silently when no listener is set, so a choice made without one is not reported
     * anywhere.
     */
    private void fireChoiceEvent(RefuseType refuseReason) {
        if (listener != null) {
            listener.dispatchChoiceEvent(refuseReason);
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case here, so it only dismisses the dialog without notifying
        // the listener.
        switch (v.getId()) {
            case R.id.button_unknown_transaction:
                fireChoiceEvent(RefuseType.UNKNOWN_TRANSACTION);
                break;
            case R.id.button_wrong_amount:
                fireChoiceEvent(RefuseType.WRONG_AMOUNT);
                break;
            case R.id.button_unknown_merchant:
                fireChoiceEvent(RefuseType.UNKNOWN_MERCHANT);
                break;
            case R.id.button_generic:
                fireChoiceEvent(RefuseType.GENERIC);
                break;
        }
        // Dismissing after every click, matched or not, limits each showing to a single choice.
        dismiss();
    }

    @Override
    protected void onStop() {
        // Clearing the handlers and nulling the references lets the dialog's views and the
        // listener be collected once the dialog stops.
        buttonGeneric.setOnClickListener(null);
        buttonUnknownMerchant.setOnClickListener(null);
        buttonUnknownTransaction.setOnClickListener(null);
        buttonWrongAmount.setOnClickListener(null);
        buttonCancel.setOnClickListener(null);
        listener = null;
        textTitle = null;
        buttonGeneric = null;
        buttonUnknownMerchant = null;
        buttonUnknownTransaction = null;
        buttonWrongAmount = null;
        buttonCancel = null;
        super.onStop();
    }

    /**
     * Must be set before a button is pressed for the choice to be reported. A listener set later
     * stays until the next onStop clears it.
     */
    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void dispatchChoiceEvent(RefuseType refuseReason);
    }
}
