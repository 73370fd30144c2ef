/*
 * The last matching broadcast's status and text are kept in protected fields; any other action, or
 * an intent without extras, leaves them unchanged.
 */
package com.dravitro.wallet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Reads the SMS retriever's broadcast: its status code and, on success, the message text.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Stays ERROR until a retriever broadcast with extras arrives.
     */
    protected int statusCode = CommonStatusCodes.ERROR;
    protected String originalMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && extras != null) {
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // A missing status is also recorded as ERROR.
            statusCode = status != null ? status.getStatusCode() : CommonStatusCodes.ERROR;
            // The text is read whatever the status is, so it may be null.
            originalMessage = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        }
    }
}
