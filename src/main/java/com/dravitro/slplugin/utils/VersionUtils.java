/*
 * Holds the core version, the plugin name and code, and the database version, and shows them in a
 * dialog with one confirm button. The database version is read from DbOpenHelper once, in a static
 * initializer when the class loads; the other values are compile-time constants. One instance is
 * exposed through INSTANCE behind a private constructor, and both methods are reached through it.
 */
package com.dravitro.slplugin.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dravitro.slplugin.R;
import com.dravitro.wallet.db.DbOpenHelper;

/**
 * Helps managing versions of disk repository, core framework and plugin versions
 */

public final class VersionUtils {

    public static final String coreVersion = "slim-1.10.2";
    public static final String pluginVersionName = "1.1.1";
    public static final int pluginVersionCode = 4;
    private static final int dbVersion;

    /**
     * The constructor reads no fields, so creating INSTANCE before the static block assigns
     * dbVersion does not affect it.
     */
    public static final VersionUtils INSTANCE = new VersionUtils();
    static {
        dbVersion = DbOpenHelper.getDatabaseVersion();
    }
    private VersionUtils(){}

    public final int getDbVersion() {
        return dbVersion;
    }

    /**
     * Shows a dialog with the core, plugin and database versions.
     */
    public final void showVersionDialog(@NonNull Context context) {

        // Builds three lines: the core version, the plugin name followed by its code in
        // parentheses, and the database version, each formatted by its own string resource.
        StringBuilder textBuilder = new StringBuilder()
            .append(context.getString(R.string.core_version, coreVersion))
            .append("\n").append(context.getString(R.string.plugin_version, pluginVersionName))
            .append(" (").append(context.getString(R.string.plugin_version_code, pluginVersionCode))
            .append(")").append("\n").append(context.getString(R.string.database_version, dbVersion));

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(textBuilder.toString());
        builder.setTitle(R.string.dlg_version_title);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener(){
            @Override
            //user clicked OK
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create(); dialog.show();
    }
}
