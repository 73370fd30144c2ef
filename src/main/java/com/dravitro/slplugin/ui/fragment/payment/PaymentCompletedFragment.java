/*
 * Shows the final outcome page of a payment. setData reads the outcome flag and the two amounts
 * from the incoming bundle. onCreateView then tells the layout component to show either the
 * success state or the failure state. setData must run before the view is created for the flag to
 * take effect.
 */
package com.dravitro.slplugin.ui.fragment.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.slplugin.ui.layouts.PaymentCompletedLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

public class PaymentCompletedFragment extends FrameworkFragment<EmptyLogicInterface, PaymentCompletedLayoutComponent> {

    /**
     * Defaults to true, so a page built without data, or from a bundle lacking the key, shows
     * success.
     */
    private boolean transactionCompleted = true;
    private int newAmount = 0;
    private int oldAmount = 0;

    public PaymentCompletedFragment() {
        setName("Payment completed");
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new PaymentCompletedLayoutComponent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // view is the layout component held by FrameworkFragment, ready once super.onCreateView
        // has returned.
        if (transactionCompleted) {
            view.showTransactionSuccessful();
        } else {
            view.showTransactionFailed();
        }
        return v;
    }

    @Override
    public void setData(DataBundle data) {
        super.setData(data);
        // Each missing key falls back to its default: true for the flag and 0 for both amounts.
        transactionCompleted = data.getBoolean("transactionCompleted", true);
        oldAmount = data.getInteger("oldAmount", 0);
        newAmount = data.getInteger("newAmount", 0);
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {

    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return new EmptyLogicInterface() {
        };
    }


}
