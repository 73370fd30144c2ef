/*
 * Builds Android intents for a map location, a phone call, the app's notification settings, a
 * browser, the app store and email, and leaves starting them to the caller. The map, browser and
 * store intents add FLAG_ACTIVITY_NEW_TASK, so they can be started from a context that is not an
 * activity.
 */
package it.galrivex.mobile.commonassets.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Locale;

import logging.Logger2;

public final class IntentFactory {

    public static Intent createMapIntent(final Context context, final String label, final float lat, final float lng) {
        // Locale.ENGLISH keeps '.' as the decimal mark, and %f gives six decimals. For example,
        // lat 45.5, lng 9.2 and label "Shop" produce
        // geo:45.500000,9.200000?q=45.500000,9.200000(Shop).
        final String uri = String.format(Locale.ENGLISH, "geo:%1$f,%2$f?q=%1$f,%2$f(%3$s)", lat, lng, label);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits resolution to the Google Maps app, so starting the intent fails with
        // ActivityNotFoundException when that app is missing.
        intent.setPackage("com.google.android.apps.maps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static Intent createCallIntent(final Context context, final String phoneNumber) {
        // ACTION_CALL places the call without a dialer step, and starting it needs the CALL_PHONE
        // permission.
        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));

        return intent;
    }

    /**
     * Creates an Intent opening the notification settings of the app.
     * @param context The context providing the package name.
     * @return Intent
     */
    public static Intent createNotificationSettingsIntent(final Context context){
        Intent intent = new Intent();

        // From Android O the package name goes in the platform extra. Older releases get the
        // app_package and app_uid extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }


        return intent;
    }

    public static Intent createBrowserIntent(final Context context, final String url) {
        Intent browserIntent = null;
        try {
            Uri uri = Uri.parse(url);

            if (uri.getScheme() == null) {
                Logger2.warn("The input url has no scheme, falling back to http (%s).", url);
                uri = Uri.parse("http://" + url);
            }

            browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, "Per aprire il link \u00e8 necessario installare un web browser.", Toast.LENGTH_LONG).show();
            Logger2.error("Cannot found a valid browser");
        }

        return browserIntent;
    }

    public static Intent createStoreIntent(final Context context, final String appPackageName) {
        // Check if we can invoke the Google Play, and if not, fallback to the website
        String url;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + appPackageName;
        } catch (Exception e) {
            Logger2.exception(e, "Exception");
            url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }

        final Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return storeIntent;
    }

	public static Intent createEmailIntent(final String emailAddress) {
		// SENDTO with a mailto URI limits resolution to apps that handle email.
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
	}
}
