/*
 * Base for a screen's view layer. FrameworkFragment calls generate to inflate the layout, then
 * setLogicInterface, bindViews, setupViews and created, and forwards later lifecycle events to the
 * empty hooks here. Subclasses find views through bind and may expose toolbar and menu ids. They
 * can also show a loading dialog, which destroyed dismisses.
 */
package com.dravitro.wallet.gui.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LayoutComponent implements ViewInterface {
    /**
     * Set by generate; it is also used as the activity for the toolbar home and up settings.
     */
    public Context context;
    /**
     * Null until generate runs, so bind and getToolbar only work after inflation.
     */
    public View root;
    protected NavigationController navigationController;
    /**
     * Cached by the first getToolbar call, so the view is looked up only once.
     */
    private Toolbar toolbar;
    private Dialog progressDialog;

    public void closeLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }

    protected <T extends View> T bind(int viewId) {
        // The cast is unchecked: a view of the wrong type fails with a ClassCastException where
        // the result is assigned, and an id that is not found gives null.
        View foundView = this.root.findViewById(viewId);

        //noinspection unchecked
        return (T) foundView;
    }

    public abstract void bindViews();

    public void created() {

    }

    public void destroyed() {
        this.closeLoading();
    }

    public void generate(Context context, int layoutId, ViewGroup container) {

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // attaches root by returning it from onCreateView.
        this.root = LayoutInflater.from(context).inflate(layoutId, container, false);
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * 0 means no options menu, and FrameworkFragment then skips inflating one.
     */
    public int getMenuId() {
        return 0;
    }

    /**
     * The menu comes from the toolbar, so it is null when no toolbar was bound, and hideMenuItem
     * and showMenuItem then do nothing.
     */
    public Menu getMenu() {

        Menu menu = null;

        if (this.toolbar != null) {
            menu = this.toolbar.getMenu();
        }

        return menu;
    }

    public Toolbar getToolbar() {

        int toolbarId = this.getToolbarId();
        // An id of 0 means no toolbar, so this keeps returning null.
        if (this.toolbar == null && toolbarId != 0) {
            this.toolbar = (Toolbar)this.bind(toolbarId);
        }

        return this.toolbar;
    }

    protected int getToolbarId() {
        return 0;
    }

    protected void hideMenuItem(int itemId) {
        this.setMenuItemVisibility(itemId, false);
    }

    public boolean onBack() {
        return false;
    }

    public void optionsMenuCreated(@NotNull Menu menu, @NotNull MenuInflater inflater) {

    }

    public boolean optionsItemSelected(@Nullable MenuItem item) {
        return false;
    }

    public void paused() {

    }

    public void resumed() {

    }

    public void setNavigationController(@NotNull NavigationController navigationController) {

        this.navigationController = navigationController;
    }

    public abstract void setLogicInterface(@Nullable LogicInterface logic);

    private void setMenuItemVisibility(int itemId, boolean visible) {
        Menu menu = this.getMenu();
        if (menu != null) {
            MenuItem menuItem = menu.findItem(itemId);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }

    }

    protected void setShowToolbarHome(boolean show) {
        // The context passed to generate must be an AppCompatActivity for these toolbar calls; a
        // missing action bar is skipped.
        AppCompatActivity atc = (AppCompatActivity)this.context;
        if (atc != null) {
            ActionBar actionBar = atc.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(show);
            }
        }

    }

    protected void setShowToolbarUp(boolean show) {
        AppCompatActivity atc = (AppCompatActivity)this.context;
        if (atc != null) {
            ActionBar actionBar = atc.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(show);
            }
        }

    }

    protected void showMenuItem(int itemId) {
        this.setMenuItemVisibility(itemId, true);
    }

    /**
     * Unlike the fragment's version, this leaves the dialog window's background unchanged.
     */
    public void showCustomLoading(@NotNull Dialog progressDialog) {
        this.closeLoading();
        this.progressDialog = progressDialog;
        progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public void showLoading(@Nullable String message) {
        // Replaces any open dialog; the new dialog uses the context from generate, so call this
        // only after inflation.
        this.closeLoading();
        Context dialogContext = this.context;
        this.progressDialog = new Dialog(dialogContext);
        this.progressDialog.requestWindowFeature(1);
        this.progressDialog.setContentView(R.layout.dialog_loading);
        View loadingView = this.progressDialog.findViewById(R.id.tw_loading);
        TextView textView = (TextView)loadingView;
        if (message != null) {
            textView.setText(message);
        }

        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public abstract void setupViews(DataBundle data);

    public void started() {

    }

    public void stopped() {

    }
}
