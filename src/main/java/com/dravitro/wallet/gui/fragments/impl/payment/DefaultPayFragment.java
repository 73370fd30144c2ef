/*
 * Runs the payment screen on top of AbstractPayFragment. It loads the user's cards on start and
 * lets the user pick or add a card. It answers the transaction flow's requests: 3-D Secure through
 * Verify3dsFragment, the CVV from storage or from a dialog, and the PIN through
 * AuthorizationFragment. Results from pushed screens come back in messageReceived: request code
 * 1005 carries a selected card and 1002 ends 3-D Secure. Each outcome callback closes the loading
 * indicator, logs, sends analytics and updates the view. Until a payment completes, back asks the
 * view to refuse the transaction. Refuse and report results arrive through their success and error
 * callbacks.
 */
package com.dravitro.wallet.gui.fragments.impl.payment;

import android.text.TextUtils;
import android.view.WindowManager;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.InsertCvvDialog;
import com.dravitro.wallet.gui.fragments.base.AbstractPayFragment;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.gui.iviews.PayViewInterface;
import com.dravitro.wallet.gui.layouts.PayLayoutComponent;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;
import com.dravitro.wallet.transactions.interfaces.WebPageListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

import java.util.List;

/**
 * Registers itself as the layout component's dialog listener in createLayoutComponent.
 */
public class DefaultPayFragment extends AbstractPayFragment<PayViewInterface> implements PayLayoutComponent.DialogListener {

    // transaction done
    private boolean transactionDone;

    /**
     * @param status     TransactionStatus
     * @param isMasterPass Boolean
     * @return String
     */
    private String getMessage(TransactionStatus status, boolean isMasterPass) {
        // Stays empty unless the fragment is added, so no string resource is read while it is
        // detached.
        String message = "";

        if (isAdded()) {
            // Each listed status has a MasterPass and a standard message. Any other status falls
            // through to the generic completion message.
            if (status == TransactionStatus.AUTHORIZED_PROCESSING)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_user_authorized_masterpass) : getStringExt(R.string.alert_message_authorized_payment_user_authorized);
            else if (status == TransactionStatus.NOT_AUTHORIZED_PROCESSING)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_user_canceled_masterpass) : getStringExt(R.string.alert_message_authorized_payment_user_canceled);
            else if (status == TransactionStatus.EXECUTED)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_executed_masterpass) : getStringExt(R.string.alert_message_authorized_payment_executed);
            else if (status == TransactionStatus.REFUSED)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_negated_masterpass) : getStringExt(R.string.alert_message_authorized_payment_negated);
            else if (status == TransactionStatus.BOOKED)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_booked_masterpass) : getStringExt(R.string.alert_message_authorized_payment_booked);
            else if (status == TransactionStatus.EXPIRED)
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_expired_masterpass) : getStringExt(R.string.alert_message_authorized_payment_expired);
            else
                message = isMasterPass ? getStringExt(R.string.alert_message_authorized_payment_generic_complete_masterpass) : getStringExt(R.string.alert_message_authorized_payment_generic_complete);
        }

        return message;
    }

    /**
     * Ask3ds
     */
    @Override
    public void ask3ds(Transaction transaction, String webUrl, String returnUrl, WebPageListener webPageListener) {
        // Keeps the listener so messageReceived can report the 3-D Secure result for request code
        // 1002. The loading dialog is closed before the web page screen opens.
        this.webPageListener = webPageListener;

        DataBundle bundle = new DataBundle();
        bundle.put("webUrl", webUrl);
        bundle.put("returnUrl", returnUrl);

        closeDialog();
        navigationController.push(Verify3dsFragment.class, bundle);
    }

    /**
     * AskCv2
     *
     * @param transaction Transaction
     * @param card        CreditCard
     * @param listener    Cv2Listener
     */
    @Override
    public void askCv2(Transaction transaction, CreditCard card, Cv2Listener listener) {
        // super class method
        super.askCv2(transaction, card, listener);

        // check the cvv
        String cvv = card.getCvv();

        // Falls back to the CVV stored for the same card id when the passed card has none.
        if (TextUtils.isEmpty(cvv))
            cvv = Sparkling18Core.coreManager.instrumentCore.getCreditCard(card.getId()).getCvv();

        // A known CVV is passed on with the flag false. A CVV typed into the dialog is passed on
        // with the flag true.
        if (!TextUtils.isEmpty(cvv)) {
            listener.onCv2(cvv, false);
        } else {
            InsertCvvDialog dialog = new InsertCvvDialog(getActivity(), card.getAlias());

            dialog.setListener(new InsertCvvDialog.OnCvvDialogClosedListener() {
                @Override
                public void dispatchCvvDialogClosed() {
                    // create the cvv string
                    String cvv = dialog.getCvv();

                    // give the cvv to the listener
                    listener.onCv2(cvv, true);

                    // hide the dialog
                    dialog.dismiss();

                    // set the status asked cv2 to false
                    askedCv2 = false;

                    // The view is told that payment started only if the typed CVV passes
                    // DataCheck.checkCvv; the listener has already received the CVV either way.
                    if (DataCheck.checkCvv(cvv))
                        view.paymentStarted();
                }
            });

            // Neither back nor an outside tap closes the dialog, so only its closed listener ends
            // it and answers the Cv2Listener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Keeps the soft keyboard hidden while the dialog is shown, provided the fragment
            // still has an activity.
            if (getActivity() != null)
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            dialog.show();
        }
    }

    /**
     * AskPin
     *
     * @param transaction Transaction
     * @param listener    AuthorizationListener
     */
    @Override
    public void askPin(Transaction transaction, AuthorizationListener listener) {
        // create the data
        DataBundle bundle = new DataBundle();
        bundle.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                // When askedCv2 is still true the view is not told that payment started here; the
                // CVV dialog's listener does that after checking the CVV.
                listener.onComplete(authorizationCode);

                if (!askedCv2)
                    view.paymentStarted();
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        });

        // go to the authorization fragment
        navigationController.push(AuthorizationFragment.class, bundle);
    }

    /**
     * CardsListError
     *
     * @param error     String
     * @param errorCode ErrorCode
     */
    @Override
    public void cardsListError(String error, ErrorCode errorCode) {
        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "< CardsForTransactions Error: " + error);
    }

    /**
     * CardsListSuccess
     *
     * @param creditCards List<CreditCard>
     */
    @Override
    public void cardsListSuccess(List<CreditCard> creditCards) {
        view.setCreditCardFromList(creditCards);
    }

    /**
     * ChangeCard
     */
    @Override
    public void changeCard() {
        // With a selected card the user can switch cards; without one the add-card screen opens.
        // Both screens receive this fragment's data.
        if (selectedCard != null) {
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ChooseCreditCard", "SPKPay", "Tapped on the credit card box to select a credit card");
            navigationController.push(SelectCreditCardFragment.class, data);
        } else {
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("AddCreditCard", "SPKPay", "Tapped on the credit card box to add a credit card");
            navigationController.push(InsertCreditCardFragment.class, data);
        }
    }

    /**
     * CreateLayoutComponent
     */
    @Override
    protected void createLayoutComponent() {
        PayLayoutComponent component = new PayLayoutComponent();
        // Set before setLayoutComponent so the component has its listener from the start.
        component.dialogListener = this;

        setLayoutComponent(component);
    }

    /**
     * MessageReceived
     *
     * @param requestCode Identify the request to identify the message received as a response
     * @param message     Data of the message
     */
    @Override
    protected void messageReceived(int requestCode, DataBundle message) {
        switch (requestCode) {
            // set the card as selected card
            case 1005:
                // A missing "creditCard" key yields null, and that null is passed to
                // setSelectedCreditCard.
                CreditCard creditCard = (CreditCard) message.get("creditCard", null);
                setSelectedCreditCard(creditCard);
                break;
            case 1002:
                // Reports that 3-D Secure completed, using the listener stored by ask3ds.
                webPageListener.on3ds(true);
                break;
        }
    }

    /**
     * OnBack
     *
     * @return boolean
     */
    @Override
    public boolean onBack() {
        // Before completion, back is consumed by returning true, and the view gets the chance to
        // refuse, with false passed as transactionDone. After completion the default back behavior
        // applies.
        if (!transactionDone) {
            view.refuseTransaction(transactionDone);
            return true;
        } else {
            return super.onBack();
        }
    }

    /**
     * OnStart
     */
    @Override
    public void onStart() {
        // super class method
        super.onStart();

        // refresh card list
        refreshCardList();
    }

    /**
     * Pay
     */
    @Override
    public void pay() {
        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "> Pay");
        super.pay();
    }

    /**
     * PaymentCompleted
     */
    @Override
    public void paymentCompleted(Transaction transaction) {
        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "< Pay completed");

        // super class method
        super.paymentCompleted(transaction);

        // close the loading dialog
        closeLoading();

        // send analytics action
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("PaymentCompleted", "SPKPay", "A payment has been completed successfully");

        // set the transaction state to done
        transactionDone = true;

        // notify the view
        view.paymentCompleted();
    }

    /**
     * PaymentFailed
     */
    @Override
    public void paymentFailed(TransactionError transactionError, Transaction transaction) {
        // transactionError may be null, in which case the logged message is null and the view
        // receives null.
        String errorMessage = transactionError != null ? transactionError.message : null;

        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "< Pay failed: " + errorMessage);

        // super class method
        super.paymentFailed(transactionError, transaction);

        // close the loading dialog
        closeLoading();

        // send analytics action
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("PaymentFailed", "SPKPay", "A payment has failed to complete because of an error");

        view.paymentFailed(transactionError);
    }

    /**
     * PaymentRefused
     *
     * @param transactionError TransactionError
     */
    @Override
    public void paymentRefused(TransactionError transactionError) {
        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "< Pay Refused");

        // super class method
        super.paymentRefused(transactionError);

        // close the loading dialog
        closeLoading();

        // send analytics action
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("PaymentFailed", "SPKPay", "A payment has failed to complete because of an error");

        view.paymentFailed(transactionError);
    }

    /**
     * PaymentTimeout
     *
     * @param transaction Transaction
     */
    @Override
    public void paymentTimeout(Transaction transaction) {
        Log.d("EXAMPLEPAY-WALLET-SDK-SLIM " + DefaultPayFragment.class.getSimpleName(), "< Pay Timeout");

        // super class method
        super.paymentTimeout(transaction);

        // close the loading dialog
        closeLoading();

        // send analytics action
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("PaymentTimeout", "SPKPay", "The system took too long to complete a payment");

        // A timeout has no TransactionError from the flow, so one is built with
        // TRANSACTION_TIMEOUT.
        view.paymentFailed(new TransactionError(ErrorCode.TRANSACTION_TIMEOUT, "Transazione non completata."));
    }

    /**
     * RefreshCardList
     */
    @Override
    public void refreshCardList() {
        Sparkling18Core.coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {

            @Override
            public void success(ResponseCardList response) {
                cardsListSuccess(response.getCreditCards());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                cardsListError(errorMessage, errorCode);
            }
        });
    }

    /**
     * RefuseChoosen
     *
     * @param type RefuseType
     */
    @Override
    public void refuseChoosen(RefuseType type) {
        // GENERIC refuses the transaction and every other type reports it. The outcome arrives in
        // refuseSuccess or refuseError, or in reportSuccess or reportError.
        if (type == RefuseType.GENERIC)
            refuseTransaction();
        else
            reportTransaction(type);

    }

    /**
     * RefuseError
     *
     * @param error     String
     * @param errorCode ErrorCode
     */
    @Override
    public void refuseError(String error, ErrorCode errorCode) {
        closeLoading();
        showToast(error);
    }

    /**
     * RefuseSuccess
     */
    @Override
    public void refuseSuccess() {
        closeLoading();
        showToast(R.string.frg_transaction_message_refuse_success);
        // Marks the transaction as being canceled before the screen closes; reportSuccess does the
        // same.
        Sparkling18Core.coreManager.transactionCore.setTransationCanceling(transaction);
        dispatchClose();
    }

    /**
     * ReportCancel
     */
    @Override
    public void reportCancel() {

    }

    /**
     * ReportError
     *
     * @param error     String
     * @param errorCode ErrorCode
     */
    @Override
    public void reportError(String error, ErrorCode errorCode) {
        closeLoading();
        showToast(error);
    }

    /**
     * ReportSuccess
     */
    @Override
    public void reportSuccess() {
        closeLoading();
        showToast(R.string.frg_transaction_message_report_success);
        Sparkling18Core.coreManager.transactionCore.setTransationCanceling(transaction);
        dispatchClose();
    }

    /**
     * ShowDialog
     */
    @Override
    public void showDialog() {
        // showDialog and closeDialog map the transaction flow's dialog requests onto this
        // fragment's loading indicator.
        showLoading("Pagamento in corso");
    }

    @Override
    public void closeDialog() {
        closeLoading();
    }
}
