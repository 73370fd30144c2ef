/*
 * Puts the wallet's cards in a RecyclerView inside a SwipeRefreshLayout and passes each card
 * action from the adapter to the matching method of the wallet logic. setLogicInterface must run
 * before setupViews, which builds the adapter from logic.hideItemActions(). setCreditCards needs
 * setupViews first, because it casts the adapter that setupViews creates.
 */
package com.dravitro.wallet.gui.layouts;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.adapters.VerticalCompactCreditCardsAdapter;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.WalletViewInterface;
import com.dravitro.wallet.gui.logic.AbsWalletLogicInterface;

import java.util.List;

/**
 * The wallet's cards as a vertical list with pull-to-refresh; a tap on a card's actions goes to the
 * wallet logic.
 */
public class VerticalWalletLayoutComponent extends LayoutComponent
        implements WalletViewInterface, SwipeRefreshLayout.OnRefreshListener, VerticalCompactCreditCardsAdapter.Listener {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Declared as a plain Adapter but assigned only in setupViews, always as a
     * VerticalCompactCreditCardsAdapter.
     */
    protected RecyclerView.Adapter recyclerAdapter;
    protected AbsWalletLogicInterface logic;

    @Override
    public void bindViews() {
        swipeRefreshLayout = bind(R.id.srl_refresh);
        recyclerView = bind(R.id.rv_card_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vertical_wallet;
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (AbsWalletLogicInterface) logic;
    }

    @Override
    public void setupViews(DataBundle data) {
        swipeRefreshLayout.setOnRefreshListener(this);
        // hideItemActions is read once, at setup, so later changes in the logic don't reach this
        // adapter.
        recyclerAdapter = new VerticalCompactCreditCardsAdapter(logic.hideItemActions(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * The cast holds only after setupViews; called earlier, the adapter is still null.
     */
    @Override
    public void setCreditCards(List<CreditCard> creditCards) {
        ((VerticalCompactCreditCardsAdapter) recyclerAdapter).setCreditCards(creditCards);
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning until the logic calls refreshCompleted.
        logic.refreshCreditCards(new AbsWalletFragment.RefreshListener() {
            @Override
            public void refreshCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each tap callback passes the card on unchanged to one logic method and does no work of its
     * own.
     */
    @Override
    public void onTapCreditCardDefault(CreditCard creditCard) {
        logic.setDefaultCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardDelete(CreditCard creditCard) {
        logic.deleteCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardEdit(CreditCard creditCard) {
        logic.editCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardRow(CreditCard creditCard) {
        logic.selectCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardUpdate(CreditCard creditCard) {
        logic.updateCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardVerify(CreditCard creditCard) {
        logic.verifyCreditCard(creditCard);
    }
}
