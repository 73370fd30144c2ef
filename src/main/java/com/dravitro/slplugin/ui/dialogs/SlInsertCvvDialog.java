/*
 * Dialog that takes a CVV for a named card through a SecureKeypadView and then tells one listener
 * that it closed. The cancel and insert buttons both end in close(), which only notifies the
 * listener. The caller reads getCvv to tell the two apart: an empty string after cancel, the typed
 * text after insert. Button listeners are attached in onStart and removed in onStop, so they exist
 * only while the dialog is started.
 */
package com.dravitro.slplugin.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.wallet.gui.views.SecureKeypadView;

@Deprecated
public class SlInsertCvvDialog extends AlertDialog {

    /**
     * Called on both cancel and insert. The dialog does not dismiss itself, so the listener's
     * owner has to do it.
     */
    public interface OnCvvDialogClosedListener {
        void dispatchCvvDialogClosed();
    }

    private EditText        cvvText;
    private SecureKeypadView skvKeypad;

    /**
     * Null until a button is pressed.
     */
    private String                        cvv;
    private Button                        buttonCancel;
    private Button                        buttonSave;
    private OnCvvDialogClosedListener listener;

    public SlInsertCvvDialog(Context context, String alias) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.sl_dialog_cvv_insert, null);

        setView(view);
        setInverseBackgroundForced(true);

        // Without an inflated view, no widgets are bound and no keypad is shown.
        if(view != null) {
            TextView title = view.findViewById(R.id.text_title);
            // The card alias is put into the localized title's format string.
            title.setText(String.format(context.getString(R.string.dialog_title_cvv_insert_alias), alias));

            buttonCancel  = view.findViewById(R.id.button_cancel);
            buttonSave    = view.findViewById(R.id.button_insert);
            cvvText       = view.findViewById(R.id.text_cvv);
            cvvText.requestFocus();
            skvKeypad = view.findViewById(R.id.keypad);

            // Returning true consumes the touch, so the field's default touch handling does not
            // run and focus is moved back to it by hand.
            cvvText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.clearFocus();
                    cvvText.requestFocus();
                    return true;
                }
            });

            // The keypad is attached as soon as the dialog is built, before it is shown.
            showPanKeypad(cvvText);
        }

    }

    private void cancelCvv() {
        // The empty string is what marks a cancel for getCvv callers.
        this.cvv = "";
        close();
    }

    private void close() {
        if (listener != null) {
            listener.dispatchCvvDialogClosed();
        }
    }

    private void insert() {
        // If the text is null, cvv keeps its previous value.
        if(cvvText.getText() != null) {
            this.cvv = cvvText.getText().toString();
        }

        close();
    }

    private void showPanKeypad(TextView target) {
        skvKeypad.show(target, "", 0, 4);
    }

    public String getCvv() {
        return cvv;
    }

    @Override
    protected void onStart() {
        // The buttons' listeners are set here, as onStop takes them off.
        super.onStart();
        // onStop sets both buttons to null, so after a restart they are looked up again in the
        // dialog window.
        if (buttonCancel == null) {
            buttonCancel = findViewById(R.id.button_cancel);
            buttonSave   = findViewById(R.id.button_insert);
        }

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelCvv();
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                insert();
            }
        });
    }

    @Override
    protected void onStop(){
        // Listeners and references are dropped here, and onStart puts them back.
        buttonCancel.setOnClickListener(null);
        buttonSave.setOnClickListener(null);
        buttonCancel = null;
        buttonSave = null;

        super.onStop();
    }

    public void setListener(OnCvvDialogClosedListener listener) {
        this.listener = listener;
    }
}
