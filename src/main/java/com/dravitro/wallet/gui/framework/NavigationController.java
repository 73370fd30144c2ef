/*
 * Contract for the object that moves between FrameworkFragments: stepping back, closing, pushing
 * fragment classes with extra data, and sending messages to fragments. FrameworkFragment.back
 * delegates to it. When back returns false, the toolbar home button closes the navigation fragment
 * instead.
 */
package com.dravitro.wallet.gui.framework;

import androidx.fragment.app.FragmentManager;

import com.dravitro.utils.data.DataBundle;

import org.jetbrains.annotations.NotNull;

import java.util.Stack;

public interface NavigationController {

    /**
     * The result tells whether a step back happened; FrameworkFragment treats false as nothing to
     * go back to.
     */
    public abstract boolean back();

    public abstract boolean back(int messageId);

    public abstract boolean back(int messageId, DataBundle data);

    public abstract void cleanNavigationStack();

    public abstract void close();

    public abstract void close(DataBundle data);

    FragmentManager getChildFragmentManager();

    DataBundle getData();

    Stack<FrameworkFragment> getNavigationStack();

    void push(@NotNull Class<? extends FrameworkFragment> fragmentClass);

    void push(@NotNull Class<? extends FrameworkFragment> fragmentClass, @NotNull DataBundle extra);

    void push(@NotNull Class<? extends FrameworkFragment> fragmentClass, @NotNull DataBundle extra, boolean addToBackStack);

    void pushAdd(@NotNull Class<? extends FrameworkFragment> fragmentClass, @NotNull DataBundle extra);

    /**
     * The four ints are animation resources for enter, exit, pop-enter and pop-exit.
     */
    void pushAdd(@NotNull Class<? extends FrameworkFragment> fragmentClass, @NotNull DataBundle extra, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim);

    public abstract void sendMessage(int messageId);

    public abstract void sendMessage(int messageId, DataBundle data);

    public abstract void sendStackTopMessage(int messageId);

    public abstract void sendStackTopMessage(int messageId, DataBundle data);
}
