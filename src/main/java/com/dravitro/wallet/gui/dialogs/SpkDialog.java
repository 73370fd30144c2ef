/*
 * Builds a dialog on a custom layout with chained setters. create inflates dialog_spk and wraps it
 * in SpkDialogLayout. That layout hides the title, the message and both buttons, so only the parts
 * a setter fills in are shown. show builds the AlertDialog, applies the cancelable flag and keeps
 * the dialog in a field. Button listeners read that field when clicked and pass the dialog to the
 * caller's OnClickListener.
 */
package com.dravitro.wallet.gui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.wallet.gui.R;

public class SpkDialog {

    public interface OnClickListener {
        void onClick(AlertDialog alertDialog);
    }

    /**
     * Holds the four views of the inflated layout. Each starts as GONE, so a part that no setter
     * fills in takes up no space in the dialog.
     */
    public static class SpkDialogLayout {
        public View root;
        public TextView tvTitle;
        public TextView tvMessage;
        public Button bOk;
        public Button bCancel;

        public SpkDialogLayout(View root) {
            tvTitle = root.findViewById(R.id.tv_title);
            tvMessage = root.findViewById(R.id.tv_message);
            bOk = root.findViewById(R.id.b_ok);
            bCancel = root.findViewById(R.id.b_cancel);

            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            bOk.setVisibility(View.GONE);
            bCancel.setVisibility(View.GONE);
        }
    }

    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private SpkDialogLayout layout;
    private Context context;
    /**
     * Starts as false, so the dialog can't be cancelled by the back key unless setCancelable(true)
     * is called before show.
     */
    private boolean cancelable;

    /**
     * The private constructor leaves create as the only way to get an instance, so builder, layout
     * and context are always set.
     */
    private SpkDialog() {
    }

    public static SpkDialog create(Context context) {
        SpkDialog spkDialog = new SpkDialog();

        spkDialog.builder = new AlertDialog.Builder(context);
        // The layout is inflated with no parent because the builder attaches it as the dialog's
        // content view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_spk, null);
        spkDialog.builder.setView(view);
        spkDialog.layout = new SpkDialogLayout(view);
        spkDialog.context = context;

        return spkDialog;
    }

    public SpkDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A resource id always shows the message. The String overload instead ignores empty text.
     */
    public SpkDialog setMessage(int resId) {
        layout.tvMessage.setText(resId);
        layout.tvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The text must not be null. An empty string leaves the message unchanged and hidden if it was
     * never set.
     */
    public SpkDialog setMessage(String text) {
        if (!text.isEmpty()) {
            layout.tvMessage.setText(text);
            layout.tvMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SpkDialog setMessageColor(int color) {
        layout.tvMessage.setTextColor(color);
        return this;
    }

    public SpkDialog setNegativeButton(int resId, OnClickListener listener) {
        layout.bCancel.setText(resId);
        layout.bCancel.setVisibility(View.VISIBLE);
        // alertDialog is read at click time, not when the listener is set, so the callback gets
        // the dialog built by show. The button does not dismiss the dialog; the listener has to do
        // that if needed.
        layout.bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(alertDialog);
            }
        });
        return this;
    }

    /**
     * With empty text the button is left as it was, with no new label, visibility or listener.
     */
    public SpkDialog setNegativeButton(String text, OnClickListener listener) {
        if (!text.isEmpty()) {
            layout.bCancel.setText(text);
            layout.bCancel.setVisibility(View.VISIBLE);
            layout.bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(alertDialog);
                }
            });
        }
        return this;
    }

    public SpkDialog setPositiveButton(int resId, OnClickListener listener) {
        layout.bOk.setText(resId);
        layout.bOk.setVisibility(View.VISIBLE);
        layout.bOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(alertDialog);
            }
        });
        return this;
    }

    public SpkDialog setPositiveButton(String text, OnClickListener listener) {
        if (!text.isEmpty()) {
            layout.bOk.setText(text);
            layout.bOk.setVisibility(View.VISIBLE);
            layout.bOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(alertDialog);
                }
            });
        }
        return this;
    }

    public SpkDialog setTitle(int resId) {
        layout.tvTitle.setText(resId);
        layout.tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public SpkDialog setTitle(String text) {
        if (!text.isEmpty()) {
            layout.tvTitle.setText(text);
            layout.tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Only the colour changes. Visibility still depends on setTitle.
     */
    public SpkDialog setTitleColor(int color) {
        layout.tvTitle.setTextColor(color);
        return this;
    }

    /**
     * The setters work on the inflated views directly, so text and visibility changes made after
     * show still appear in the open dialog.
     */
    public void show() {
        alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);

        alertDialog.show();
    }

}
