/*
 * Base for wallet screens that list the user's credit cards and act on one card at a time. It
 * keeps one list that refreshCreditCards refills from instrumentCore.refreshCardList2 after
 * passing it through filterCreditCards. A refresh runs on every onResume and after a delete or
 * set-default succeeds, but only while the update flag is true; message 1006 clears the flag and
 * 1007 sets it and refreshes at once. Deleting requires an authorization code from
 * AuthorizationFragment first. Edit, update and select push EditCreditCardFragment with different
 * bundles, and verify pushes VerifyCardFragment. The empty protected started, completed and
 * failure hooks let subclasses react to each step.
 */
package com.dravitro.wallet.gui.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.fragments.EditCreditCardFragment;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerifyCardFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.logic.AbsWalletLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the view type only; the logic interface is fixed to AbsWalletLogicInterface, which
 * this class implements itself.
 */
public abstract class AbsWalletFragment<IView extends ViewInterface>
        extends FrameworkFragment<AbsWalletLogicInterface, IView> implements AbsWalletLogicInterface {

    /**
     * Read in onCreateView, where hideItemActions defaults to false and hideUnverified to true.
     */
    public static final String HIDE_ITEM_ACTIONS_KEY = "hideItemActions";
    public static final String HIDE_UNVERIFIED_KEY = "hideUnverified";

    /**
     * Called after a refresh finishes, whether it succeeds or fails; it is never called when the
     * update flag blocks the refresh.
     */
    public interface RefreshListener {
        void refreshCompleted();
    }

    /**
     * Hides all the item actions of the credit card list items.
     */
    protected boolean hideItemActions;

    /**
     * Determines if we should hide unverified credit cards. Default is true.
     */
    protected boolean hideUnverified;

    /**
     * One list instance for the fragment's whole life: refreshes clear and refill it, so a
     * reference from getCreditCards sees later results. It holds only the cards that pass
     * filterCreditCards.
     */
    protected List<CreditCard> creditCards;
    /**
     * Gates refreshCreditCards; it starts true and changes only through messageReceived.
     */
    protected boolean update;

    public AbsWalletFragment() {
        this.creditCards = new ArrayList<CreditCard>();
        this.update = true;
    }

    /**
     * Empty hooks for the delete flow; deleteCompleted alone has default work.
     */
    protected void deleteCancelled() {

    }

    protected void deleteCompleted(CreditCard creditCard) {
        // Reloads the list; a subclass overriding deleteCompleted must call super or refresh
        // itself to drop the deleted card.
        refreshCreditCards(null);
    }

    protected void deleteFailure(ErrorCode errorCode, String errorMessage) {

    }

    protected void deleteStarted() {

    }

    @Override
    public void deleteCreditCard(final CreditCard creditCard) {
        DataBundle data = new DataBundle();

        data.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode code) {
                final long creditCardId = creditCard.getId();
                // The id comes from the passed card, but the validation value comes from
                // instrumentCore's own card with that id. The lookup result is used directly, so
                // instrumentCore must know the card when the code arrives.
                final String cardValidation = Sparkling18Core.coreManager.instrumentCore.getCreditCard(creditCardId).getValidation();

                // deleteStarted fires only once a code is received, not when the authorization
                // screen opens.
                AbsWalletFragment.this.deleteStarted();

                Sparkling18Core.coreManager.instrumentCore.deleteCreditCard(creditCardId, code, cardValidation, new Callback<ResponseCancelCreditCard>() {
                    @Override
                    public void failure(ErrorCode errorCode, String errorMessage) {
                        AbsWalletFragment.this.deleteFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void success(ResponseCancelCreditCard value) {
                        AbsWalletFragment.this.deleteCompleted(creditCard);
                    }
                });
            }

            @Override
            public void onCancel() {
                AbsWalletFragment.this.deleteCancelled();
            }
        });

        openAuthorization(data);
    }

    @Override
    public void editCreditCard(final CreditCard creditCard) {
        DataBundle data = new DataBundle();

        data.put(EditCreditCardFragment.CREDIT_CARD_KEY, creditCard);
        // DEFAULT marks a plain edit; updateCreditCard sends the same card with FULL.
        data.put(EditCreditCardFragment.EDIT_MODE_KEY, EditCreditCardFragment.EditMode.DEFAULT);

        openEditCreditCard(data);
    }

    /**
     * Always builds a new list, leaving the input untouched. With hideUnverified true, cards
     * [verified, isVerified null, isVerified false] become [verified]; with it false all three are
     * kept.
     */
    protected List<CreditCard> filterCreditCards(List<CreditCard> creditCards) {
        List<CreditCard> filteredCreditCards = new ArrayList<CreditCard>();

        if (hideUnverified) {
            for (CreditCard creditCard : creditCards) {
                // Comparing against Boolean.TRUE keeps a null flag from throwing and counts it as
                // unverified.
                if (Boolean.TRUE.equals(creditCard.getIsVerified())) {
                    filteredCreditCards.add(creditCard);
                }
            }
        } else {
            filteredCreditCards.addAll(creditCards);
        }

        return filteredCreditCards;
    }

    @Override
    public List<CreditCard> getCreditCards() {
        return this.creditCards;
    }

    @Override
    public boolean hideItemActions() {
        return this.hideItemActions;
    }

    @Override
    protected AbsWalletLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(int what, DataBundle message) {
        // 1007 turns refreshing back on and reloads at once; 1006 only turns it off. Other codes
        // are ignored.
        switch (what) {
            case 1007:
                this.update = true;
                this.refreshCreditCards(null);
                break;
            case 1006:
                this.update = false;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created, so a bundle without these keys gets false and true.
        this.hideItemActions = this.data.getBoolean(HIDE_ITEM_ACTIONS_KEY, false);
        this.hideUnverified = this.data.getBoolean(HIDE_UNVERIFIED_KEY, true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, subject to the update flag.
        refreshCreditCards(null);
    }

    protected void openAuthorization(DataBundle data) {
        this.navigationController.push(AuthorizationFragment.class, data);
    }

    /**
     * Edit, select and update all push EditCreditCardFragment and differ only by bundle: edit
     * carries DEFAULT, update carries FULL, select carries no mode.
     */
    protected void openEditCreditCard(DataBundle data) {
        this.navigationController.push(EditCreditCardFragment.class, data);
    }

    protected void openSelectCreditCard(DataBundle data) {
        this.navigationController.push(EditCreditCardFragment.class, data);
    }

    protected void openUpdateCreditCard(DataBundle data) {
        this.navigationController.push(EditCreditCardFragment.class, data);
    }

    protected void openVerifyCreditCard(DataBundle data) {
        this.navigationController.push(VerifyCardFragment.class, data);
    }

    @Override
    public void refreshCreditCards(final RefreshListener listener) {
        // With update false nothing runs: no refreshStarted, no request and no listener callback.
        if (this.update) {
            this.refreshStarted();

            Sparkling18Core.coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    // On failure the previous list is left as it was.
                    AbsWalletFragment.this.refreshFailure(errorCode, errorMessage);

                    if (listener != null) {
                        listener.refreshCompleted();
                    }
                }

                @Override
                public void success(ResponseCardList value) {
                    // Clears then refills the shared list, and refreshCompleted receives that
                    // field itself rather than a copy.
                    AbsWalletFragment.this.creditCards.clear();
                    AbsWalletFragment.this.creditCards.addAll(
                            AbsWalletFragment.this.filterCreditCards(value.getCreditCards())
                    );

                    AbsWalletFragment.this.refreshCompleted(AbsWalletFragment.this.creditCards);

                    if (listener != null) {
                        listener.refreshCompleted();
                    }
                }
            });
        }
    }

    protected void refreshCompleted(List<CreditCard> creditCards) {

    }

    protected void refreshFailure(ErrorCode errorCode, String errorMessage) {

    }

    protected void refreshStarted() {

    }

    @Override
    public void selectCreditCard(CreditCard creditCard) {
        DataBundle data = new DataBundle();

        data.put(EditCreditCardFragment.CREDIT_CARD_KEY, creditCard);

        // The bundle holds only the card, with no EDIT_MODE_KEY.
        openSelectCreditCard(data);
    }

    @Override
    public void setDefaultCreditCard(final CreditCard creditCard) {
        // Unlike delete, setting the default needs no authorization code; the request goes out
        // right after the hook.
        setDefaultStarted();

        Sparkling18Core.coreManager.instrumentCore.setDefaultCreditCard(creditCard, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                AbsWalletFragment.this.setDefaultCreditCardFailure(errorCode, errorMessage);
            }

            @Override
            public void success(ApiResponse response) {
                AbsWalletFragment.this.setDefaultCreditCardCompleted(creditCard);
            }
        });
    }

    protected void setDefaultCreditCardCompleted(CreditCard creditCard) {
        // A successful change reloads the list, so the new default shows once the refresh returns.
        refreshCreditCards(null);
    }

    protected void setDefaultCreditCardFailure(ErrorCode errorCode, String errorMessage) {

    }

    protected void setDefaultStarted() {

    }

    @Override
    public void updateCreditCard(CreditCard creditCard) {
        DataBundle data = new DataBundle();

        data.put(EditCreditCardFragment.CREDIT_CARD_KEY, creditCard);
        // FULL marks a full update, as against the DEFAULT used by editCreditCard.
        data.put(EditCreditCardFragment.EDIT_MODE_KEY, EditCreditCardFragment.EditMode.FULL);

        openUpdateCreditCard(data);
    }

    @Override
    public void verifyCreditCard(CreditCard creditCard) {
        DataBundle data = new DataBundle();

        // The literal "creditCard" equals EditCreditCardFragment.CREDIT_CARD_KEY.
        data.put("creditCard", creditCard);

        openVerifyCreditCard(data);
    }
}
