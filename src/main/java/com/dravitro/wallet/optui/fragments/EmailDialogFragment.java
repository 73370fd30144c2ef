/*
 * Builds a dialog from the email dialog layout. Its one confirm button only dismisses it, and
 * nothing is read from the layout or passed back.
 */
package com.dravitro.wallet.optui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravitro.wallet.gui.R;

public class EmailDialogFragment extends DialogFragment
{
    /**
     * Kept in a field so the confirm listener, attached after creation, can dismiss the same
     * dialog returned to the DialogFragment.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_email_dialog, null);

        Button confirm = (Button)view.findViewById(R.id.button_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setInverseBackgroundForced(true);

        dialog = builder.create();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
