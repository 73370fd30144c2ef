/*
 * Hosts the wallet screens in the R.id.fl_container container, picks the first screen from a Mode,
 * and keeps the toolbar in step with the screen on top. newInstance sets the mode and listener
 * before the lifecycle runs. onFirstRun reads that mode to push either the wallet list or the
 * card-insert screen. Message 1 copies menu flags into the layout component, then asks the
 * activity to rebuild its options menu. The layout component made in createLayoutComponent holds
 * the view state that both toolbar setup and menu messages write to.
 */
package com.dravitro.slplugin.ui.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.iviews.WalletNavigationViewInterface;
import com.dravitro.slplugin.ui.layouts.WalletNavigationLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

public class WalletNavigationFragment extends NavigationFragment<EmptyLogicInterface, WalletNavigationViewInterface> {

    /**
     * Chooses the initial screen in onFirstRun; INSERT_CREDIT_CARD skips the wallet list and opens
     * card entry directly.
     */
    public enum Mode {
        NORMAL,
        INSERT_CREDIT_CARD
    }

    /**
     * Held only in this field, not in fragment arguments, so an instance built through the
     * no-argument constructor starts in NORMAL.
     */
    private Mode mode = Mode.NORMAL;

    public WalletNavigationFragment() {
        setName("Wallet");
    }

    /**
     * Assigns the mode straight onto the new instance, so the choice is in place before onFirstRun
     * reads it.
     */
    public static WalletNavigationFragment newInstance(Mode mode, FragmentListener listener) {
        WalletNavigationFragment fragment = new WalletNavigationFragment();
        fragment.mode = mode;
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new WalletNavigationLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected void messageReceived(int message, DataBundle data) {
        switch (message) {
            // Options menu update for the fragment on top of the stack
            case 1:
                // Missing keys default to false and 0.
                view.setShowToolbarButtons(data.getBoolean("showMenu", false));
                view.setFragmentMenu(data.getInteger("menuType", 0));

                // Skipped while detached, when getActivity returns null; otherwise the menu is
                // recreated so the new flags take effect.
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android does not call the fragment's options-menu callbacks, and the menu
        // set through message 1 would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The local view returned by super shadows the field, so this.view is used for the layout
        // component.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            this.view.setupToolbar(activity);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        return view;
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        switch (mode) {
            case NORMAL: push(SlWalletFragment.class); break;
            case INSERT_CREDIT_CARD:
                // Set because the wallet list is never pushed in this mode; the
                // activation-completed screen sets the same flag when it goes straight to card
                // entry.
                DataBundle bundle = new DataBundle();
                bundle.put("skippedWallet", true);
                push(SlInsertCreditCardFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Runs on every start, not only on view creation, so the toolbar is set up again when
            // the fragment returns to the foreground.
            view.setupToolbar(activity);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected EmptyLogicInterface getLogicInterface() {
        // The screen has no logic of its own, so each call returns an empty anonymous
        // implementation.
        return new EmptyLogicInterface() {};
    }
}
