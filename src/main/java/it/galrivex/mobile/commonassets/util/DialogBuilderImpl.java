/*
 * Builds the app's alert and progress dialogs from plain parameters. The alert builders use the
 * AppCompat alert style from StyleResources and give each button a listener that only dismisses
 * the dialog when the caller passes none. The progress builders return private ProgressDialog
 * subclasses typed as ProgressDialogHandle, so callers work only through that interface. No method
 * shows the dialog it creates; the caller does that.
 */
package it.galrivex.mobile.commonassets.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import it.galrivex.mobile.commonassets.StyleResources;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

import javax.inject.Inject;

public class DialogBuilderImpl implements DialogBuilder {

    /**
     * No-argument constructor marked for injection; the class has no fields.
     */
    @Inject
    public DialogBuilderImpl() {
    }

    /**
     * Single-button alert; a null listener is replaced by one that dismisses the dialog, so the
     * button is never left without a handler.
     */
    @Override
    public Dialog createAlertDialog(Context context, String title, String message, String buttonText, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleResources.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        if (listener != null) {
            builder.setPositiveButton(buttonText, listener);
        } else {
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }

    @Override
    public ProgressDialogHandle createProgressDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialogHandle progressDialog = new IndeterminateProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(onCancelListener);
        return progressDialog;
    }

    @Override
    public Dialog createTwoButtonAlertDialog(Context context, String title, String message, String btnModificaText, String btnDeleteText, final DialogInterface.OnClickListener modificaListener, final DialogInterface.OnClickListener deleteListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleResources.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        if (modificaListener != null) {
            builder.setPositiveButton(btnModificaText, modificaListener);
        } else {
            builder.setPositiveButton(btnModificaText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if (deleteListener != null) {
            builder.setNegativeButton(btnDeleteText, deleteListener);
        } else {
            builder.setNegativeButton(btnDeleteText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }
    @Override
    public ProgressDialogHandle createMessageProgressDialog(Context context, String message, final DialogInterface.OnDismissListener onDismissListener) {
        ProgressDialogHandle progressDialog = new StyledProgressDialog(context, StyleResources.AppCompatAlertDialogStyle);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDismissListener.onDismiss(dialog);
            }
        });
        return progressDialog;
    }

    @Override
    public DialogFragment createFragment(ISirenEntity entity){
        return null;
    }

    @Override
    public DialogFragment createFragmentWithCallback(ISirenEntity entity, DialogCallback dialogCallback){
        return null;
    }

    @Override
    public DialogFragment createEntityFragment(ISirenEntity entity){
        return null;
    }

    /**
     * Progress dialog built with an explicit theme, exposed as ProgressDialogHandle.
     */
    private static class StyledProgressDialog extends ProgressDialog implements ProgressDialogHandle {

        public StyledProgressDialog(Context context, int style) {
            super(context, style);
        }

    }

    /**
     * Progress dialog built with the context's default theme, exposed as ProgressDialogHandle.
     */
    private static class IndeterminateProgressDialog extends ProgressDialog implements ProgressDialogHandle {

        public IndeterminateProgressDialog(Context context) {
            super(context);
        }

    }


}
