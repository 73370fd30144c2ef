/*
 * Shows the wallet's credit cards in a vertical layout by overriding the base class's refresh and
 * delete hooks. Each hook calls the superclass first. The refresh-started and delete-started hooks
 * then show a loading message, and the completed, failed and cancelled hooks close it. Only a
 * completed refresh also passes the card list to the view.
 */
package com.dravitro.wallet.gui.fragments.impl.wallet;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.iviews.WalletViewInterface;
import com.dravitro.wallet.gui.layouts.VerticalWalletLayoutComponent;

import java.util.List;

public class VerticalWalletFragment
        extends AbsWalletFragment<WalletViewInterface>
{
    public VerticalWalletFragment()
    {
        super();

        this.setName("WalletFragment");
    }

    @Override
    protected void createLayoutComponent()
    {
        this.setLayoutComponent(new VerticalWalletLayoutComponent());
    }

    @Override
    protected void refreshStarted()
    {
        super.refreshStarted();

        this.showLoading("Caricamento carte di credito...");
    }

    @Override
    protected void refreshCompleted(List<CreditCard> creditCards)
    {
        super.refreshCompleted(creditCards);

        this.closeLoading();

        // The list reaches the view only after super.refreshCompleted has run and the loader is
        // closed. A refresh failure leaves the view's current list as it is.
        this.view.setCreditCards(creditCards);
    }

    @Override
    protected void refreshFailure(ErrorCode errorCode, String errorMessage)
    {
        super.refreshFailure(errorCode, errorMessage);

        this.closeLoading();
    }

    @Override
    protected void deleteStarted()
    {
        super.deleteStarted();

        this.showLoading("Rimozione carta di credito...");
    }

    @Override
    protected void deleteCancelled()
    {
        super.deleteCancelled();

        this.closeLoading();
    }

    @Override
    protected void deleteCompleted(CreditCard result)
    {
        // Completing a delete does not touch the view's list here; the list in the view changes
        // only when a refresh completes.
        super.deleteCompleted(result);

        this.closeLoading();
    }

    @Override
    protected void deleteFailure(ErrorCode errorCode, String errorMessage)
    {
        super.deleteFailure(errorCode, errorMessage);

        this.closeLoading();
    }

    public static VerticalWalletFragment newInstance()
    {
        // Hosted straight by an activity: the flags onCreateView reads keep their defaults.
        VerticalWalletFragment fragment = new VerticalWalletFragment();
        fragment.setData(new DataBundle());
        return fragment;
    }
}
