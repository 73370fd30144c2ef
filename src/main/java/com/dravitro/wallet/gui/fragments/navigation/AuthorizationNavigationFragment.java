/*
 * Wraps AuthorizationFragment in a navigation host and turns its outcome into a close of this
 * host. On first run it pushes the child with a listener in its DataBundle. A delivered
 * authorization code closes the host with the code under AUTHORIZATION_CODE, while a cancel closes
 * it with no data. newInstance only attaches the FragmentListener.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AuthorizationNavigationFragment extends NavigationFragment<LogicInterface, ViewInterface> {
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

        openAuthorization();
    }

    protected void openAuthorization() {
        DataBundle dataBundle = new DataBundle();

        // The child gets its callback under the literal key "listener". The anonymous class keeps
        // a reference to this host so that it can call dispatchClose.
        dataBundle.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                // A null code throws here, before anything is dispatched.
                Intrinsics.checkNotNullParameter(authorizationCode, "authorizationCode");

                DataBundle dataBundle = new DataBundle();

                // Callers read the code back through Companion.getAUTHORIZATION_CODE, which
                // returns this same key.
                dataBundle.put(AUTHORIZATION_CODE, authorizationCode);

                dispatchClose(dataBundle);
            }

            @Override
            public void onCancel() {
                // Cancel uses the no-argument dispatchClose, so no AUTHORIZATION_CODE entry is
                // sent.
                dispatchClose();
            }
        });

        push(AuthorizationFragment.class, dataBundle);
    }

    @Override
    protected LogicInterface getLogicInterface() {
        return this;
    }

    protected void messageReceived(int messageId, DataBundle data) {
        // Child messages are null-checked and otherwise dropped.
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public static final AuthorizationNavigationFragment.Companion Companion = new AuthorizationNavigationFragment.Companion((DefaultConstructorMarker) null);

    private static String AUTHORIZATION_CODE = "authorizationCode";

    public static final class Companion {
        public final String getAUTHORIZATION_CODE() {
            return AuthorizationNavigationFragment.AUTHORIZATION_CODE;
        }

        /**
         * The listener is required and null-checked. No other state is passed here, because the
         * child gets its callback only in openAuthorization.
         */
        public final AuthorizationNavigationFragment newInstance(FragmentListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            AuthorizationNavigationFragment fragment = new AuthorizationNavigationFragment();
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
