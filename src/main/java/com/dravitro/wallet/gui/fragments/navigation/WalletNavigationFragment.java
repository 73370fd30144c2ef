/*
 * Hosts the wallet area and picks its first screen from a start mode. The companion stores the
 * mode and the listener on a new fragment. On the first start, onFirstRun pushes either the
 * vertical wallet list or, for INSERT_CREDIT_CARD, the card-entry screen with a flag recording
 * that the wallet list was skipped. The fragment requests an options menu at creation and ignores
 * incoming messages.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import android.os.Bundle;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.enums.WalletStartMode;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerticalWalletFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.WalletNavigationLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WalletNavigationFragment extends NavigationFragment<EmptyLogicInterface, ViewInterface> {

    public static final WalletNavigationFragment.Companion Companion = new WalletNavigationFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Defaults to NORMAL in the constructor; only the companion changes it, before the fragment is
     * started.
     */
    private WalletStartMode mode;

    @Override protected void createLayoutComponent() {
        this.setLayoutComponent(new WalletNavigationLayoutComponent());
    }

    @Override protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override protected void onFirstRun() {
        super.onFirstRun();

        // Only the two listed modes push a screen; any other mode would leave the container empty.
        switch (this.mode) {
            case NORMAL: {
                this.push(VerticalWalletFragment.class);
                break;
            }
            case INSERT_CREDIT_CARD: {
                DataBundle extra = new DataBundle();
                // Marks in the pushed fragment's extra data that the wallet list was not pushed
                // first, since this branch goes straight to the card screen.
                extra.put("skippedWallet", true);
                this.push(InsertCreditCardFragment.class, extra);
                break;
            }
        }
    }

    @Override protected EmptyLogicInterface getLogicInterface() {
        // Each call returns a new logic object with no methods, rather than the fragment itself.
        return new EmptyLogicInterface() {
        };
    }

    @Override protected void messageReceived(int messageId, @NotNull DataBundle dataBundle) {

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    public WalletNavigationFragment() {
        this.mode = WalletStartMode.NORMAL;
        this.setName("Wallet");
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull public final WalletNavigationFragment newInstance(@NotNull WalletStartMode mode, @NotNull FragmentListener listener) {
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(listener, "listener");
            WalletNavigationFragment fragment = new WalletNavigationFragment();
            // Written directly to the private field before the fragment starts, so onFirstRun
            // reads the chosen mode.
            fragment.mode = mode;
            fragment.setListener(listener);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
