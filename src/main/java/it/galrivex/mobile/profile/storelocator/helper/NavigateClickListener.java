package it.galrivex.mobile.profile.storelocator.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * The store detail's "Naviga" item: offers the apps that show a route to the store's position
 * (a geo address labelled with the store's name), under the picker's title; without any such app
 * an alert says so.
 */
public class NavigateClickListener implements MenuItem.OnMenuItemClickListener {
    private final Activity activity;
    private final DialogBuilder dialogBuilder;
    private final String description;
    private final String latitude;
    private final String longitude;
    private final String pickerTitle;

    public NavigateClickListener(Activity activity, DialogBuilder dialogBuilder, String description, String latitude,
            String longitude, String pickerTitle) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pickerTitle = pickerTitle;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Uri geo = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(description) + ")");
        Intent route = new Intent(Intent.ACTION_VIEW, geo);
        if (route.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(route, pickerTitle));
        } else {
            dialogBuilder.createAlertDialog(activity, pickerTitle, "Nessuna app per il percorso", "OK", null).show();
        }
        return true;
    }
}
