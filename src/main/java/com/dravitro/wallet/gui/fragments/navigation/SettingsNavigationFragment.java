/*
 * Hosts the settings area. The layout component supplies the toolbar and the fl_container area,
 * and the fragment asks for an options menu at creation. It pushes FingerprintSettingsFragment on
 * its first start and installs the toolbar on the activity again at every start. It is named
 * "Settings Main" at construction and built through the companion, which attaches the listener;
 * incoming messages are ignored.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.FingerprintSettingsFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.iviews.SettingsNavigationViewInterface;
import com.dravitro.wallet.gui.layouts.SettingsNavigationLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsNavigationFragment extends NavigationFragment<EmptyLogicInterface, SettingsNavigationViewInterface> {

    public static final SettingsNavigationFragment.Companion Companion = new SettingsNavigationFragment.Companion((DefaultConstructorMarker)null);

    @Override
    protected void createLayoutComponent() {
        this.setLayoutComponent(new SettingsNavigationLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu even when the layout component reports
        // no menu id.
        this.setHasOptionsMenu(true);
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        this.push(FingerprintSettingsFragment.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host activity must be an AppCompatActivity for the toolbar setup; the view field is
        // the layout component cast in FrameworkFragment.onCreateView, which runs before onStart.
        AppCompatActivity activity = (AppCompatActivity)this.getActivity();
        SettingsNavigationViewInterface navigationView = this.view;

        navigationView.setupToolbar(activity);
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(int messageId, @NotNull DataBundle data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public SettingsNavigationFragment() {
        // Set before any saved state exists; onActivityCreated overwrites it with the saved name
        // when the fragment is restored.
        this.setName("Settings Main");
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new fragment on each call; the listener later receives this fragment's close
         * events.
         */
        public final SettingsNavigationFragment newInstance(@NotNull FragmentListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            SettingsNavigationFragment fragment = new SettingsNavigationFragment();
            fragment.setListener(listener);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
