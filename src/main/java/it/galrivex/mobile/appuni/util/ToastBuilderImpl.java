/*
 * Builds offline, failure and success toasts from one shared layout; they differ only in the icon
 * placed above the message. Each method inflates a fresh layout, sets the text and icon, and
 * returns a long, vertically centred Toast without calling show, so the caller must show it.
 */
package it.galrivex.mobile.appuni.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.util.SimpleToastBuilder;
import it.galrivex.mobile.commonassets.util.ToastBuilder;

import javax.inject.Inject;

/**
 * Default implementation of ToastBuilder
 *
 */
public class ToastBuilderImpl extends SimpleToastBuilder implements ToastBuilder {
    @Inject
    public ToastBuilderImpl() {
    }

    @Override
    public Toast showOfflineToast(Context context, String message) {

        // With a null parent, the layout parameters declared on the root in XML are not applied.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.toast_generic_error, null);

        TextView text = (TextView) layout.findViewById(ViewIdRes.toast_generic_error_textview);
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), AppDrawables.hud_operation_offline, null);
        // If the drawable cannot be resolved, the toast shows text only.
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; the second slot is the top, so the icon sits above the text.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            text.setCompoundDrawables(null, icon, null, null);
        }
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Places the toast in the vertical centre of the screen with zero x and y offsets.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        return toast;
    }


    @Override
    public Toast showFailureToast(Context context, String message) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.toast_generic_error, null);

        TextView text = (TextView) layout.findViewById(ViewIdRes.toast_generic_error_textview);
        // Same build as showOfflineToast; only the failure icon differs.
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), AppDrawables.hud_operation_failed, null);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            text.setCompoundDrawables(null, icon, null, null);
        }
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);

        return toast;
    }


    @Override
    public Toast showSuccessToast(Context context, String message) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.toast_generic_error, null);

        TextView text = (TextView) layout.findViewById(ViewIdRes.toast_generic_error_textview);
        // Same build again, with the success icon.
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), AppDrawables.hud_operation_success, null);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            text.setCompoundDrawables(null, icon, null, null);
        }
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        return toast;
    }
}
