package app.core2;

import androidx.fragment.app.Fragment;

public interface DialogHost {

    /**
     * Show dialog.
     *
     * @param aDialog             the dialog fragment
     * @param aTag                the fragment tag
     * @param aTitle              the title
     * @param aMessage            the message
     * @param aDialogActionWorker the listener for the dialog's outcome
     */
    void showDialog(Fragment aDialog, String aTag, String aTitle, String aMessage, DialogListener aDialogActionWorker);

    boolean isPermissionGranted();


    /**
     * Callbacks for the outcome of a dialog passed to showDialog: confirmation, cancellation, or
     * an error carrying a code and message.
     */
    interface DialogListener {
        void onConfirm();

        void onCancel();

        /**
         * On error.
         *
         * @param aErrorCode the error code
         * @param aMessage   the message
         */
        void onError(int aErrorCode, String aMessage);
    }
}
