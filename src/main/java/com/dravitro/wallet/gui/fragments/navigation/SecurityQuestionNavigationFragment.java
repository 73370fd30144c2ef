/*
 * Hosts the security-question screen inside a navigation container. The companion builds the
 * fragment and attaches the listener, and the framework creates the plain container layout while
 * building the view. On the first start the fragment pushes SecurityQuestionFragment into the
 * fl_container area. Messages sent to this fragment are accepted and ignored.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.SecurityQuestionFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class SecurityQuestionNavigationFragment extends NavigationFragment<LogicInterface, ViewInterface> {

    /**
     * Static holder for the factory; the constructor that takes a marker exists so this field can
     * be created from outside the private constructor.
     */
    public static final SecurityQuestionNavigationFragment.Companion Companion = new SecurityQuestionNavigationFragment.Companion((DefaultConstructorMarker)null);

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
        // Runs after super has cleared the first-run flag, so the question screen is pushed once
        // and not again on every later start.
        this.openSecurityQuestion();
    }

    protected void openSecurityQuestion() {
        this.push(SecurityQuestionFragment.class);
    }

    @Override
    protected LogicInterface getLogicInterface() {
        // The fragment itself serves as the logic handed to its layout component.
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

    public static final class Companion {
        private Companion() {
        }

        public final SecurityQuestionNavigationFragment newInstance(@NotNull FragmentListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            SecurityQuestionNavigationFragment fragment = new SecurityQuestionNavigationFragment();
            fragment.setListener(listener);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
