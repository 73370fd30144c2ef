/*
 * Transaction detail screen. bindViews looks up the views. setupViews then configures the two card
 * lists and pull-to-refresh from the logic, so setLogicInterface must come before it. prepareView
 * reads the current transaction from the logic and fills status colour, amount, id, date, a merged
 * list of payment cards, description, shipping cost, address and the bill button. setRefreshing
 * and setUpdating toggle the swipe spinner and a separate update indicator, which the logic drives
 * independently.
 */
package com.dravitro.wallet.optui.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.TransactionDetailCard;
import com.dravitro.wallet.gui.adapters.RecyclerAdapter;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.interfaces.RecyclerViewListener;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.iviews.TransactionDetailViewInterface;
import com.dravitro.wallet.optui.logic.TransactionDetailLogicInterface;

import java.util.ArrayList;
import java.util.Currency;

public class TransactionDetailLayoutComponent extends LayoutComponent implements TransactionDetailViewInterface {

  /**
   * Set by setLogicInterface. setupViews and prepareView both call it, so it must be set before
   * either runs.
   */
  private TransactionDetailLogicInterface logic;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView showcaseRecyclerView;
  private RecyclerView cardRecyclerView;
  private ScrollView scrollView;
  private View updateIndicator;
  private View layoutPayment;
  private View layoutAddress;
  private View layoutShippingAmount;
  /**
   * Shown only when the transaction has a bill URL; its click delegates to logic.showBill.
   */
  private Button showBill;

  @Override
  public void setupViews(DataBundle data) {
    // Two separate managers are needed, because a RecyclerView LayoutManager can be attached to
    // only one RecyclerView at a time.
    LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
    LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);

    showcaseRecyclerView.setNestedScrollingEnabled(true);
    showcaseRecyclerView.setHasFixedSize(true);
    showcaseRecyclerView.setLayoutManager(layoutManager1);

    cardRecyclerView.setNestedScrollingEnabled(true);
    cardRecyclerView.setHasFixedSize(true);
    cardRecyclerView.setLayoutManager(layoutManager2);
    // The logic supplies the refresh listener, so it must already be set here.
    swipeRefreshLayout.setOnRefreshListener(logic.getOnRefreshListener());
    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

      @Override
      public void onScrollChanged() {
        // Pull-to-refresh is allowed only when the scroll view is at the very top. At a scrollY of
        // 120, for example, it is disabled, so a downward swipe scrolls the content instead of
        // refreshing.
        if (scrollView.getScrollY() == 0) {
          swipeRefreshLayout.setEnabled(true);
        } else {
          swipeRefreshLayout.setEnabled(false);
        }
      }
    });
  }

  @Override
  public void bindViews() {
    showcaseRecyclerView = bind(R.id.list_item_transaction);
    cardRecyclerView = bind(R.id.list_item_transaction_card);
    layoutPayment = bind(R.id.layout_payment);
    layoutAddress = bind(R.id.layout_address);
    layoutShippingAmount = bind(R.id.layout_shipping_amount);
    showBill = bind(R.id.show_bill);
    swipeRefreshLayout = bind(R.id.swipe_refresh_layout);
    scrollView = bind(R.id.scrollView);
    updateIndicator = bind(R.id.layout_update_indicator);

  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_transaction_detail;
  }

  @Override
  public void setLogicInterface(LogicInterface logic) {
    this.logic = (TransactionDetailLogicInterface) logic;
  }

  @Override
  public void setRefreshing(boolean active) {
    swipeRefreshLayout.setRefreshing(active);
  }

  @Override
  public void setUpdating(boolean active) {
    // GONE also removes the indicator from layout, rather than leaving empty space.
    if (active) {
      updateIndicator.setVisibility(View.VISIBLE);
    } else {
      updateIndicator.setVisibility(View.GONE);
    }
  }

  @Override
  public void prepareView() {

    // If no root is inflated yet, nothing is bound or populated.
    if (root == null) {
      return;
    }

    Transaction transaction = logic.getTransaction();

    final TextView textStatus = bind(R.id.text_status);
    textStatus.setText(transaction.getStatus().toSingularString(context));
    int colorId;
    // EXECUTED gives green and shows payment and address. REFUSED, EXPIRED and CANCELLED give red
    // and hide both. Any other status gives grey and shows both.
    switch (transaction.getStatus()) {
      case EXECUTED:
        colorId = R.color.spk_green;
        shouldShowPayment(true);
        shouldShowAddress(true);
        break;
      case REFUSED:
      case EXPIRED:
      case CANCELLED:
        colorId = R.color.spk_red;
        shouldShowPayment(false);
        shouldShowAddress(false);
        break;
      default:
        colorId = R.color.spk_gray_action_bar_separator2;
        shouldShowPayment(true);
        shouldShowAddress(true);
        break;
    }
    final View layoutStatus = bind(R.id.layoutStatus);
    // getColor resolves the chosen resource id into the actual colour value for the background.
    layoutStatus.setBackgroundColor(context.getResources().getColor(colorId));

    final TextView textMerchant = bind(R.id.text_merchant);
    textMerchant.setText(transaction.getMerchantName());

    // The amount is split into whole part, decimal part and currency symbol, each placed in its
    // own TextView.
    CurrencyUtils.FormattedAmount formattedAmount = CurrencyUtils.formatAmount(transaction.getAmount(),
            transaction.getCurrency());
    final TextView textAmount = bind(R.id.text_amount);
    textAmount.setText(formattedAmount.getAmount());
    final TextView textAmountDecimals = bind(R.id.text_amount_decimals);
    textAmountDecimals.setText(formattedAmount.getDecimals());
    final TextView textCurrency = bind(R.id.text_currency);
    textCurrency.setText(formattedAmount.getSymbol());

    final TextView textTransactionId = bind(R.id.text_transaction_id);
    textTransactionId.setText(String.valueOf(transaction.getId()));

    final TextView textTimeStamp = bind(R.id.text_timestamp);
    // The date pattern comes from the logic, so this screen and the logic share one format.
    textTimeStamp.setText(logic.getDateFormat().format(transaction.getCreationDate()));

    ArrayList<TransactionDetailCard> creditCardList = transaction.getCreditCardList();
    ArrayList<TransactionDetailCard> couponList = transaction.getCouponList();
    ArrayList<TransactionDetailCard> loyaltyList = transaction.getLoyaltyList();
    // Order is credit cards, then coupons, then loyalty cards. Adapter positions index straight
    // into this merged list.
    final ArrayList<TransactionDetailCard> allCardList = new ArrayList<>();
    allCardList.addAll(creditCardList);
    allCardList.addAll(couponList);
    allCardList.addAll(loyaltyList);
    // The listener builds and binds the card rows. Each call to prepareView creates a fresh
    // adapter over a fresh merged list.
    final RecyclerAdapter cardAdapter = new RecyclerAdapter(allCardList, cardRecyclerView, 0, new RecyclerViewListener() {

      @Override
      public void onLoadMore() {

      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Only view type 1 inflates a card row; for any other type this returns null.
        if (viewType == 1) {
          View v1 = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.list_item_transaction_card, parent, false);
          viewHolder = new CardViewHolder(v1);
        }
        return viewHolder;
      }

      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check skips binding for any holder that is not a card row.
        if (holder instanceof CardViewHolder) {

          // The size and null checks skip binding when the list is empty or the entry is null.
          if (allCardList.size() > 0) {
            TransactionDetailCard item = allCardList.get(position);
            if (item != null) {
              CardViewHolder cardViewHolder = (CardViewHolder) holder;
              cardViewHolder.tvAlias.setText(item.getAlias());
              final String pan = item.getPan();
              // The PAN is hidden when absent. Because holders are recycled, explicitly setting
              // GONE keeps a previous row's PAN from showing.
              if (pan != null) {
                cardViewHolder.tvPan.setVisibility(View.VISIBLE);
                cardViewHolder.tvPan.setText(pan);
              } else {
                cardViewHolder.tvPan.setVisibility(View.GONE);
              }

              // The card's raw amount is first scaled by its decimal digit count through
              // parseAmount, then formatted. The currency string must be a code that
              // Currency.getInstance accepts, or it throws.
              CurrencyUtils.FormattedAmount formattedAmount1 =
                      CurrencyUtils
                              .formatAmount(
                                  CurrencyUtils.parseAmount(item.getAmount(), item.getDecimalDigits()),
                                  Currency.getInstance(item.getCurrency()));
              cardViewHolder.tvAmount.setText(formattedAmount1.getAmount());
              cardViewHolder.tvDecimal.setText(formattedAmount1.getDecimals());
              cardViewHolder.tvCurrency.setText(formattedAmount1.getSymbol());
            }
          }
        }
      }

      // Field initializers run after super(v), so itemView is already set when these lookups
      // happen.
      class CardViewHolder extends RecyclerView.ViewHolder {

        TextView tvAlias = (TextView) itemView.findViewById(R.id.text_alias);
        TextView tvPan = (TextView) itemView.findViewById(R.id.text_pan);
        TextView tvAmount = (TextView) itemView.findViewById(R.id.text_amount_card);
        TextView tvCurrency = (TextView) itemView.findViewById(R.id.text_currency_card);
        TextView tvDecimal = (TextView) itemView.findViewById(R.id.text_amount_decimals_card);
        ImageView tvImage;

        public CardViewHolder(View v) {
          super(v);

          v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
        }
      }
    });
    cardRecyclerView.setAdapter(cardAdapter);
    // Notifying after setAdapter makes the list draw the merged cards right away.
    cardAdapter.notifyDataSetChanged();

    // The showcase list is always hidden here, and the description text is shown in its place.
    showcaseRecyclerView.setVisibility(View.GONE);
    bind(R.id.text_description).setVisibility(View.VISIBLE);
    final TextView textDescription = bind(R.id.text_description);
    textDescription.setText(transaction.getDescription());

    // The shipping row appears only when a ship amount exists. Its price text is the symbol, a
    // space, then the whole and decimal parts joined directly.
    if (transaction.getShipAmount() != null) {
      layoutShippingAmount.setVisibility(View.VISIBLE);

      CurrencyUtils.FormattedAmount shipPrice = CurrencyUtils.formatAmount(transaction.getShipAmount().getAmount(),
              transaction.getShipAmount().getCurrency());
      String productPrice = shipPrice.getSymbol()+" "+shipPrice.getAmount()+shipPrice.getDecimals();
      TextView shippingAmountText= bind(R.id.text_price);
      shippingAmountText.setText(productPrice);
      TextView tvName= bind(R.id.text_name);
      // The label is set as a literal string, not from string resources.
      tvName.setText("Costi di Spedizione");

    } else {
      layoutShippingAmount.setVisibility(View.GONE);
    }

    // This check sets layoutAddress visibility again, so the final address visibility follows
    // whether a shipping address exists, not the status switch above.
    if (transaction.getShippingAddressMarketplace() != null) {
      layoutAddress.setVisibility(View.VISIBLE);
      final TextView textName = bind(R.id.text_shipping_name);
      textName.setText(transaction.getShippingAddressMarketplace().getRecipientName());
      final TextView textAddress = bind(R.id.text_shipping_address);
      textAddress.setText(transaction.getShippingAddressMarketplace().toFullAddress());

    } else {
      layoutAddress.setVisibility(View.GONE);
    }

    // With a bill URL, the button is made visible and gets a listener.
    if (transaction.getBillUrl() == null) {
      showBill.setVisibility(View.GONE);
    } else {
      showBill.setVisibility(View.VISIBLE);
      showBill.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logic.showBill();
        }
      });
    }
  }

  @Override
  public void shouldShowPayment(boolean show) {
    // Hiding uses GONE, so the payment section takes no space.
    if (show) {
      layoutPayment.setVisibility(View.VISIBLE);
    } else {
      layoutPayment.setVisibility(View.GONE);
    }
  }

  @Override
  public void shouldShowAddress(boolean show) {
    // prepareView may later override this visibility based on the shipping address.
    if (show) {
      layoutAddress.setVisibility(View.VISIBLE);
    } else {
      layoutAddress.setVisibility(View.GONE);
    }

  }
}
