/*
 * Container for the settings section: it supplies the toolbar, takes part in the options menu and
 * hosts child screens in fl_container. On first run it pushes FingerprintSettingsFragment as the
 * first screen. It has no logic of its own, so its logic interface is empty and it ignores every
 * message.
 */
package com.dravitro.slplugin.ui.fragment.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.iviews.SettingsNavigationViewInterface;
import com.dravitro.slplugin.ui.layouts.SettingsNavigationLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

public class SettingsNavigationFragment extends NavigationFragment<EmptyLogicInterface, SettingsNavigationViewInterface> {
    public SettingsNavigationFragment() {
        super();

        setName("Settings Main");
    }

    /**
     * The listener is attached before the fragment is returned, so callers get it ready to add.
     */
    public static SettingsNavigationFragment newInstance(FragmentListener fragmentListener) {
        SettingsNavigationFragment fragment = new SettingsNavigationFragment();
        fragment.setListener(fragmentListener);
        return fragment;
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        // Each call returns a new anonymous object with no methods.
        return new EmptyLogicInterface() {
        };
    }

    @Override
    protected void messageReceived(int i, DataBundle dataBundle) {

    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SettingsNavigationLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        // Every screen pushed by this container is placed in the fl_container view.
        return R.id.fl_container;
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();

        // onFirstRun pushes the fingerprint screen as the first and only shown child of the
        // settings section.
        push(FingerprintSettingsFragment.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment add items to the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the toolbar is set up again whenever the screen becomes visible;
        // the host must be an AppCompatActivity for the cast.
        view.setupToolbar((AppCompatActivity) getActivity());
    }
}
