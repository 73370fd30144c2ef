/*
 * Shows the wallet's cards in a CardStack backed by a CreditCardAdapter, with a pull-to-refresh
 * wrapper, a loading bar and an error line. setupViews hides the loading bar and error line,
 * connects refresh and creates the adapter. setCreditCards then passes each list to that adapter,
 * so it must not be called before setupViews. A refresh asks the logic to reload and stops the
 * spinner when the logic reports completion.
 */
package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.adapters.CreditCardAdapter;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.WalletViewInterface;
import com.dravitro.wallet.gui.logic.AbsWalletLogicInterface;
import com.dravitro.wallet.gui.views.cardstack.CardStack;

import java.util.List;

public class WalletLayoutComponent extends LayoutComponent implements SwipeRefreshLayout.OnRefreshListener, WalletViewInterface {
    protected CardStack csCreditCards;
    protected SwipeRefreshLayout srlRefresher;
    protected ProgressBar pbLoading;
    protected TextView tvError;
    protected AbsWalletLogicInterface logic;
    protected CreditCardAdapter creditCardAdapter;

    @Override
    public void bindViews() {
        csCreditCards = bind(R.id.cs_credit_cards);
        srlRefresher = bind(R.id.srl_refresher);
        pbLoading = bind(R.id.pb_loading);
        tvError = bind(R.id.tv_error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card_list;
    }

    @Override
    public void setCreditCards(List<CreditCard> creditCards) {
        creditCardAdapter.setCreditCards(creditCards);
    }

    @Override
    public void onRefresh() {
        logic.refreshCreditCards(new AbsWalletFragment.RefreshListener() {
            @Override
            public void refreshCompleted() {
                // The refresher may be absent, as setupViews also allows, so the callback checks
                // it before stopping the spinner.
                if (srlRefresher != null) {
                    srlRefresher.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (AbsWalletLogicInterface)logic;
    }

    @Override
    public void setupViews(DataBundle data) {
        // The loading bar, error line and refresher are each checked for null before use, while
        // csCreditCards is used without a check and must be bound.
        if(pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
        if(tvError != null) {
            tvError.setVisibility(View.GONE);
        }
        if(srlRefresher != null) {
            srlRefresher.setOnRefreshListener(this);
        }
        // credit card stack
        creditCardAdapter = new CreditCardAdapter(context);
        csCreditCards.setAdapter(creditCardAdapter);
        csCreditCards.setForceLinear(true);

    }
}
