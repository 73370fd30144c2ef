/*
 * Hosts CreatePinCodeFragment in a navigation container and hands back the PIN it produces. On
 * first run it pushes the child with a listener under the key "listener". When the child reports a
 * Pin, the host closes with that Pin stored under PIN. The class is final, and its companion
 * builds instances from a FragmentListener alone.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.CreatePinCodeFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CreatePinCodeNavigationFragment
    extends NavigationFragment<LogicInterface, ViewInterface>
{
    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ContainerLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        openCreatePinCode();
    }

    protected final void openCreatePinCode() {
        DataBundle dataBundle = new DataBundle();

        // This listener has a single onPin callback and, unlike the authorization listener, no
        // cancel method.
        dataBundle.put("listener", new CreatePinCodeFragment.Listener() {
            @Override
            public final void onPin(Pin pin) {
                // A fresh bundle holds only the PIN. It shadows the outer dataBundle that was
                // given to the child, which is not reused.
                DataBundle dataBundle = new DataBundle();

                // onPin does not null-check pin before putting it under PIN.
                dataBundle.put(PIN, pin);

                dispatchClose(dataBundle);
            }
        });

        push(CreatePinCodeFragment.class, dataBundle);
    }

    @Override
    protected LogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data) {
        // Child messages are only null-checked, not relayed.
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public static final CreatePinCodeNavigationFragment.Companion Companion = new CreatePinCodeNavigationFragment.Companion((DefaultConstructorMarker) null);

    private static String PIN = "pin";

    public static final class Companion {
        public final String getPIN() {
            // Returns the key that readers of the closing bundle use to fetch the Pin.
            return CreatePinCodeNavigationFragment.PIN;
        }

        public final CreatePinCodeNavigationFragment newInstance(FragmentListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            CreatePinCodeNavigationFragment fragment = new CreatePinCodeNavigationFragment();
            fragment.setListener(listener);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
