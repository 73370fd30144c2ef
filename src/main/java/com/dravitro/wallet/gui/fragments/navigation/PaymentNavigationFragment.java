/*
 * Runs the payment of one transaction. newInstance stores the transaction id, the listener and an
 * empty DataBundle. On first run the host loads the transaction detail behind a loading indicator.
 * If the transaction is still TO_BE_AUTHORIZED, it is put into the host's data under "transaction"
 * and DefaultPayFragment is pushed with that same bundle. Any other status, or a failed request,
 * closes the host without pushing anything. Child messages are relayed to the listener unchanged.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.payment.DefaultPayFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentNavigationFragment
    extends NavigationFragment<EmptyLogicInterface, ViewInterface>
{
    /**
     * Set only by newInstance. If the fragment is created any other way the field stays 0, and
     * getTransactionDetail receives that 0.
     */
    private long idTransaction;

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ContainerLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Each child message, including whatever DefaultPayFragment sends, goes to the listener as
        // it is.
        getListener().onMessage(messageId, data);
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        // The loader opened here is closed in both callbacks, after their null checks and before
        // any branching.
        showLoading("Caricamento");
        Sparkling18Core.coreManager.transactionCore.getTransactionDetail(idTransaction, new Callback<ResponseTransactionDetail>() {
            public void success(ResponseTransactionDetail result) {
                Intrinsics.checkNotNullParameter(result, "result");
                closeLoading();
                // Two Transaction objects are built from the same response: one to read the status
                // and one to store in data. For example, a detail whose status is TO_BE_AUTHORIZED
                // leads to DefaultPayFragment, while any other status closes the host at once.
                if ((new Transaction(result.getTransaction())).getStatus() == TransactionStatus.TO_BE_AUTHORIZED) {
                    // data is used as a Map, so the transaction is written into the host's own
                    // bundle, which is then passed to the child. data must be non-null, and
                    // newInstance makes sure of that through setData.
                    Map dataMap = data;
                    Intrinsics.checkNotNullExpressionValue(dataMap, "data");
                    dataMap.put("transaction", new Transaction(result.getTransaction()));
                    Class fragment = DefaultPayFragment.class;
                    PaymentNavigationFragment thisInstance = PaymentNavigationFragment.this;
                    thisInstance.push(fragment, thisInstance.data);
                } else {
                    dispatchClose();
                }
            }

            public void failure(ErrorCode errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorCode, "errorCode");
                // A null errorCode or errorMessage throws at these checks, before closeLoading
                // runs.
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                closeLoading();
                dispatchClose();
            }
        });
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return new EmptyLogicInterface() {

        };
    }

    public static final PaymentNavigationFragment.Companion Companion = new Companion((DefaultConstructorMarker)null);

    public static final  class Companion {
        public final PaymentNavigationFragment newInstance(long idTransaction, FragmentListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            PaymentNavigationFragment fragment = new PaymentNavigationFragment();
            PaymentNavigationFragment instance = fragment;
            // The id is written straight into the private field, which the nested Companion class
            // can reach.
            instance.idTransaction = idTransaction;
            instance.setListener(listener);

            // Gives onFirstRun a bundle to hold the transaction before DefaultPayFragment is
            // pushed.
            instance.setData(new DataBundle());
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
