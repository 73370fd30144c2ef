/*
 * Hosts InsertCreditCardFragment in a navigation container named "Inserisci carta". On first run
 * it pushes the child with an empty DataBundle. Messages from the child are null-checked and
 * dropped, and newInstance only attaches the listener.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InsertCreditCardNavigationFragment extends NavigationFragment<EmptyLogicInterface, ViewInterface> {
    public InsertCreditCardNavigationFragment() {
        super();

        this.setName("Inserisci carta");
    }

    @Override
    protected void createLayoutComponent() {
        this.setLayoutComponent(new ContainerLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();

        // The child gets an empty bundle: this host hands over no listener and no card data.
        push(InsertCreditCardFragment.class, new DataBundle());
    }

    @Override
    protected EmptyLogicInterface getLogicInterface()
    {
        // Each call builds a new, empty anonymous EmptyLogicInterface instead of returning this.
        return new EmptyLogicInterface() {

        };
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data)
    {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public static final InsertCreditCardNavigationFragment.Companion Companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static final class Companion {
        public final InsertCreditCardNavigationFragment newInstance(FragmentListener listener)
        {
            // The listener is the only argument and throws on null. It is stored before the
            // fragment is shown.
            Intrinsics.checkNotNullParameter(listener, "listener");

            InsertCreditCardNavigationFragment fragment = new InsertCreditCardNavigationFragment();

            fragment.setListener(listener);

            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
