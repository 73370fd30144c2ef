package it.galrivex.mobile.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import it.galrivex.mobile.R;
import it.galrivex.mobile.activity.GalrivexActivity;

/**
 * The home screen widget: the app's name, which opens the app; the home asks it to update as the
 * user signs in or out.
 */
public class HomeWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, GalrivexActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home);
            views.setOnClickPendingIntent(R.id.widget_home_title, open);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
