/*
 * Clears the app's task and closes it: start() launches this activity as the only one in a fresh
 * task, and each onResume immediately calls onBackPressed to finish it.
 */
package it.galrivex.mobile.appuni.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CloseApplicationActivity extends Activity {

    public static void start(Context context) {
        Intent i = new Intent(context.getApplicationContext(), CloseApplicationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onBackPressed();
    }
}
