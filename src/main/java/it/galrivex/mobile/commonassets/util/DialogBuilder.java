/*
 * Declares how dialogs are made: one abstract method for the plain alert and, for every other
 * dialog, a pair of default methods with the same parameters where each calls the other. An
 * implementation must override at least one method of each pair it uses, or a call goes back and
 * forth until the stack overflows. The two nested handle types let callers show, dismiss and
 * update a dialog without depending on its concrete class.
 */
package it.galrivex.mobile.commonassets.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Builds the app's alert, confirm and progress dialogs and the dialog fragments that show a Siren
 * entity. Its two implementations name the same dialogs differently; each such pair defaults to
 * the other name.
 */
public interface DialogBuilder {

    /**
     * A dialog shown while something loads.
     */
    interface LoadingDialog {
        void show();

        void dismiss();
    }

    /**
     * Adds the setters a progress dialog needs to the show and dismiss of a loading dialog, so one
     * handle type serves both the indeterminate and the message-only progress dialogs below.
     */
    interface ProgressDialogHandle extends LoadingDialog {
        void setTitle(CharSequence title);

        void setCancelable(boolean cancelable);

        void setCanceledOnTouchOutside(boolean cancel);

        void setOnCancelListener(DialogInterface.OnCancelListener listener);

        void setIndeterminate(boolean indeterminate);

        void setMax(int max);

        void setMessage(CharSequence message);

        void setProgress(int value);
    }

    /**
     * Told when the user confirms a slide-up dialog.
     */
    interface DialogCallback {
        void onConfirm();
    }

    /**
     * The only abstract method, so every implementation must supply it; it is not part of any
     * default pair.
     */
    Dialog createAlertDialog(Context context, String title, String message, String buttonText,
                             DialogInterface.OnClickListener listener);

    /**
     * Forwards every argument unchanged and in the same order, so overriding either this or
     * createTwoButtonAlertDialog makes both names work.
     */
    default Dialog createConfirmDialog(Context context, String title, String message, String positiveActionLabel,
                                       String negativeActionLabel, DialogInterface.OnClickListener positiveActionListener,
                                       DialogInterface.OnClickListener negativeActionListener) {
        return createTwoButtonAlertDialog(context, title, message, positiveActionLabel, negativeActionLabel,
                positiveActionListener, negativeActionListener);
    }

    default Dialog createTwoButtonAlertDialog(Context context, String title, String message, String positiveActionLabel,
                                              String negativeActionLabel, DialogInterface.OnClickListener positiveActionListener,
                                              DialogInterface.OnClickListener negativeActionListener) {
        return createConfirmDialog(context, title, message, positiveActionLabel, negativeActionLabel,
                positiveActionListener, negativeActionListener);
    }

    /**
     * Pair with createProgressDialog: title, message, cancelable flag and cancel listener pass
     * through unchanged.
     */
    default ProgressDialogHandle createIndeterminateProgressDialog(Context context, String title, String message,
                                                                   boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        return createProgressDialog(context, title, message, cancelable, onCancelListener);
    }

    default ProgressDialogHandle createProgressDialog(Context context, String title, String message,
                                                      boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        return createIndeterminateProgressDialog(context, title, message, cancelable, onCancelListener);
    }

    /**
     * Pair with createMessageProgressDialog; unlike the pair above it takes no title and reports
     * dismissal instead of cancellation.
     */
    default ProgressDialogHandle createDeterminateProgressDialog(Context context, String message,
                                                                 DialogInterface.OnDismissListener onDismissListener) {
        return createMessageProgressDialog(context, message, onDismissListener);
    }

    default ProgressDialogHandle createMessageProgressDialog(Context context, String message,
                                                             DialogInterface.OnDismissListener onDismissListener) {
        return createDeterminateProgressDialog(context, message, onDismissListener);
    }

    /**
     * The entity dialog fragments come in three pairs; in each, the Siren entity, and for the
     * slide-up pair also its callback, is passed on unchanged.
     */
    default DialogFragment createGenericAlertDialog(ISirenEntity entity) {
        return createFragment(entity);
    }

    default DialogFragment createFragment(ISirenEntity entity) {
        return createGenericAlertDialog(entity);
    }

    /**
     * The callback is told only of a confirmation; no method here reports a dismissal.
     */
    default DialogFragment createSlideUpDialog(ISirenEntity entity, DialogCallback callback) {
        return createFragmentWithCallback(entity, callback);
    }

    default DialogFragment createFragmentWithCallback(ISirenEntity entity, DialogCallback callback) {
        return createSlideUpDialog(entity, callback);
    }

    default DialogFragment createValueBeanDialog(ISirenEntity entity) {
        return createEntityFragment(entity);
    }

    default DialogFragment createEntityFragment(ISirenEntity entity) {
        return createValueBeanDialog(entity);
    }
}
