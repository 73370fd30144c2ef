/*
 * Drives the payment screen. It shows the transaction's merchant, amount, id and creation time,
 * keeps a selected card in step with the card list and the local card store, and asks the logic to
 * pay when the slide control finishes. The logic passed to setLogicInterface must be in place
 * before setupViews or setCreditCardFromList run, since both read or write its transaction and
 * selected card. The payment callbacks close the loading indicator, then show a success or failure
 * TransactionDialog whose dismissal closes the navigation. When the customization flag is false,
 * they close the navigation at once instead.
 */
package com.dravitro.slplugin.ui.layouts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.dialogs.RefuseTransactionDialog;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.layouts.PayLayoutComponent;
import com.dravitro.wallet.gui.logic.PayLogicInterface;
import com.dravitro.wallet.gui.views.SlideToPayView;
import com.dravitro.wallet.transactions.utils.TransactionError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Each view field stays null until bindViews runs.
 */
public class SlPayLayoutComponent extends PayLayoutComponent {


    protected View vMasterpassBackground;

    protected TextView tvMerchant;
    protected TextView tvAmount;
    protected TextView tvTransactionIdText;
    protected TextView tvTransactionId;
    protected TextView tvTimestamp;
    protected TextView tvPayWith;
    protected TextView tvAlias;
    protected TextView tvPan;
    protected TextView tvNoCard;
    protected ImageView ivCardIcon;
    protected ImageView ivMasterpass;
    protected SlideToPayView stpPay;
    protected View vChangeCard;

    /**
     * Used to keep track if there's a dialog
     */
    public TransactionDialog transactionDialog;

    /**
     * The logic attached to this layout
     */
    private PayLogicInterface logic;

    @Override
    public void bindViews() {
        // Must run before setupViews, which attaches listeners to vChangeCard and stpPay and
        // writes to the text views.
        vChangeCard = bind(R.id.v_change_card);
        vMasterpassBackground = bind(R.id.v_masterpass_background);

        tvMerchant = bind(R.id.tv_merchant);
        tvAmount = bind(R.id.tv_amount);
        tvTransactionIdText = bind(R.id.tv_transaction_id_text);
        tvTransactionId = bind(R.id.tv_transaction_id);
        tvTimestamp = bind(R.id.tv_timestamp);
        tvPayWith = bind(R.id.tv_pay_with);
        tvAlias = bind(R.id.tv_alias);
        tvPan = bind(R.id.tv_pan);
        tvNoCard = bind(R.id.tv_no_card);
        ivCardIcon = bind(R.id.iv_card_icon);
        ivMasterpass = bind(R.id.iv_masterpass);
        stpPay = bind(R.id.stp_pay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_pay;
    }

    @Override
    public void paymentCompleted() {
        // Both branches first dismiss the loading indicator opened by paymentStarted.
        closeLoading();

        //handle the result
        if ((Boolean) DataBundle.get(Sparkling18.get().getCustomizationBundle(), "generic_masterpass_branded", true)) {
            // The customization flag defaults to true when missing, so the dialog appears unless
            // the bundle sets it false; the new dialog replaces whatever transactionDialog held.
            transactionDialog = new TransactionDialog(context);
            transactionDialog.setCanceledOnTouchOutside(true);

            // Dismissing by any route, including touching outside or the tap handler set in
            // TransactionDialog.onCreate, closes the navigation.
            transactionDialog.setOnDismissListener(dialog -> navigationController.close());

            // The title feature must be requested before setContentView, and the content must be
            // set before show, because onCreate looks up the description view inside this layout.
            transactionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            transactionDialog.setContentView(R.layout.dialog_masterpass_payment_success);
            transactionDialog.show();
        }
        else {
            navigationController.close();
        }
    }

    @Override
    public void paymentFailed(TransactionError transactionError) {
        closeLoading();

        if ((Boolean) DataBundle.get(Sparkling18.get().getCustomizationBundle(), "generic_masterpass_branded", true)) {
            transactionDialog = new TransactionDialog(context);
            // The description must be set before show, since onCreate reads it once; a null error
            // falls back to the generic error string.
            if (transactionError != null) {
                transactionDialog.setTransactionDescription(transactionError.message);
            }
            else {
                transactionDialog.setTransactionDescription(context.getString(R.string.generic_error));
            }

            transactionDialog.setCanceledOnTouchOutside(true);

            transactionDialog.setOnDismissListener(dialog -> navigationController.close());

            transactionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            transactionDialog.setContentView(R.layout.dialog_masterpass_payment_failed);
            transactionDialog.show();
        }
        else {
            navigationController.close();
        }
    }

    @Override
    public void paymentStarted() {
        showLoading("Pagamento in corso");
    }

    @Override
    public void refuseTransaction(boolean goBack) {
        // With goBack true nothing happens here; otherwise a refusal dialog is shown and the
        // refuse type the user picks is passed to the logic.
        if (!goBack) {
            RefuseTransactionDialog refuseTransactionDialog = new RefuseTransactionDialog(context);
            refuseTransactionDialog.show();
            refuseTransactionDialog.setOnChoiceListener(refuseType -> logic.refuseChoosen(refuseType));
        }
    }

    @Override
    public void setCreditCardFromList(List<CreditCard> creditCards) {
        // Visibility is reset to the card-present state first; the final block switches back to
        // the no-card state when no card ends up selected.
        tvNoCard.setVisibility(View.INVISIBLE);
        tvPan.setVisibility(View.VISIBLE);

        // A null or empty list goes to the last else branch, which clears the selection and shows
        // the add-card prompt.
        if (creditCards != null && creditCards.size() > 0) {
            // Without a prior selection the first card flagged default wins; e.g. for [A,
            // B(default), C(default)] B is shown and selected, and for [A, C] with no default the
            // fallback below picks A.
            if (logic.getSelectedCreditCard() == null) {
                boolean shown = false;

                for (CreditCard creditCard : creditCards) {
                    if (creditCard.isDefault()) {
                        tvAlias.setText(creditCard.getAlias());
                        tvPan.setText(creditCard.getPan());
                        String logoUrl = creditCard.getTypeLogoUrl();

                        //update logicinterface with new selected card
                        logic.setSelectedCreditCard(creditCard);

                        // Logo URLs containing "generic" get the local neutral drawable; others
                        // load through Picasso, which shows the neutral drawable while loading and
                        // if loading fails.
                        if (!logoUrl.contains("generic")) {
                            RequestCreator requestCreator = Picasso.get()
                                    .load(logoUrl);
                            requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
                            requestCreator.error(R.drawable.cc_neutral_credit_card);
                            requestCreator.into(ivCardIcon);
                        }
                        else {
                            ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
                        }
                        shown = true;
                        break;
                    }
                }

                if (!shown) {
                    tvAlias.setText(creditCards.get(0).getAlias());
                    tvPan.setText(creditCards.get(0).getPan());
                    String logoUrl = creditCards.get(0).getTypeLogoUrl();

                    //update logicinterface with new selected card
                    logic.setSelectedCreditCard(creditCards.get(0));

                    if (!logoUrl.contains("generic")) {
                        RequestCreator requestCreator = Picasso.get()
                                .load(logoUrl);
                        requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
                        requestCreator.error(R.drawable.cc_neutral_credit_card);
                        requestCreator.into(ivCardIcon);
                    }
                    else {
                        ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
                    }
                }
            }
            else {
                // A card already held by the logic is kept even if it is absent from the new list;
                // it is redisplayed, not reselected.
                tvAlias.setText(logic.getSelectedCreditCard().getAlias());
                tvPan.setText(logic.getSelectedCreditCard().getPan());
                String logoUrl = logic.getSelectedCreditCard().getTypeLogoUrl();

                if (!logoUrl.contains("generic")) {
                    RequestCreator requestCreator = Picasso.get()
                            .load(logoUrl);
                    requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
                    requestCreator.error(R.drawable.cc_neutral_credit_card);
                    requestCreator.into(ivCardIcon);
                }
                else {
                    ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
                }
            }
        }
        else {
            logic.setSelectedCreditCard(null);
            tvAlias.setText(R.string.label_click_to_add_card);
            tvPan.setText("");
            ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
        }

        // The selection is re-read from the local card store by id so the logic holds the stored
        // copy; if the id is no longer found the screen falls back to the no-card state.
        if (logic.getSelectedCreditCard() == null) {
            tvNoCard.setVisibility(View.VISIBLE);
            tvPan.setVisibility(View.GONE);
        }
        else {
            CreditCard cc = Sparkling18Core.coreManager.dbAdapter.getCreditCard(logic.getSelectedCreditCard()
                    .getId());

            if (cc != null) {
                logic.setSelectedCreditCard(cc);
            }
            else {
                //credit card doesn't exist anymore, set pay button as NO CARD
                logic.setSelectedCreditCard(null);
                tvAlias.setText(R.string.label_click_to_add_card);
                tvNoCard.setVisibility(View.VISIBLE);
                tvPan.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {
        // The cast throws ClassCastException for any logic that is not a PayLogicInterface.
        logic = (PayLogicInterface) logicInterface;
    }

    @Override
    public void setupViews(DataBundle data) {
        // Reads the transaction from the logic, so setLogicInterface must have run before this
        // method.
        vChangeCard.setOnClickListener(v -> logic.changeCard());

        //display transaction info
        Transaction transaction = logic.getTransaction();
        tvMerchant.setText(transaction.getMerchantNameOrShortDescription());
        CurrencyUtils.FormattedAmount amount = CurrencyUtils.formatAmount(transaction.getAmount(), transaction.getCurrency());
        // The symbol and whole part are separated by a space, while the decimals string is
        // appended directly after the whole part.
        String sAmount = amount.getSymbol() + " " + amount.getAmount() + amount.getDecimals();
        tvAmount.setText(sAmount);
        tvTransactionId.setText(String.valueOf(transaction.getId()));
        // Date and time use the short styles of the device's default locale.
        tvTimestamp.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(transaction.getCreationDate()));

        // Completing the slide gesture asks the logic to pay; the thumb state is ignored.
        stpPay.setOnSlideFinishedListener((view, thumbState) -> logic.pay());
    }

    /**
     * Dialog whose content view is set by the caller before show; it shows an optional description
     * and dismisses itself when its root view is tapped.
     */
    public class TransactionDialog extends Dialog {
        /**
         * Empty by default, so the success dialog, which never sets it, hides the description
         * view.
         */
        private String transactionDescription = "";

        public TransactionDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Clears the default window background so only the content layout's own drawing is
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvTransactionDescription = (TextView) findViewById(R.id.transaction_description);

            // Null or empty descriptions hide the text view entirely rather than leaving blank
            // space.
            if (transactionDescription == null || transactionDescription.isEmpty()) {
                tvTransactionDescription.setVisibility(View.GONE);
            }
            else {
                tvTransactionDescription.setText(transactionDescription);
                tvTransactionDescription.setVisibility(View.VISIBLE);
            }

            // Tapping the root view dismisses the dialog, which fires any dismiss listener the
            // caller set.
            findViewById(R.id.payment_dialog).setOnClickListener(v -> dismiss());
        }

        public void setTransactionDescription(String transactionDescription) {
            this.transactionDescription = transactionDescription;
        }
    }
}
