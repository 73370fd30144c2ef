package com.dravitro.wallet.utils.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dravitro.wallet.receivers.SmsBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Waits for an SMS through the Play Services SMS Retriever and passes the first six-digit run it
 * contains to the listener.
 */
public final class SmsRetrieverWrapper {

    private boolean isRegistered = false;
    private SmsBroadcastReceiverInternal broadcastReceiver;
    private VerificationCodeListener listener;
    private Context context;

    public SmsRetrieverWrapper(VerificationCodeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Use Google Play Services to check if the device is compatible with the SmsRetriever
     *
     * @return a wrapper of the error dialog that helps solve the compatibility issue,
     * or null if Play Services are available or no dialog can be shown
     */
    public SupportErrorDialogFragment checkPlayServicesUpdated(Activity activity) {
        GoogleApiAvailability gAPIAvailability = GoogleApiAvailability.getInstance();

        // Any result other than SUCCESS leads to an attempt to build an error dialog, with request
        // code 0.
        int result = gAPIAvailability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            // Show dialog to help the user solve the compatibility issue
            Dialog dialog = gAPIAvailability.getErrorDialog(activity, result, 0);
            if (dialog != null) {
                return SupportErrorDialogFragment.newInstance(dialog);
            }
        }
        return null;
    }

    public void resumeListening() {
        try {
            // Registers the existing receiver again only after stopListening has cleared the flag.
            // Before startListening there is no receiver and nothing happens.
            if (!isRegistered && broadcastReceiver != null) {
                context.registerReceiver(broadcastReceiver,
                        new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                        SmsRetriever.SEND_PERMISSION, null);
                isRegistered = true;
            }
        } catch (Exception e) {
            //intentionally swallow exception
        }
    }

    public void startListening(final VerificationCodeListener listener) {
        // The listener passed here replaces the one given to the constructor and also receives
        // failures from startSmsRetriever.
        broadcastReceiver = new SmsBroadcastReceiverInternal();
        // register broadcast receiver for SMS_RETRIEVED_ACTION
        context.registerReceiver(broadcastReceiver,
                new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null);

        this.listener = listener;

        // Set before the retriever starts, so stopListening can unregister even when starting
        // later fails.
        isRegistered = true;

        //Starts SmsRetriever, returned Task will tell if initialization was successfull or not
        startSmsRetriever();
    }

    public void startSmsRetriever() {
        // Failure is reported asynchronously through onInitializationError. Success reports
        // nothing; the code arrives later by broadcast.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onInitializationError(e);
                }
            }
        });
    }

    public void stopListening() {
        if (isRegistered) {
            // Guarded by the flag because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            context.unregisterReceiver(broadcastReceiver);
            isRegistered = false;
        }
    }

    public interface VerificationCodeListener {

        void onInitializationError(Exception exception);

        void onTimeout();

        void onVerificationCodeReceived(String verificationCode);

    }

    /**
     * BroadcastReceiver to wait for SMS messages and pass the verification code
     * or the timeout to the listener.
     */
    private class SmsBroadcastReceiverInternal extends SmsBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch reads statusCode and originalMessage only after super.onReceive has
            // handled the intent.
            super.onReceive(context, intent);

            // Statuses other than SUCCESS and TIMEOUT are ignored without telling the listener.
            switch (super.statusCode) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    if (!TextUtils.isEmpty(originalMessage) && listener != null) {
                        // Extract the six-digit code from the message and pass it to the listener
                        Pattern pattern = Pattern.compile("\\d{6}");
                        // find() takes the first six digits in a row anywhere in the text, so a
                        // longer number yields its first six. If there is no match, no callback
                        // fires.
                        Matcher matcher = pattern.matcher(originalMessage);
                        if (matcher.find()) {
                            listener.onVerificationCodeReceived(matcher.group());
                        }
                    }
                    break;

                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    break;
            }
        }
    }
}
