/*
 * Screen for adding a card, with its own layout. confirmCreditCard hides the menu and pushes
 * SlAuthorizationFragment. With the returned code, the card is saved through instrumentCore while
 * a loading dialog is shown. On success the CVV is stored by the new card id and a dialog asks
 * whether to verify the card. Confirming runs verificationStarted and then pushes
 * SlVerifyCardFragment with the card; declining pops one screen; a save failure closes the screen
 * with the error. skippedWallet, read in setData, decides how verificationStarted rebuilds the
 * back stack.
 */
package com.dravitro.slplugin.ui.fragment.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.layouts.SlInsertCreditCardLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.interfaces.Callback;

public class SlInsertCreditCardFragment extends InsertCreditCardFragment {

    /**
     * Replaced in onCreate and onResume each time the menu is announced.
     */
    private DataBundle menuBundle;

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlInsertCreditCardLayoutComponent());
    }

    @Override
    protected void messageReceived(int code, DataBundle data) {
        // The base class handles every message first; code 2 also continues the flow through
        // proceed.
        super.messageReceived(code, data);

        if (code == 2) {
            proceed();
        }
    }

    @Override
    protected void creditCardError(String message) {
        super.creditCardError(message);
    }

    @Override
    protected void confirmCreditCard(final Stripe panStripe, Integer[] splittedPan, int expiryYear, int expiryMonth, String cardHolder,
                                     String cvv, String alias) {

        // Final copies of the parameters let the anonymous listeners below read them.
        final String cardAlias = alias;
        final String cardHolderName = cardHolder;
        final String cardCvv = cvv;
        final int cardExpYear = expiryYear;
        final int cardExpMonth = expiryMonth;
        final Integer[] cardSplittedPan = splittedPan;

        DataBundle dataBundle = new DataBundle();
        // Travels with the listener to the authorization screen in the same bundle.
        dataBundle.put("backOnFailure", true);
        dataBundle.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                // The loading dialog opens before the asynchronous save, and both callbacks close
                // it before doing anything else.
                showLoading(R.string.dlg_wait_text_insert_card);

                // The card is built with id -1. The confirmation dialog builds it again with the
                // id read from the save response.
                final CreditCard creditCard = new CreditCard(-1, cardAlias, cardHolderName, null, cardExpMonth, cardExpYear, cvv,
                        null, null, null, 0, null, null, false, false, null, null, null, 0);

                Sparkling18Core.coreManager.instrumentCore.saveCreditCard(creditCard, cardSplittedPan, panStripe, authorizationCode, new Callback<ResponseAddCreditCard>() {
                    @Override
                    public void success(ResponseAddCreditCard responseAddCreditCard) {
                        closeLoading();

                        // The CVV is stored under the id from the save response, then copied onto
                        // the local card object.
                        Sparkling18Core.coreManager.instrumentCore.insertCVVCreditCard(responseAddCreditCard.getCreditCardParsed().getId(), cardCvv);
                        creditCard.setCvv(cardCvv);

                        confirmVerifyCard(responseAddCreditCard, cardExpYear, cardExpMonth, cardHolderName, cardCvv, cardAlias);
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String message) {
                        closeLoading();

                        // A locked user sees the plugin's own message in place of the server text.
                        if (errorCode == ErrorCode.USER_ID_LOCKED) {
                            message = getStringExt(com.dravitro.slplugin.R.string.user_locked_message);
                        }

                        DataBundle data = new DataBundle();
                        data.put("ErrorCode", errorCode);
                        data.put("ErrorMessage", message);

                        // The error code and message leave the screen through dispatchClose under
                        // the keys "ErrorCode" and "ErrorMessage".
                        dispatchClose(data);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling authorization keeps the user on the form and shows the refusal in the
                // card-number error field.
                view.onCardNumberError("Per continuare, devi autorizzare l'operazione.");
            }
        });

        // The menu is hidden before the authorization screen is pushed; onResume shows it again
        // when this screen comes back.
        DataBundle d = new DataBundle();
        d.put("showMenu", false);
        navigationController.sendMessage(1, d);
        navigationController.push(SlAuthorizationFragment.class, dataBundle);
    }

    @Override
    public void confirmVerifyCard(final ResponseAddCreditCard result, final int expYear, final int expMonth, final String cardHolder, final String cvv, final String cardAlias) {
        Log.d("NEXI-WALLET-SDK-SLIM", "> confirmVerifyCard dialog opened...");

        SpkDialog.create(getActivity())
                .setTitle("Conferma")
                .setMessage(R.string.dlg_title_verify_card)
                .setPositiveButton(R.string.btn_proceed, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        Log.d("NEXI-WALLET-SDK-SLIM", "< ... confirmVerifyCard dialog confirmed");
                        dialog.dismiss();
                        // Navigation is reset before the verify screen is pushed, so it ends up on
                        // top of whatever verificationStarted leaves.
                        verificationStarted();

                        // The card is rebuilt with the id from the server response, so the verify
                        // screen works on the stored card.
                        final CreditCard creditCard = new CreditCard(result.getCreditCardParsed().getId(), cardAlias, cardHolder,
                                null, expMonth, expYear, cvv, null, null, null, 0, null, null, false, false, null, null, null, 0);

                        DataBundle data = new DataBundle();
                        data.put(SlVerifyCardFragment.CREDIT_CARD_KEY, creditCard);

                        navigationController.push(SlVerifyCardFragment.class, data);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        Log.d("NEXI-WALLET-SDK-SLIM", "< ... confirmVerifyCard dialog cancelled");
                        dialog.dismiss();
                        // Declining verification pops one screen.
                        verificationCancelled();
                    }
                })
                .show();
    }

    @Override
    protected void verificationSuccess() {

    }

    @Override
    protected void verificationStarted() {
        // With skippedWallet set, back(1006) is tried first. If it returns false, the stack is
        // cleared and a new SlWalletFragment is pushed with data, so the wallet always sits under
        // the verify screen pushed next. Without the flag, only back(1006) is tried.
        if (skippedWallet) {
            if (!navigationController.back(1006)) {
                navigationController.cleanNavigationStack();
            }
            navigationController.push(SlWalletFragment.class, data);
        } else {
            navigationController.back(1006);
        }
    }

    @Override
    protected void verificationCancelled() {
        navigationController.back();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", true);
        menuBundle.put("menuType", com.dravitro.slplugin.R.menu.menu_insert_credit_card);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", true);
        menuBundle.put("menuType", com.dravitro.slplugin.R.menu.menu_insert_credit_card);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        DataBundle d = new DataBundle();
        d.put("fragment", this);
        // Each start sends message 4 with a reference to this fragment to the navigation
        // controller.
        navigationController.sendMessage(4, d);

    }

    @Override
    public void setData(DataBundle data) {
        super.setData(data);
        // The base class reads the bundle first, then skippedWallet is taken from it, defaulting
        // to false when the key is missing.
        skippedWallet = data.getBoolean("skippedWallet", false);
    }
}
