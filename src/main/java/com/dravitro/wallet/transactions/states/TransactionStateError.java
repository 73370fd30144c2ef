/*
 * Ends a flow that has reached ERROR and reports the outcome to the listener. If CV2 had been
 * asked, it first wipes the card's cvv, so a later payment with the same type 0 card object would
 * prompt for it again. A final transaction status of REFUSED, CANCELLED, EXPIRED or
 * NOT_AUTHORIZED_PROCESSING is reported through paymentRefused, with a generic error built from
 * the status description. Any other status, or no output transaction, goes to paymentFailed with
 * the stored error.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateError implements StateHandler {

    /**
     * Logs only when an error is present, but notifies the listener in every case, passing
     * outputTransaction even when it is null.
     */
    private void paymentFailed(TransactionFlow entity) {
        if (entity.error != null) {
            Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateError.class.getSimpleName(), "paymentFailed. errorCode: " + entity.error.errorCode + " errorMessage: " + entity.error.message);
        }
        entity.transactionFlowListener.paymentFailed(entity.error, entity.outputTransaction);
    }

    @Override
    public void enter(final TransactionFlow entity) {
        if (entity.askedCv2) {
            entity.askedCv2 = false;
            entity.creditCard.setCvv("");
        }

        if (entity.outputTransaction != null) {
            TransactionStatus status = entity.outputTransaction.getStatus();
            switch (status) {
                case REFUSED:
                case CANCELLED:
                case EXPIRED:
                case NOT_AUTHORIZED_PROCESSING:
                    entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, entity.outputTransaction.getStatusDescription());

                    Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateError.class.getSimpleName(), "paymentRefused");
                    entity.transactionFlowListener.paymentRefused(entity.error);
                    break;
                default:
                    paymentFailed(entity);
                    break;
            }
        } else {
            paymentFailed(entity);
        }
    }

    @Override
    public void update(TransactionFlow entity) {
    }

    @Override
    public void exit(TransactionFlow entity) {
    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }

}
