/*
 * Collects a CVV for the card named by the alias through an in-dialog secure keypad instead of the
 * system keyboard. Save copies the field text and cancel sets an empty string. Both then call the
 * listener without arguments, so the listener reads the result through getCvv.
 */
package com.dravitro.wallet.gui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.views.SecureKeypadView;

public class InsertCvvDialog extends AlertDialog {

    private SecureKeypadView skvKeypad;

    private OnCvvDialogClosedListener listener;

    /**
     * Null until save or cancel is pressed, and empty after cancel.
     */
    private String cvv;

    private EditText cvvText;


    private Button buttonCancel;

    private Button buttonSave;

    public InsertCvvDialog(Context context, String alias) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_cvv_insert, null);
        setView(view);
        setInverseBackgroundForced(true);

        if (view != null) {
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            // The alias fills the format placeholder in the title string.
            textTitle.setText(String.format(context.getString(R.string.dialog_title_cvv_insert_alias), alias));

            buttonCancel = (Button) view.findViewById(R.id.button_cancel);
            buttonSave = (Button) view.findViewById(R.id.button_insert);

            cvvText = (EditText) view.findViewById(R.id.text_cvv);
            cvvText.requestFocus();

            skvKeypad = (SecureKeypadView) view.findViewById(R.id.keypad);

            // Returning true consumes every touch, so the field's own touch handling never runs. A
            // touch only moves focus back to the field.
            cvvText.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    v.clearFocus();
                    cvvText.requestFocus();

                    return true;
                }
            });
            // The keypad is bound to the field immediately, so input starts as soon as the dialog
            // shows.
            showPanKeypad(cvvText);

            buttonCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelCvv();
                }
            });

            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    insert();
                }
            });



        }


    }





    private void cancelCvv() {
        cvv="";
        close();
    }




    /**
     * This does not dismiss the dialog; closing it is left to the listener.
     */
    private void close() {
        if (listener != null) {
            listener.dispatchCvvDialogClosed();
        }
    }

    private void insert() {
        // Guards against a null Editable. An empty field still yields an empty string, the same
        // value cancel produces.
        if (cvvText.getText() != null) {
            cvv = cvvText.getText().toString();
        }
        close();
    }



    private void showPanKeypad(TextView textView) {
        skvKeypad.show(textView, "", 0, 4);
    }

    public String getCvv() {
        return cvv;
    }

    @Override
    protected void onStop() {
        // Only buttonCancel is checked because both buttons are assigned together in the
        // constructor.
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(null);
            buttonSave.setOnClickListener(null);
        }

        buttonCancel = null;
        buttonSave = null;

        super.onStop();
    }



    public void setListener(OnCvvDialogClosedListener listener) {
        this.listener = listener;
    }

    public interface OnCvvDialogClosedListener {
        void dispatchCvvDialogClosed();
    }
}
