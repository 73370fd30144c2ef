/*
 * Shows one credit card and acts as its own logic interface, so the view's calls land on setAlias,
 * setDefaultCreditCard, updateCreditCard and verifyCreditCard. The card is read from the data
 * bundle in onCreateView and kept in a field that the alias and default actions change in place.
 * Saving goes through two steps: updateCreditCard pushes AuthorizationFragment, and only when that
 * screen hands back an authorization code does executeUpdate send the held card through
 * instrumentCore and navigate back. Verification pushes VerifyCardFragment with the card.
 */
package com.dravitro.wallet.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerifyCardFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.EditCreditCardViewInterface;
import com.dravitro.wallet.gui.layouts.EditCreditCardLayoutComponent;
import com.dravitro.wallet.gui.logic.EditCreditCardLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

/**
 * Displays the details of a credit card and lets the user change its alias, make it the default,
 * update it or verify it.
 */
public class EditCreditCardFragment extends FrameworkFragment<EditCreditCardLogicInterface, EditCreditCardViewInterface>
        implements EditCreditCardLogicInterface {

    /**
     * Values callers put under EDIT_MODE_KEY: AbsWalletFragment puts DEFAULT when editing a card
     * and FULL when updating one.
     */
    public enum EditMode {
        DEFAULT,

        FULL
    }

    /**
     * Data bundle keys, so callers and this fragment agree on where the card and mode are stored.
     */
    public static final String CREDIT_CARD_KEY = "creditCard";
    public static final String EDIT_MODE_KEY = "creditCardEditMode";

    /**
     * The held card, which setAlias and setIsDefault change in place; executeUpdate sends this
     * same object, so an alias set earlier travels with the update. It is null until a factory or
     * onCreateView assigns it, and the action methods dereference it.
     */
    protected CreditCard creditCard;

    public EditCreditCardFragment() {
        super();
        setName("EditCreditCard");
    }

    /**
     * Puts the card in the bundle too, where onCreateView reads it.
     */
    public static EditCreditCardFragment newInstance(CreditCard creditCard) {
        EditCreditCardFragment instance = new EditCreditCardFragment();

        instance.creditCard = creditCard;
        instance.setData(new DataBundle());
        instance.data.put(CREDIT_CARD_KEY, creditCard);

        return instance;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new EditCreditCardLayoutComponent());
    }

    /**
     * Runs from the authorization listener once a code exists. Both outcomes close the loading
     * dialog, toast and go back, passing 1003 to back on success and 1004 on failure, so the code
     * reaching the previous screen differs by outcome.
     */
    protected void executeUpdate(AuthorizationCode code) {
        this.showLoading(R.string.dlg_wait_text_card_details_update);

        Sparkling18Core.coreManager.instrumentCore.updateCreditCard(creditCard, code, new Callback<ResponseUpdateCreditCard>() {
            @Override
            public void success(ResponseUpdateCreditCard value) {
                EditCreditCardFragment.this.closeLoading();
                EditCreditCardFragment.this.showToast(R.string.frg_edit_card_message_details_saved);

                EditCreditCardFragment.this.navigationController.back(1003);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                EditCreditCardFragment.this.closeLoading();
                EditCreditCardFragment.this.showToast(errorMessage);

                EditCreditCardFragment.this.navigationController.back(1004);
            }
        });
    }

    @Override
    protected void messageReceived(int what, DataBundle message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The card comes from the bundle, which newInstance and push both fill.
        this.creditCard = (CreditCard)this.data.get(CREDIT_CARD_KEY, null);

        // The card is assigned before super.onCreateView, so it is already in place when the
        // framework's view creation runs.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Protected so a subclass can open authorization by other means; updateCreditCard depends on
     * it.
     */
    protected void openAuthorization(DataBundle data) {
        this.navigationController.push(AuthorizationFragment.class, data);
    }

    protected void openVerifyCreditCard(DataBundle args) {
        this.navigationController.push(VerifyCardFragment.class, args);
    }

    @Override
    protected EditCreditCardLogicInterface getLogicInterface() {
        // Returning itself is what makes the view's logic calls reach the methods below.
        return this;
    }

    @Override
    public void setAlias(String alias) {
        // Changes only the local object; no request is sent until updateCreditCard completes.
        this.creditCard.setAlias(alias);
    }

    @Override
    public void setDefaultCreditCard() {
        // Sends the request by card id; on success the view is told first, then the local card is
        // marked default.
        new SetDefaultUserCreditCard(creditCard.getId()).execute(getContext(), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse value) {
                EditCreditCardFragment.this.view.defaultSet();
                EditCreditCardFragment.this.creditCard.setIsDefault(true);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
            }
        });

    }

    @Override
    public void updateCreditCard() {
        // The listener travels to AuthorizationFragment in the bundle under "listener"; cancelling
        // sends nothing, though an alias already set stays on the local card.
        DataBundle data = new DataBundle();

        data.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode code) {
                EditCreditCardFragment.this.executeUpdate(code);
            }

            @Override
            public void onCancel() {
                // We don't need to do anything
            }
        });

        openAuthorization(data);
    }

    @Override
    public void verifyCreditCard() {
        DataBundle data = new DataBundle();

        // The literal "creditCard" equals CREDIT_CARD_KEY.
        data.put("creditCard", creditCard);

        openVerifyCreditCard(data);

    }

    /**
     * Same as the one-argument factory, but also attaches a FragmentListener.
     */
    public static EditCreditCardFragment newInstance(CreditCard creditCard, FragmentListener listener) {
        EditCreditCardFragment instance = new EditCreditCardFragment();

        instance.setListener(listener);
        instance.creditCard = creditCard;
        instance.setData(new DataBundle());
        instance.data.put(CREDIT_CARD_KEY, creditCard);

        return instance;
    }

}
