/*
 * Shows the wallet's cards in a pull-to-refresh list. A pair of empty-state messages and an
 * add-card button are visible only when there are no cards. Toolbar items open card insertion, go
 * back or close, or forward save and edit actions to the top fragment. bindViews must run before
 * setupViews, which wires listeners to the bound views and builds the list adapter.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.adapters.VerticalCompactCreditCardsAdapter;
import com.dravitro.wallet.gui.layouts.VerticalWalletLayoutComponent;

import java.util.List;

public class SlWalletLayoutComponent extends VerticalWalletLayoutComponent implements SwipeRefreshLayout.OnRefreshListener {

    //XML elements
    private TextView tvMessage1;
    private TextView tvMessage2;
    private Button bAddCard;

    @Override
    public void bindViews() {
        tvMessage1 = bind(R.id.tv_message_1);
        tvMessage2 = bind(R.id.tv_message_2);
        bAddCard = bind(R.id.b_add_card);
        // These assign inherited fields that setupViews then configures.
        swipeRefreshLayout = bind(R.id.srl_refresh);
        recyclerView = bind(R.id.rv_card_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_wallet;
    }

    @Override
    public boolean optionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.add_card) {
            // The add-card screen receives the navigation's current data, whereas the empty-state
            // button passes the data given to setupViews.
            navigationController.push(SlInsertCreditCardFragment.class, navigationController.getData());
            return true;
        }
        else if (item.getItemId() == android.R.id.home) {
            //try to go back
            if (!navigationController.back()) {
                //cannot go back, must close
                navigationController.close();
            }

            // Handled on both paths: going back when possible, else closing the navigation.
            return true;
        }
        else if (item.getItemId() == R.id.save_card) {
            // Forwards message code 2 to the fragment on top of the navigation stack, and 3 for
            // the edit item below; that fragment decides what each code does.
            navigationController.sendStackTopMessage(2);
            return true;
        }
        else if (item.getItemId() == R.id.edit_card) {
            navigationController.sendStackTopMessage(3);
            return true;
        }

        // Unmatched items return false so other handlers can process them.
        return false;
    }

    @Override
    public void setCreditCards(List<CreditCard> creditCards) {
        // The superclass update runs first; then the empty-state views are shown only for a null
        // or empty list.
        super.setCreditCards(creditCards);

        if (creditCards != null && creditCards.size() > 0) {
            tvMessage1.setVisibility(View.GONE);
            tvMessage2.setVisibility(View.GONE);
            bAddCard.setVisibility(View.GONE);
        }
        else {
            tvMessage1.setVisibility(View.VISIBLE);
            tvMessage2.setVisibility(View.VISIBLE);
            bAddCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupViews(DataBundle data) {
        swipeRefreshLayout.setOnRefreshListener(this);

        bAddCard.setOnClickListener(v -> navigationController.push(SlInsertCreditCardFragment.class, data));

        // The adapter is built with the logic's flag for hiding item actions and this component as
        // its second argument, then given white and gray colors.
        recyclerAdapter = new VerticalCompactCreditCardsAdapter(logic.hideItemActions(), this);
        ((VerticalCompactCreditCardsAdapter) recyclerAdapter).setFirstColor(ContextCompat.getColor(context, R.color.white));
        ((VerticalCompactCreditCardsAdapter) recyclerAdapter).setSecondColor(ContextCompat.getColor(context, R.color.sl_gray_background));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerAdapter);
    }

}
