/*
 * Shows the details of a single transaction and lets the user refresh it, open its bill, and start
 * payment or reporting flows. The transaction id, the API choice and the locale come from the
 * fragment arguments. dispatchTransactionModelUpdate fetches the detail from the shared
 * transaction core through one of two endpoints. On success it stores a new Transaction and asks
 * the view to redraw; on failure it closes the host activity. Reloads are triggered on resume, by
 * the core's model listener, by a refresh broadcast while resumed and by the swipe gesture, and
 * the loading flag keeps one detail request in flight at a time.
 */
package com.dravitro.wallet.optui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.api.messages.requests.ReportAbuse;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.activities.PayActivity;
import com.dravitro.wallet.gui.dialogs.PincodeDialog;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.iviews.TransactionDetailViewInterface;
import com.dravitro.wallet.optui.layouts.TransactionDetailLayoutComponent;
import com.dravitro.wallet.optui.logic.TransactionDetailLogicInterface;

import java.text.DateFormat;

public class TransactionDetailFragment
        extends FrameworkFragment<TransactionDetailLogicInterface, TransactionDetailViewInterface>
        implements TransactionDetailLogicInterface, TransactionCoreInterface.TransactionModelListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key for a boolean that selects the table-transaction endpoint; when it is absent
     * the value is false and the older detail endpoint is used.
     */
    public static final String EXTRA_USE_NEW_TRANSACTION_API = "useNewTransactionApi";

    /**
     * Argument key for the locale string, which is passed only to the table-transaction endpoint
     * and defaults to IT when absent.
     */
    public static final String EXTRA_LOCALE = "locale";

    /**
     * Short date plus short time in the device's default locale, handed to the view for formatting
     * transaction timestamps.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /**
     * Null until the first successful detail response, and replaced by a fresh object on every
     * later success.
     */
    private Transaction transaction;

    private boolean useNewTransactionDetailApi;

    /**
     * Set only through newInstance and used to ask for authorization before a report is sent.
     */
    private AuthorizationHandlerInterface handler;

    /**
     * True from the moment a detail request is sent until its success or failure callback runs;
     * while it is true, further reload requests are dropped.
     */
    private boolean loading;

    /**
     * Reloads only when the extra names the transaction entity and a loaded transaction's status
     * is not marked finalState. A settled transaction is therefore not fetched again, and nothing
     * happens before the first load.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String entity = intent.getStringExtra("com.dravitro.ppt.extra.entity");

            if (entity.equals("com.dravitro.ppt.entity.transaction") && transaction != null && !transaction.getStatus().finalState) {
                dispatchTransactionModelUpdate();
            }
        }
    };

    public TransactionDetailFragment() {
        setName("TransactionDetail");
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Registering here and removing in onDestroyView keeps the core from calling
        // dispatchTransactionModelUpdate while no view exists.
        Sparkling18Core.coreManager.transactionCore.addListener(this);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from another screen shows the current state.
        dispatchTransactionModelUpdate();
        // The receiver is only active between onResume and onPause. The unregister call in onPause
        // must stay paired with this one, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.dravitro.ppt.intent.refresh"));
        super.onResume();
    }

    @Override
    public void onPause() {
        getContext().unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Sparkling18Core.coreManager.transactionCore.removeListener(this);
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Injects the authorization handler straight into the field; the transaction id and options
     * are read later from the arguments bundle, which has to be set separately.
     */
    public static TransactionDetailFragment newInstance(AuthorizationHandlerInterface handler) {
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void showBill() {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ShowBill", "SPKTransactionDetail",
                "Tapped the button to show the bill pdf");
        // Needs a loaded transaction; the bill URL is handed to whatever app handles ACTION_VIEW
        // for it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(transaction.getBillUrl()));
        startActivity(i);
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {

    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new TransactionDetailLayoutComponent());
    }

    @Override
    protected TransactionDetailLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void onRefresh() {
        // Hides the swipe spinner at once and shows the view's own updating indicator in its
        // place.
        view.setRefreshing(false);
        view.setUpdating(true);
        // Asks the core to reload its transactions; the detail is fetched again after a fixed two
        // seconds, not on a completion callback.
        Sparkling18Core.coreManager.transactionCore.forceTransactionsRefresh();

        // A Handler built without a Looper binds to the current thread's Looper, here the main
        // thread, so the runnable may touch the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTransactionModelUpdate();
                view.setUpdating(false);
            }
        }, 2000);
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return this;
    }

    // //////////////////////////////////////////////////////////////////
    // // RETRIEVE TRANSACTION DETAILS ////////////////////////////////
    // //////////////////////////////////////////////////////////////////
    @Override
    public void dispatchTransactionModelUpdate() {
        // Any loading dialog is dismissed first, even when the call returns early because a
        // request is already running.
        closeLoading();

        // Drops overlapping calls from resume, broadcasts, the model listener and swipe refresh
        // while one request is pending.
        if (loading)
            return;

        loading = true;

        // The id must have been stored as a Long under this key; a missing value unboxes null and
        // throws NullPointerException.
        long transactionId = (Long) getArguments().get("com.dravitro.ppt.extra.transactionid");
        useNewTransactionDetailApi = getArguments().getBoolean(EXTRA_USE_NEW_TRANSACTION_API, false);
        String locale = getArguments().getString(EXTRA_LOCALE, "IT");

        // For example, arguments with id 42 and no flag take the older endpoint, which returns
        // both the transaction and its credit card. With the flag set, the table endpoint is
        // called with id 42 and the locale, which is IT unless given.
        if (useNewTransactionDetailApi) {
            // getTableTransactionDetail
            Sparkling18Core.coreManager.transactionCore.getTableTransactionDetail(transactionId, locale,
                    new Callback<ResponseGetTableTransaction>() {

                        @Override
                        public void failure(ErrorCode responseCode, String message) {
                            closeLoading();
                            loading = false;
                            // Without a transaction the screen has nothing to show, so after the
                            // message the host activity is closed, provided the fragment is still
                            // attached.
                            showToast(message);

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void success(ResponseGetTableTransaction result) {
                            closeLoading();
                            loading = false;

                            // Only the transaction part of the table response is wrapped; no
                            // credit card is attached on this path.
                            transaction = new Transaction(result.getTransaction());

                            // Runs after the field is assigned, so any call back to getTransaction
                            // from the view returns the new data.
                            view.prepareView();
                        }
                    });
        } else {
            // getTransactionDetail
            Sparkling18Core.coreManager.transactionCore.getTransactionDetail(transactionId,
                    new Callback<ResponseTransactionDetail>() {

                        @Override
                        public void failure(ErrorCode responseCode, String message) {
                            closeLoading();
                            loading = false;
                            showToast(message);

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void success(ResponseTransactionDetail result) {
                            closeLoading();
                            loading = false;
                            // This path combines the transaction with the card returned alongside
                            // it.
                            transaction = new Transaction(result.getTransaction(), result.getCreditCard());
                            view.prepareView();
                        }
                    });
        }
    }

    // ////////////////////////////////////////////////////
    // // TRANSACTION ACTIONS
    // ////////////////////////////////////////////////////

    private void approveTransaction() {
        // A transaction that starts a recurring payment first needs an explicit confirmation in a
        // dialog; any other goes straight to payment.
        if (transaction.isStartRecurringPayment()) {
            confirmRecurringPayment();
        } else {
            beginPayment();
        }
    }

    private void beginPayment() {
        // Skipped when detached, since the Intent needs the activity as its Context.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            // The whole transaction travels as an extra, so Transaction has to be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra("com.dravitro.ppt.extra.transaction", transaction);
            startActivity(intent);
        }
    }

    @SuppressLint("InflateParams")
    private void confirmRecurringPayment() {
        // Carico il layout ed inizializzo l'AlertDialog.Builder
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Inflated with a null parent because the AlertDialog supplies its own container,
            // which is why the lint warning is suppressed.
            View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null);

            if (dialogLayout != null) {
                // imposto i testi di titolo e corpo
                TextView textTitle = (TextView) dialogLayout.findViewById(R.id.text_title);
                textTitle.setText(getResources().getString(R.string.dlg_title_recurring));
                TextView textBody = (TextView) dialogLayout.findViewById(R.id.text_message);
                textBody.setText(getResources().getString(R.string.dlg_text_recurring));

                builder.setView(dialogLayout);

                // Created before the button listeners are attached so that both can dismiss it; OK
                // then starts payment, and Cancel only closes the dialog.
                final AlertDialog dialog = builder.create();

                Button buttonOk = (Button) dialogLayout.findViewById(R.id.button_ok);
                buttonOk.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        beginPayment();
                    }
                });

                Button buttonCancel = (Button) dialogLayout.findViewById(R.id.button_cancel);
                buttonCancel.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Visualizzo l'AlertDialog
                dialog.show();
            }
        }
    }

    private void confirmReportTransaction(final RefuseType refuseType) {
        // Only onComplete goes on to send the report; a PIN error is shown as a toast and a cancel
        // does nothing.
        handler.show(new AuthorizationListener() {
            @Override
            public void onComplete(final AuthorizationCode authorizationCode) {
                executeReportTransaction(refuseType, authorizationCode);
            }

            @Override
            public void onPinError(String error) {
                showToast(error);
            }

            @Override
            public void onCancel() {

            }
        });

        new PincodeDialog(getActivity(), R.string.frg_picker_title_pin,
                new PincodeDialog.PincodeDialogListener() {

                    @Override
                    public void onPincode(Pin pin) {
                        // TODO NON ANCORA GESTITO
                    }
                }).show();
    }

    private void executeReportTransaction(RefuseType refuseType, AuthorizationCode authorizationCode) {
        // The wait dialog stays up until either callback closes it.
        showLoading(R.string.dlg_wait_text_transaction_refuse);

        // Carries the transaction id, the refusal code, a fixed GENERIC reason and the
        // authorization obtained earlier.
        ReportAbuse reportAbuse = new ReportAbuse(transaction.getId(), refuseType.code, "GENERIC", authorizationCode);

        reportAbuse.execute(getContext(), new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode responseCode, String message) {
                closeLoading();
                showToast(message);
            }

            @Override
            public void success(ApiResponse result) {
                closeLoading();
                showToast(R.string.frg_transaction_message_report_success);
                // Once the server accepts the report, the core is told to mark this transaction as
                // canceling.
                Sparkling18Core.coreManager.transactionCore.setTransationCanceling(transaction);
            }
        });
    }
}
