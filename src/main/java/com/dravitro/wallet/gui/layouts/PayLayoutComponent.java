/*
 * Drives the payment confirmation screen: it shows the transaction and a chosen card, and passes
 * user actions to a PayLogicInterface. setLogicInterface and bindViews must both run before
 * setupViews or setCreditCardFromList, because those methods dereference logic and the bound
 * views. The logic calls back into paymentStarted, paymentCompleted, paymentFailed,
 * refuseTransaction and setCreditCardFromList. The result methods read a customization flag that
 * defaults to true. When it is on, they show a TransactionDialog whose dismissal closes
 * navigation. When it is off, they close navigation at once.
 */
package com.dravitro.wallet.gui.layouts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.RefuseTransactionDialog;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.PayViewInterface;
import com.dravitro.wallet.gui.logic.PayLogicInterface;
import com.dravitro.wallet.gui.views.SlideToPayView;
import com.dravitro.wallet.transactions.utils.TransactionError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DateFormat;
import java.util.List;

public class PayLayoutComponent extends LayoutComponent implements PayViewInterface {

	/**
	 * Key looked up in the customization bundle by both payment result methods; a missing entry
	 * counts as true, so the result dialogs appear unless the bundle sets it to false.
	 */
	public static final String masterpassBranded = "generic_masterpass_branded";

	protected View vChangeCard;
	protected View vMasterpassBackground;
	protected TextView tvMerchant;
	protected TextView tvAmount;
	protected TextView tvTransactionIdText;
	protected TextView tvTransactionId;
	protected TextView tvTimestamp;
	protected TextView tvPayWith;
	protected TextView tvAlias;
	protected TextView tvPan;
	protected ImageView ivCardIcon;
	protected ImageView ivMasterpass;
	protected SlideToPayView stpPay;
	protected Button bChangeCard;
	protected Button bInsertCard;
	protected Group gCard;

	private Dialog progressDialog;

	//The logic interface cast
	protected PayLogicInterface logic;

	/**
	 * Assigned from outside; paymentStarted calls it without a null check, so it has to be set
	 * before a payment can start.
	 */
	public DialogListener dialogListener;

	/**
	 * Lets the host show or hide a progress indicator; within this class only showDialog is ever
	 * called.
	 */
	public interface DialogListener{
		void showDialog();
		void closeDialog();
	}


	@Override
	public void bindViews() {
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
		ivCardIcon = bind(R.id.iv_card_icon);
		ivMasterpass = bind(R.id.iv_masterpass);
		stpPay = bind(R.id.stp_pay);
		bChangeCard = bind(R.id.b_change_card);
		bInsertCard = bind(R.id.b_insert_card);

		gCard = bind(R.id.g_card);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pay;
	}

	@Override
	public void paymentCompleted() {
		// Tapping outside, or the dialog's own click handler, dismisses it, and the dismiss
		// listener then closes the screen, so every exit path leads to navigationController.close.
		if ((boolean) DataBundle
				.get(Sparkling18.get().getCustomizationBundle(), masterpassBranded, true)) {
			final Dialog dialog = new TransactionDialog(context);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					navigationController.close();
				}
			});
			// Android requires window features to be requested before setContentView, so this
			// order must be kept.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_masterpass_payment_success);
			dialog.show();
		} else {
			navigationController.close();
		}
	}

	@Override
	public void paymentFailed(final TransactionError error) {
		if ((boolean) DataBundle
				.get(Sparkling18.get().getCustomizationBundle(), masterpassBranded, true)) {

			// The description has to be set before show, because TransactionDialog.onCreate reads
			// it on the first show to decide whether the text is visible.
			TransactionDialog dialog = new TransactionDialog(context);
			if (error != null) {
				dialog.setTransactionDescription(error.message);
			} else {
				dialog.setTransactionDescription(context.getString(R.string.generic_error));
			}

			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					navigationController.close();
				}
			});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_masterpass_payment_failed);
			dialog.show();
		} else {
			navigationController.close();
		}
	}

	@Override
	public void paymentStarted() {
		dialogListener.showDialog();
	}

	@Override
	public void refuseTransaction(boolean isCancel) {
		// A cancel shows nothing; otherwise the dialog is shown and the user's refusal reason is
		// forwarded to logic.refuseChoosen.
		if (!isCancel) {
			RefuseTransactionDialog dialog = new RefuseTransactionDialog(context);
			dialog.show();

			dialog.setOnChoiceListener(new RefuseTransactionDialog.OnChoiceListener() {
				@Override public void dispatchChoiceEvent(RefuseType choice) {
					logic.refuseChoosen(choice);
				}
			});
		}
	}

	/**
	 * Chooses the card to display. An existing selection in logic wins, even if it is absent from
	 * the list; otherwise the first card flagged default; otherwise the first card. Example: list
	 * [A, B(default)] with no selection selects and shows B. A null or empty list clears the
	 * selection and shows the add-card prompt. The selection is then re-read from the database to
	 * decide whether paying is enabled.
	 */
	@Override
	public void setCreditCardFromList(List<CreditCard> creditCards) {
		tvPan.setVisibility(View.VISIBLE);
		if (creditCards != null && creditCards.size() > 0) {
			if (logic.getSelectedCreditCard() == null) {
				boolean defaultSet = false;
				for (CreditCard creditCard : creditCards) {
					if (creditCard.isDefault()) {
						tvAlias.setText(creditCard.getAlias());
						tvPan.setText(creditCard.getPan());
						String typeLogoUrl = creditCard.getTypeLogoUrl();
						logic.setSelectedCreditCard(creditCard);

						// Logo URLs containing "generic" use the bundled neutral icon directly.
						// Other URLs load through Picasso with that icon as placeholder and error
						// image. typeLogoUrl must be non-null, since contains is called on it.
						if (!typeLogoUrl.contains("generic")) {
							final RequestCreator requestCreator = Picasso.get().load(typeLogoUrl);
							requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
							requestCreator.error(R.drawable.cc_neutral_credit_card);
							requestCreator.into(ivCardIcon);
						} else {
							ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
						}

						defaultSet = true;
						break;
					}
				}
				// No card in the list is flagged default, so the first card is used.
				if (!defaultSet) {
					tvAlias.setText(creditCards.get(0).getAlias());
					tvPan.setText(creditCards.get(0).getPan());
					String typeLogoUrl = creditCards.get(0).getTypeLogoUrl();
					logic.setSelectedCreditCard(creditCards.get(0));

					if (!typeLogoUrl.contains("generic")) {
						final RequestCreator requestCreator = Picasso.get().load(typeLogoUrl);
						requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
						requestCreator.error(R.drawable.cc_neutral_credit_card);
						requestCreator.into(ivCardIcon);
					} else {
						ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
					}
				}
			} else {
				// Keeps the card chosen earlier, for example after a card change, instead of
				// re-running the default lookup.
				tvAlias.setText(logic.getSelectedCreditCard().getAlias());
				tvPan.setText(logic.getSelectedCreditCard().getPan());
				String typeLogoUrl = logic.getSelectedCreditCard().getTypeLogoUrl();
				if (!typeLogoUrl.contains("generic")) {
					final RequestCreator requestCreator = Picasso.get().load(typeLogoUrl);
					requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
					requestCreator.error(R.drawable.cc_neutral_credit_card);
					requestCreator.into(ivCardIcon);
				} else {
					ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
				}
			}
		} else {
			// Clearing the selection here makes the final check below disable the slider and show
			// the insert button.
			logic.setSelectedCreditCard(null);

			tvAlias.setText(R.string.label_click_to_add_card);
			tvPan.setText("");
			ivCardIcon.setImageResource(R.drawable.cc_neutral_credit_card);
		}

		// In this branch gCard's visibility is left as it was; only the PAN and the insert button
		// change.
		if(logic.getSelectedCreditCard() == null) {
			stpPay.setEnabled(false);
			tvPan.setVisibility(View.GONE);
			bInsertCard.setVisibility(View.VISIBLE);
		} else {
			// Replaces the selection with the stored copy found by id. If the card is not in the
			// database, the selection stays set but paying is disabled and the card group is
			// hidden.
			final CreditCard creditCard = Sparkling18Core.coreManager.dbAdapter.getCreditCard(logic.getSelectedCreditCard().getId());
			if(creditCard != null) {
				logic.setSelectedCreditCard(creditCard);
				stpPay.setState(SlideToPayView.ThumbState.Active);
				stpPay.setEnabled(true);
				gCard.setVisibility(View.VISIBLE);
				bInsertCard.setVisibility(View.GONE);
			} else {
				stpPay.setEnabled(false);
				gCard.setVisibility(View.GONE);
				bInsertCard.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		// Throws ClassCastException if the framework passes a different logic type.
		logic = (PayLogicInterface) li;
	}

	@Override
	public void setupViews(DataBundle arguments) {
		// vChangeCard, bChangeCard and bInsertCard all end in logic.changeCard.
		vChangeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			logic.changeCard();
			}
		});

		final Transaction transaction = logic.getTransaction();
		tvMerchant.setText(transaction.getMerchantNameOrShortDescription());

		final CurrencyUtils.FormattedAmount formattedAmount =
				CurrencyUtils.formatAmount(transaction.getAmount(), transaction.getCurrency());
		// The symbol and a space come first, and the decimals are appended straight after the
		// amount, so any decimal separator comes from the FormattedAmount parts themselves.
		final String amountText =
				formattedAmount.getSymbol() + " " + formattedAmount.getAmount() + formattedAmount
						.getDecimals();
		tvAmount.setText(amountText);

		tvTransactionId.setText(String.valueOf(transaction.getId()));

		// Short date and short time styles in the default locale.
		final DateFormat dateFormat =
				DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		final String timestamp = dateFormat.format(transaction.getCreationDate());
		tvTimestamp.setText(timestamp);

		// Any finished slide starts payment; the reported thumbState is not checked.
		stpPay.setOnSlideFinishedListener(new SlideToPayView.OnSlideFinishedListener() {
			@Override
			public void onSlideFinished(View slideView, SlideToPayView.ThumbState thumbState) {
				logic.pay();
			}
		});

		View.OnClickListener changeCardListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logic.changeCard();
			}
		};
		bChangeCard.setOnClickListener(changeCardListener);
		bInsertCard.setOnClickListener(changeCardListener);


	}

	/**
	 * Result dialog whose content layout is set by the caller before show. onCreate then hides the
	 * description when it is null or empty, which is the case for the success dialog.
	 */
	public class TransactionDialog extends Dialog {
		private String transactionDescription = "";

		public TransactionDialog(@NonNull Context context) {
			super(context);
		}

		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// A transparent window background leaves only the layout's own drawing visible.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView transactionDescriptionTextView =
					(TextView) findViewById(R.id.transaction_description);
			if (transactionDescription != null && !transactionDescription.isEmpty()) {
				transactionDescriptionTextView.setText(transactionDescription);
				transactionDescriptionTextView.setVisibility(View.VISIBLE);
			} else {
				transactionDescriptionTextView.setVisibility(View.GONE);
			}

			// Tapping the content root dismisses the dialog, which fires the dismiss listener set
			// by the caller.
			findViewById(R.id.payment_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TransactionDialog.this.dismiss();
				}
			});
		}

		public void setTransactionDescription(String transactionDescription) {
			this.transactionDescription = transactionDescription;
		}
	}
}
