package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener;

import java.util.List;

/**
 * Also a TransactionFlowListener, so implementations receive transaction flow callbacks as well as
 * screen actions.
 */
public interface PayLogicInterface extends TransactionFlowListener, LogicInterface {

    /**
     * Perform payment
     */
    void pay();

    Transaction getTransaction();

    /**
     * Get list of credit cards from api
     */
    void getCardsForTransaction();

    /**
     * Get the selected credit card
     */
    CreditCard getSelectedCreditCard();

    /**
     * Set selection to use the given credit card
     *
     * @param creditCard card to be used for payment
     */
    void setSelectedCreditCard(CreditCard creditCard);

    /**
     * Reset selection and fetch cards again
     */
    void refreshCardList();

    /**
     * Reset selection
     */
    void changeCard();

    /**
     * Report a problem for current transaction
     */
    void reportTransaction(RefuseType reportReason);

    /**
     * Set selected refuse type and report
     */
    void refuseChoosen(RefuseType refuseType);

    /**
     * Refuse current transaction
     */
    void refuseTransaction();

    /**
     * Outcome pair for refuseTransaction; the error side carries a message and an ErrorCode.
     */
    void refuseSuccess();

    void refuseError(String message, ErrorCode errorCode);

    /**
     * Go back to transaction summary
     */
    void reportCancel();

    /**
     * Outcome pair for reportTransaction; the error side carries a message and an ErrorCode.
     */
    void reportSuccess();

    void reportError(String message, ErrorCode errorCode);

    /**
     * Outcome pair for the card list request; success delivers the list of cards.
     */
    void cardsListSuccess(List<CreditCard> creditCards);

    void cardsListError(String message, ErrorCode errorCode);
}
