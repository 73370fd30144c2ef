/*
 * Wraps a click listener so that each click first asks Dexter for the given permissions. It runs
 * the wrapped listener with the clicked view only when all of them are granted. A denial does
 * nothing further, and Dexter errors are only logged.
 */
package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import logging.Logger2;

public class PermissionClickListener implements View.OnClickListener {

    public final Activity activity;
    public final View.OnClickListener clickListener;
    public final String[] permissions;

    public PermissionClickListener(final Activity activity, final View.OnClickListener clickListener,
                                   final String... permissions) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.permissions = permissions;
    }

    @Override
    public void onClick(final View view) {
        // The check runs again on every click, so permissions revoked since the last click are
        // requested again.
        Dexter.withActivity(activity).withPermissions(permissions)
                .withListener(new PermissionListener(clickListener, view))
                .withErrorListener(error -> logError(error)).check();
    }

    public static void logError(final DexterError error) {
        Logger2.error(error.toString());
    }

    public static class PermissionListener implements MultiplePermissionsListener {

        public final View.OnClickListener listener;
        public final View view;

        public PermissionListener(final View.OnClickListener listener, final View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onPermissionsChecked(final MultiplePermissionsReport report) {
            // If any permission is denied, the wrapped click is dropped without feedback.
            if (report.areAllPermissionsGranted()) {
                listener.onClick(view);
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions,
                                                         final PermissionToken token) {
            // The request continues without showing a rationale to the user.
            token.continuePermissionRequest();
        }
    }
}
