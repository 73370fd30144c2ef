/*
 * The pay page inside PaymentNavigationFragment, filling DefaultPayFragment's hooks with plugin
 * layouts, dialogs and navigation. A card change becomes message 5 to the navigation controller. A
 * PIN request pushes SlAuthorizationFragment; once a code arrives, the stack is cleared and
 * PaymentInProgressFragment is shown with this page's data. Reporting abuse also goes through the
 * PIN page and then sends a ReportAbuse request, whose result reaches the base class through
 * reportSuccess, reportError or reportCancel.
 */
package com.dravitro.slplugin.ui.fragment.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dravitro.slplugin.ui.dialogs.SlInsertCvvDialog;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.layouts.SlPayLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.api.messages.requests.ReportAbuse;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.fragments.impl.payment.DefaultPayFragment;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;

public class SlPayFragment extends DefaultPayFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any outcome flag carried in with the bundle, such as the merged bundle pushed
        // after a wrong PIN.
        data.remove("transactionCompleted");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A card passed in the data takes priority over the current selection. It is set before
        // super builds the layout.
        setSelectedCreditCard((CreditCard) data.get("creditCard", selectedCard));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The local bundle shadows the data field, so the page's own data is not sent.
        DataBundle data = new DataBundle();
        data.put("fragment", this);
        // 4: fragment avviato
        navigationController.sendMessage(4, data);
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlPayLayoutComponent());
    }

    @Override
    public void changeCard() {
        // The navigation fragment answers code 5 by pushing SlSelectCreditCardFragment with this
        // empty bundle.
        DataBundle data = new DataBundle();
        // 5: cambio carta richiesto
        navigationController.sendMessage(5, data);
    }

    @Override
    public void askCv2(final Transaction transaction, final CreditCard creditCard, final Cv2Listener cv2Listener) {
        // The dialog is labelled with the card alias.
        final SlInsertCvvDialog cvvDialog = new SlInsertCvvDialog(getActivity(), creditCard.getAlias());
        cvvDialog.setListener(new SlInsertCvvDialog.OnCvvDialogClosedListener() {
            @Override
            public void dispatchCvvDialogClosed() {
                String cvv = cvvDialog.getCvv();
                // The typed CVV goes to the listener before the dialog is dismissed.
                cv2Listener.onCv2(cvv, false);
                cvvDialog.dismiss();
            }
        });
        // With both cancel paths disabled, the dialog closes only through the listener above, so a
        // CVV is always delivered.
        cvvDialog.setCancelable(false);
        cvvDialog.setCanceledOnTouchOutside(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cvvDialog.show();
    }

    @Override
    public void askPin(Transaction transaction, final AuthorizationListener authorizationListener) {
        DataBundle data = new DataBundle();
        // The PIN request sets both return flags; the report flow below sets only backOnFailure.
        data.put("backOnCompletion", true);
        data.put("backOnFailure", true);
        data.put("listener", new AuthorizationFragment.Listener() {

            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                // The code reaches the listener first, then the stack is rebuilt with only the
                // in-progress page. That page receives SlPayFragment.this.data, not the local
                // bundle.
                authorizationListener.onComplete(authorizationCode);
                navigationController.cleanNavigationStack();
                navigationController.push(PaymentInProgressFragment.class, SlPayFragment.this.data, false);
            }

            @Override
            public void onCancel() {
            }
        });
        navigationController.push(SlAuthorizationFragment.class, data);
    }

    @Override
    public void reportTransaction(final RefuseType refuseType) {


        DataBundle data = new DataBundle();
        data.put("backOnFailure", true);
        data.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                // Uses the transaction held by the base class and a fixed "GENERIC" reason, and
                // hands the outcome to the base class hooks.
                new ReportAbuse(transaction.getId(), refuseType.code, "GENERIC", authorizationCode)
                        .execute(getContext(), new Callback<ApiResponse>() {
                            @Override
                            public void failure(ErrorCode errorCode, String errorMessage) {
                                reportError(errorMessage, errorCode);
                            }

                            @Override
                            public void success(ApiResponse response) {
                                reportSuccess();
                            }
                        });
            }

            @Override
            public void onCancel() {
                reportCancel();
            }
        });
        navigationController.push(SlAuthorizationFragment.class, data);
    }
}
