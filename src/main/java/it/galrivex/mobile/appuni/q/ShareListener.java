package it.galrivex.mobile.appuni.q;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * A share menu item's listener: offers the address, under its title, to the apps that share text.
 */
public class ShareListener implements MenuItem.OnMenuItemClickListener {
    private final Activity activity;
    private final Intent chooser;

    public ShareListener(Activity activity, String href, String title) {
        this.activity = activity;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, href);
        chooser = Intent.createChooser(intent, title);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.startActivity(chooser);
        return true;
    }
}
