/*
 * Opens a map for a fixed place on click: IntentFactory.createMapIntent turns the URL and
 * coordinates given at construction into an intent, which the activity starts.
 */
package app.siren.click;

import android.content.Intent;
import android.view.View;

import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.IntentFactory;

public class IntentClickListener implements View.OnClickListener {

    public final BaseSirenActivity activity;

    public final float latitude;
    public final float longitude;
    public String url;

    public IntentClickListener(BaseSirenActivity activity, String url, float latitude, float longitude) {
        this.activity = activity;
        // A null URL is stored as an empty string, so the factory never receives null.
        this.url = url == null ? "" : url;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
         Intent intent = IntentFactory.createMapIntent(activity, url, latitude, longitude);
         activity.startActivity(intent);
    }

}
