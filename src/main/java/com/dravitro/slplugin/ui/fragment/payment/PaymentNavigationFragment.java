/*
 * Hosts the payment flow as a stack of child pages inside fl_container and reacts to the messages
 * those pages send. On first run it checks the cached cards and fetches the transaction detail. It
 * pushes SlPayFragment only when the status is TO_BE_AUTHORIZED; otherwise it reports the outcome
 * to the listener, or closes when there is none. Message 4 (a page started) toggles the toolbar up
 * arrow and 5 opens card selection. 1000 (completed) clears the stack and shows
 * PaymentCompletedFragment, and 1001 (error) is routed by error code. The inherited data bundle is
 * shared state: it keeps the transaction stored on first run so that a wrong-PIN retry can rebuild
 * the pay page.
 */
package com.dravitro.slplugin.ui.fragment.payment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.interfaces.PaymentFragmentListener;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.slplugin.ui.iviews.PaymentNavigationViewInterface;
import com.dravitro.slplugin.ui.layouts.PaymentNavigationLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class PaymentNavigationFragment extends NavigationFragment<EmptyLogicInterface, PaymentNavigationViewInterface> {

    /**
     * The same object passed to setListener, kept with the plugin listener type to reach onSuccess
     * and the error callbacks. Wherever it is null, the flow falls back to dispatchClose.
     */
    private PaymentFragmentListener extendedListener;
    /**
     * Set only by newInstance and read on first run to fetch the transaction detail.
     */
    private Long idTransaction;

    public PaymentNavigationFragment() {
        super();
        setName("Payment Main");
    }

    /**
     * Fields are assigned before the null check, so a null id still throws
     * IllegalArgumentException and the half-built fragment is never returned.
     */
    public static PaymentNavigationFragment newInstance(Long idTransaction, PaymentFragmentListener listener) {
        PaymentNavigationFragment fragment = new PaymentNavigationFragment();
        fragment.idTransaction = idTransaction;
        fragment.setListener(listener);
        fragment.extendedListener = listener;
        if (idTransaction == null) throw new IllegalArgumentException();
        return fragment;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new PaymentNavigationLayoutComponent());
    }

    @Override
    protected void messageReceived(int what, final DataBundle bundle) {
        // Codes not handled here, and any other code, are ignored.
        switch (what) {

            // cambio carta richiesto
            case 5: {
                // The bundle comes from SlPayFragment.changeCard and is empty.
                push(SlSelectCreditCardFragment.class, bundle);
                break;
            }
            // fragment avviato: mostra la freccia indietro solo per alcune pagine
            case 4: {
                // Assumes the host activity is an AppCompatActivity, otherwise the cast throws; a
                // missing action bar is skipped.
                ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (supportActionBar != null) {
                    Object fragment = bundle.get("fragment");
                    // Only the card-insertion and authorization pages get the up arrow. Every
                    // other page that reports its start, including SlPayFragment and
                    // PaymentInProgressFragment, hides it.
                    if (fragment instanceof SlInsertCreditCardFragment || fragment instanceof SlAuthorizationFragment) {
                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                    } else {
                        supportActionBar.setDisplayHomeAsUpEnabled(false);
                    }
                }
                break;
            }
            // transazione completata
            case 1000: {
                // Records the outcome in the shared bundle before the stack is cleared.
                this.data.put("transactionCompleted", true);

                if (extendedListener != null) {
                    extendedListener.onSuccess();
                }

                // Clearing first leaves the completed page as the only entry on the stack.
                cleanNavigationStack();

                final DataBundle data = new DataBundle();
                data.put("transactionCompleted", true);
                // A fresh bundle carrying only the flag, so PaymentCompletedFragment shows success
                // with both amounts at 0.
                push(PaymentCompletedFragment.class, data);
                break;
            }
            // errore nella transazione
            case 1001: {
                // A missing error falls to the final else branch, which reports
                // onTransactionError(null).
                final TransactionError transactionError = (TransactionError) bundle.get("transactionError", null);
                if (transactionError != null) {
                    ErrorCode errorCode = transactionError.errorCode;
                    if (errorCode == ErrorCode.PINCODE_VALIDATION_FAILED) {
                        DataBundle pinCodeErrorData = new DataBundle();
                        // The event bundle is merged first and the shared data second. The shared
                        // data supplies the transaction stored in onFirstRun, which the re-pushed
                        // pay page needs.
                        pinCodeErrorData.putAll(bundle);
                        pinCodeErrorData.putAll(this.data);

                        push(SlPayFragment.class, pinCodeErrorData, true);

                        // The dialog opens over the newly pushed pay page, and because it cannot
                        // be cancelled it stays until OK is pressed.
                        SpkDialog dialog = SpkDialog.create(getActivity());
                        dialog.setMessage("Hai digitato un codice di verifica errato. Controlla e riprova per favore")
                                .setMessageColor(Color.RED)
                                .setPositiveButton("OK", new SpkDialog.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog alert) {
                                        alert.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();

                    } else if (errorCode == ErrorCode.USER_ID_LOCKED) {
                        // The flag goes into the event bundle, not into the shared data.
                        bundle.put("transactionCompleted", false);
                        if (extendedListener != null) {
                            // The server message is replaced with the localized lock text before
                            // the error is forwarded.
                            transactionError.message = getStringExt(R.string.user_locked_message);
                            extendedListener.onTransactionError(transactionError);
                        } else {
                            dispatchClose();
                        }
                    } else if (errorCode == ErrorCode.TRANSACTION_EXPIRED) {
                        if (extendedListener != null) {
                            extendedListener.onTransactionStatusError(TransactionStatus.EXPIRED);
                        } else {
                            dispatchClose();
                        }

                    } else if (errorCode == ErrorCode.CREDIT_CARD_CVV2_NOT_PRESENT) {
                        // nessuna azione
                    } else {
                        // Any other code, including one with no branch of its own, is forwarded
                        // unchanged; CREDIT_CARD_CVV2_NOT_PRESENT alone is ignored.
                        if (extendedListener != null) {
                            extendedListener.onTransactionError(transactionError);
                        } else {
                            dispatchClose();
                        }
                    }
                } else {
                    if (extendedListener != null) {
                        extendedListener.onTransactionError(null);
                    } else {
                        dispatchClose();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected int getContainerId() {
        // Child pages pushed by this navigation fragment are placed in this container.
        return R.id.fl_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enables options-menu callbacks before the base class builds the view.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        // Each branch below calls closeLoading before reporting or pushing, so the loader never
        // outlives the check.
        showLoading("Caricamento");
        // An empty card cache ends the flow with CREDIT_CARD_NOT_PRESENT and no network call.
        if (Sparkling18.get().getCachedCreditCards().size() != 0) {
            Sparkling18Core.coreManager.transactionCore.getTransactionDetail(idTransaction, new Callback<ResponseTransactionDetail>() {
                @Override
                public void failure(ErrorCode code, String errorMessage) {
                    closeLoading();
                    if (extendedListener != null) {
                        // An expired transaction is reported as a status, not an error. A locked
                        // user gets the localized message; any other code keeps the server text.
                        if (code == ErrorCode.TRANSACTION_EXPIRED) {
                            extendedListener.onTransactionStatusError(TransactionStatus.EXPIRED);
                        } else {
                            String msg = errorMessage;
                            if (code == ErrorCode.USER_ID_LOCKED) {
                                msg = getStringExt(R.string.user_locked_message);
                            }
                            extendedListener.onTransactionError(new TransactionError(code, msg));
                        }
                    } else {
                        dispatchClose();
                    }
                }

                @Override
                public void success(ResponseTransactionDetail response) {
                    closeLoading();
                    // An external status of -1 is treated as expired and is checked before the
                    // regular status.
                    if (new Transaction(response.getTransaction()).getExternalStatus() == -1) {

                        if (extendedListener != null) {
                            extendedListener.onTransactionStatusError(TransactionStatus.EXPIRED);
                        } else {
                            dispatchClose();
                        }

                        return;
                    }

                    // Each listed status ends the flow through the listener or dispatchClose. Only
                    // TO_BE_AUTHORIZED moves on to the pay page.
                    TransactionStatus status = new Transaction(response.getTransaction()).getStatus();
                    switch (status) {
                        case EXECUTED:
                        case REFUSED:
                        case CANCELLED:
                        case EXPIRED:
                        case BOOKED:
                        case NOT_AUTHORIZED_PROCESSING:
                        case AUTHORIZED_PROCESSING:
                        case UNDEFINED:
                            if (extendedListener != null) {
                                extendedListener.onTransactionStatusError(status);
                            } else {
                                dispatchClose();
                            }
                            break;
                        case TO_BE_AUTHORIZED:
                            DataBundle bundle = new DataBundle();
                            bundle.put("transaction", new Transaction(response.getTransaction()));
                            // The transaction is also kept in the shared bundle, where case 1001
                            // merges it back when the PIN is wrong.
                            data.putAll(bundle);
                            push(SlPayFragment.class, bundle);
                            break;
                    }
                }
            });
        } else {
            closeLoading();

            if (extendedListener != null) {
                extendedListener.onTransactionError(new TransactionError(ErrorCode.CREDIT_CARD_NOT_PRESENT, "Devi aggiungere una carta al tuo wallet per procedere con il pagamento."));
            } else {
                dispatchClose();
            }
        }
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return new EmptyLogicInterface() {
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar is set up again on every start, after the view exists.
        view.setupToolbar((AppCompatActivity) getActivity());
    }



}
