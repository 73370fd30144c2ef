/*
 * Shows a two-button confirmation dialog with a caller-supplied title and message, and reports the
 * user's choice to a listener as a boolean. Both buttons share one click handler, which delivers
 * at most one answer per dialog instance.
 */
package com.dravitro.wallet.gui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

public class ConfirmProcedureDialog extends AlertDialog implements View.OnClickListener {
    private ConfirmProcedureListener listener;

    /**
     * The title is a string resource id, while the message is text that has already been resolved.
     */
    public ConfirmProcedureDialog(Context context, int title, String message, ConfirmProcedureListener listener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_confirm_procedure, null);
        setView(view);
        setInverseBackgroundForced(true);
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        TextView textMessage = (TextView) view.findViewById(R.id.text_message);
        final Button buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        final Button buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        textTitle.setText(title);
        textMessage.setText(message);
        buttonCancel.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not dismissed here, so it stays on screen unless the listener closes it.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.button_cancel:
                    listener.confirmProcedureDialogChange(false);
                    break;
                case R.id.button_confirm:
                    listener.confirmProcedureDialogChange(true);
                    break;

            }
            // Dropping the listener after the first click means later taps, including a tap on the
            // other button, are ignored.
            listener = null;
        }

    }

    public interface ConfirmProcedureListener {
        void confirmProcedureDialogChange(boolean confirmed);
    }
}
