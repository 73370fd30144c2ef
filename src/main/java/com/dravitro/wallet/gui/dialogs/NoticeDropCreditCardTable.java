/*
 * Shows a fixed notice layout whose single confirm button closes the dialog; nothing is reported
 * back.
 */
package com.dravitro.wallet.gui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dravitro.wallet.gui.R;

public class NoticeDropCreditCardTable extends AlertDialog implements View.OnClickListener {
    public NoticeDropCreditCardTable(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_notice_drop_credit_card_table, null);
        setView(view);
        setInverseBackgroundForced(true);

        final Button buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any click that reaches here
        // dismisses the dialog.
        dismiss();
    }

}
