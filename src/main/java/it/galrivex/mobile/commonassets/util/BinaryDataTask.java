package it.galrivex.mobile.commonassets.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the file behind a Siren "binaryData" link through the system download manager, which
 * shows its progress and keeps it in the app's downloads folder.
 */
public class BinaryDataTask {

    public final Context context;
    public final String url;

    public BinaryDataTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public long execute() {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
