package it.galrivex.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opened by a tap on a push notification: starts the app from its launcher with the message's
 * destination as the link to open, and closes.
 */
public class NotificationActivity extends Activity {

    private static final String EXTRA_DESTINATION = "destination";

    public static Intent createIntent(Context context, String destination) {
        return new Intent(context, NotificationActivity.class).putExtra(EXTRA_DESTINATION, destination);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        String destination = getIntent().getStringExtra(EXTRA_DESTINATION);
        if (launch != null) {
            if (!TextUtils.isEmpty(destination)) {
                launch.setData(Uri.parse(destination));
            }
            startActivity(launch);
        }
        finish();
    }
}
