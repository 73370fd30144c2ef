package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.adapters.VerticalCompactCreditCardsAdapter;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.WalletViewInterface;
import com.dravitro.wallet.gui.logic.AbsWalletLogicInterface;

import java.util.List;

/**
 * Card list shown as a vertical RecyclerView with pull-to-refresh. Row taps and row actions go
 * straight to the logic.
 */
public class VerticalWalletLayoutComponent extends LayoutComponent implements SwipeRefreshLayout.OnRefreshListener, VerticalCompactCreditCardsAdapter.Listener, WalletViewInterface {
    protected Button bAddCard;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected View loadingInProgress;
    protected View loadingError;
    protected AbsWalletLogicInterface logic;
    protected VerticalCompactCreditCardsAdapter recyclerAdapter;

    @Override
    public void bindViews() {
        bAddCard = bind(R.id.b_add_card);
        swipeRefreshLayout = bind(R.id.swipe_refresh_layout);
        recyclerView = bind(R.id.instrument_list);
        loadingInProgress = bind(R.id.loading_in_progress);
        loadingError = bind(R.id.loading_error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vertical_instrument_list;
    }

    @Override
    public void setCreditCards(List<CreditCard> instruments) {
        // recyclerAdapter is created in setupViews, so this must not be called before it.
        recyclerAdapter.setCreditCards(instruments);
    }

    @Override
    public void onRefresh() {
        // The spinner stops only when the logic reports completion. The null check covers a layout
        // without the swipe view.
        logic.refreshCreditCards(new AbsWalletFragment.RefreshListener() {
            @Override
            public void refreshCompleted() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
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
        // The loading and error views are optional in the layout and always start hidden.
        if(loadingInProgress != null) {
            loadingInProgress.setVisibility(View.GONE);
        }
        if(loadingError != null) {
            loadingError.setVisibility(View.GONE);
        }
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // recycler view
        recyclerAdapter = new VerticalCompactCreditCardsAdapter(logic.hideItemActions(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerAdapter);
        // add card ux
        bAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The insert form receives the same bundle this screen was set up with.
                navigationController.push(InsertCreditCardFragment.class, data);
            }
        });
    }

    @Override
    public void onTapCreditCardRow(CreditCard creditCard) {
        logic.selectCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardEdit(CreditCard creditCard) {
        logic.editCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardUpdate(CreditCard creditCard) {
        logic.updateCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardVerify(final CreditCard creditCard) {
        // Verification runs only after the user confirms. The dialog is dismissed before the logic
        // is called.
        SpkDialog.create(context)
                .setTitle("Conferma")
                .setMessage(R.string.dlg_title_verify_card)
                .setPositiveButton(R.string.btn_proceed, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        logic.verifyCreditCard(creditCard);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new SpkDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        })
                .show();
    }

    @Override
    public void onTapCreditCardDefault(CreditCard creditCard) {
        logic.setDefaultCreditCard(creditCard);
    }

    @Override
    public void onTapCreditCardDelete(CreditCard creditCard) {
        logic.deleteCreditCard(creditCard);
    }


}
