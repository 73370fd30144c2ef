/*
 * Base fragment that drives a LayoutComponent through the Android lifecycle. onCreateView has the
 * subclass create the component, wires it to the navigation controller and the logic interface,
 * then inflates, binds and sets it up and keeps it as the typed view; later lifecycle callbacks
 * are forwarded to it. A first-run flag, saved across recreation together with the name, makes
 * onStart call onFirstRun until the base onFirstRun clears it. Messages are either delivered at
 * once or queued and delivered on the main thread 100 ms after the fragment becomes visible.
 */
package com.dravitro.wallet.gui.framework;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** @noinspection unchecked */
public abstract class FrameworkFragment<ILogic extends LogicInterface, IView extends ViewInterface> extends Fragment {
    /**
     * Stays true until the base onFirstRun runs; it is saved and restored so a recreated fragment
     * does not repeat its first-run work.
     */
    private boolean firstRun = true;
    /**
     * Never null once the view is created, since onCreateView installs an empty bundle when none
     * was set.
     */
    protected DataBundle data;
    protected NavigationController navigationController;
    protected String name;
    protected IView view;
    private LayoutComponent layoutComponent;
    private Dialog progressDialog;
    /**
     * Pending safe messages keyed by id. A repeated id replaces the earlier data but keeps its
     * first position, and insertion order is the delivery order.
     */
    private Map<Integer, DataBundle> messageQueue = new LinkedHashMap();
    private FragmentListener listener;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState wrote; a missing key yields false or null.
            this.firstRun = savedInstanceState.getBoolean("firstRun");
            this.name = savedInstanceState.getString("name");
        }

        // A fragment that is already visible when its activity is created gets onShow here,
        // because setUserVisibleHint skips onShow while getActivity is null.
        if (this.getUserVisibleHint()) {
            this.onShow();
        }

    }

    public boolean back() {
        return this.navigationController.back();
    }

    public void closeLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }

    private void fireMessageQueue() {
        // Delivers every queued message in insertion order and then empties the queue; for
        // example, safe messages 3 then 7 reach messageReceived as 3 and then 7.
        Iterator<Map.Entry<Integer, DataBundle>> iterator = this.messageQueue.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<Integer, DataBundle> entry = iterator.next();
            Integer messageId = entry.getKey();
            DataBundle messageData = entry.getValue();
            this.messageReceived(messageId, messageData);
        }

        this.messageQueue.clear();
    }

    protected abstract void createLayoutComponent();

    protected abstract void messageReceived(int messageId, DataBundle data);

    public void dispatchClose() {
        DataBundle closeData;
        if (this.listener != null) {
            closeData = new DataBundle();
            listener.onClose(closeData);
        }
    }

    public void dispatchClose(DataBundle data) {
        if (this.listener != null) {
            listener.onClose(data);
        }
    }

    public DataBundle getData() {
        return this.data;
    }

    public FragmentListener getListener() {
        return this.listener;
    }

    public String getName() {
        return this.name;
    }

    protected abstract ILogic getLogicInterface();

    public String getStringExt(@StringRes int resId) {
        // Returns an empty string instead of the resource text unless the fragment has a context,
        // is visible and is not detached.
        return this.getContext() != null && this.isVisible() && !this.isDetached() ? this.getString(resId) : "";
    }

    public boolean isShowingProgressDialog() {
        return this.progressDialog != null ? this.progressDialog.isShowing() : false;
    }

    public boolean onBack() {
        // False when no component has been created yet; otherwise the component decides, and the
        // base component answers false.
        return this.layoutComponent == null ? false : this.layoutComponent.onBack();
    }

    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        int menuId = this.layoutComponent.getMenuId();
        // A menu id of 0 means the component has no menu resource; optionsMenuCreated is still
        // called.
        if (menuId != 0) {
            inflater.inflate(menuId, menu);
        }
        this.layoutComponent.optionsMenuCreated(menu, inflater);
    }

    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.data == null) {
            this.setData(new DataBundle());
        }
        // The subclass must call setLayoutComponent here, because every following step reads
        // layoutComponent.
        createLayoutComponent();
        // Hands over the controller stored by setNavigationController, so that call must come
        // before the view is created.
        this.setLayoutComponentNavigationController(this.layoutComponent);
        view = (IView)this.layoutComponent;
        if (this.layoutComponent.getMenuId() != 0) {
            this.setHasOptionsMenu(true);
        }

        // Order matters: generate creates root, which bindViews and the toolbar lookup in
        // setToolbar search, and the logic interface is set before the views are bound and set up.
        this.layoutComponent.generate(this.getContext(), this.layoutComponent.getLayoutId(), container);
        this.layoutComponent.setLogicInterface(this.getLogicInterface());
        this.layoutComponent.bindViews();
        this.setToolbar();
        this.layoutComponent.setupViews(this.data);
        this.layoutComponent.created();
        return this.layoutComponent.root;
    }

    public void onDestroy() {
        super.onDestroy();
        this.closeLoading();
        if (this.layoutComponent != null) {
            this.layoutComponent.destroyed();
        }

    }

    /**
     * Overriders must call super; otherwise firstRun stays true and onStart runs onFirstRun again
     * on every start.
     */
    protected void onFirstRun() {
        this.firstRun = false;
    }

    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // In a navigation fragment, the toolbar home/up button steps back, and it closes the
        // fragment when there is nothing to step back to; the event is consumed in every case.
        if (item.getItemId() == android.R.id.home) {
            if (this instanceof NavigationFragment) {
                NavigationFragment fragment = (NavigationFragment)this;
                if (!fragment.back()) {
                    fragment.close();
                }
            }
            return true;
        }
        // Other items go to the layout component first and reach the platform only if the
        // component returns false.
        return this.layoutComponent.optionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        if (this.layoutComponent != null) {
            this.layoutComponent.paused();
        }

    }

    public void onResume() {
        super.onResume();
        // As in onPause and onStop: a fragment that inflates its own view has no layout component.
        if (this.layoutComponent != null) {
            this.layoutComponent.resumed();
        }
    }

    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstRun", this.firstRun);
        outState.putString("name", this.name);
    }

    protected void onShow() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            public void run() {
                FrameworkFragment.this.fireMessageQueue();
            }
        }, 100);
    }

    public void onStart() {
        super.onStart();
        if (this.layoutComponent != null) {
            this.layoutComponent.started();
        }
        // Runs after the component's started callback, so first-run work sees a started component.
        if (this.firstRun) {
            this.onFirstRun();
        }
    }

    public void onStop() {
        super.onStop();
        if (this.layoutComponent != null) {
            this.layoutComponent.stopped();
        }

    }

    public void sendMessage(int messageId) {
        // Delivered at once, unlike sendSafeMessage, which waits for the next onShow.
        this.messageReceived(messageId, new DataBundle());
    }

    public void sendMessage(int messageId, @NotNull DataBundle data) {
        this.messageReceived(messageId, data);
    }

    public void sendSafeMessage(int messageId) {
        DataBundle emptyData = new DataBundle();
        // Queued only; nothing is delivered until onShow fires from setUserVisibleHint or
        // onActivityCreated.
        this.messageQueue.put(messageId, emptyData);
    }

    public void sendSafeMessage(int messageId, @NotNull DataBundle data) {
        this.messageQueue.put(messageId, data);
    }

    public void setData(DataBundle data) {
        // A null bundle is ignored, so the existing data is kept.
        if (data != null) {
            this.data = data;
        }

    }

    protected void setLayoutComponent(@NotNull LayoutComponent component) {

        this.layoutComponent = component;
    }

    protected void setLayoutComponentNavigationController(@NotNull LayoutComponent component) {

        component.setNavigationController(this.navigationController);
    }

    public void setListener(@Nullable FragmentListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationController(@NotNull NavigationController navigationController) {

        this.navigationController = navigationController;
    }

    private void setToolbar() {
        // Clears the current action bar title. If the component has a toolbar, it makes that
        // toolbar the activity's action bar and clears its title too; without an activity nothing
        // changes.
        AppCompatActivity atc = (AppCompatActivity)this.getActivity();
        if (atc != null) {
            Toolbar toolbar = this.layoutComponent.getToolbar();

            ActionBar actionBar = atc.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("");
            }

            if (toolbar != null) {
                atc.setSupportActionBar(toolbar);
                actionBar = atc.getSupportActionBar();

                if (actionBar != null) {
                    actionBar.setTitle("");
                }
            }
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only shows when an activity is attached; otherwise onActivityCreated calls onShow later.
        if (isVisibleToUser && this.getActivity() != null) {
            this.onShow();
        }

    }

    public void showCustomLoading(@NotNull Dialog progressDialog) {
        // Closes any earlier dialog first, so only one dialog is tracked and later dismissed by
        // closeLoading.
        this.closeLoading();
        this.progressDialog = progressDialog;
        progressDialog.setCancelable(false);
        this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.progressDialog.show();
    }

    public void showLoading(int message) {
        String messageText = this.getString(message);
        this.showLoading(messageText);
    }

    public void showLoading(@Nullable String message) {
        this.closeLoading();
        FragmentActivity atc = this.getActivity();
        this.progressDialog = new Dialog(atc);

        this.progressDialog.requestWindowFeature(1);
        this.progressDialog.setContentView(R.layout.dialog_loading);
        View loadingView = this.progressDialog.findViewById(R.id.tw_loading);
        TextView textView = (TextView)loadingView;
        // Uses the shared dialog_loading layout; a null message keeps the layout's own text in
        // tw_loading.
        if (message != null) {
            textView.setText(message);
        }

        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public void showToast(int message) {
        String messageText = this.getString(message);
        this.showToast(messageText);
    }

    public void showToast(@NotNull CharSequence message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
