package com.dravitro.wallet.gui.framework;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

import java.util.Stack;

/**
 * Fragment container which can navigate between its child fragments
 * It operates in a fragment stack.
 */
public abstract class NavigationFragment<ILogic extends LogicInterface, IView extends ViewInterface>
        extends FrameworkFragment<ILogic, IView>
        implements NavigationController, EmptyLogicInterface {

    // ============================================================================================
    // |                                         Fields                                           |
    // ============================================================================================
    private Stack<FrameworkFragment> navigationStack = new Stack<>();

    // ============================================================================================
    // |                                      Constructor                                         |
    // ============================================================================================

    public NavigationFragment() {
        // Starts with an empty bundle, so the container holds data even if setData is never called
        // on it.
        data = new DataBundle();
    }

    // ============================================================================================
    // |                                    Abstract Methods                                      |
    // ============================================================================================

    /***
     * Subclasses implementation
     * @return the identifier of the child container.
     */
    protected abstract int getContainerId();

    /**
     * Messages of the fragments it shows go on to this navigation's own listener.
     */
    @Override
    protected void messageReceived(int messageId, DataBundle data) {
        sendMessage(messageId, data);
    }

    // ============================================================================================
    // |                                        Interface                                         |
    // ============================================================================================

    @Override
    public boolean back() {
        // A true from the top fragment's onBack cancels the pop, and back() then returns false,
        // the same as when the p() check fails.
        if(getChildFragmentManager().getBackStackEntryCount() > 1) {
            if(!navigationStack.peek().onBack()) {
                getChildFragmentManager().popBackStack();
                navigationStack.pop();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean back(int message) {
        // This overload sends an empty bundle, so the receiving fragment never gets null data
        // through this path.
        return back(message, new DataBundle());
    }

    @Override
    public boolean back(int message, DataBundle data) {
        if(getChildFragmentManager().getBackStackEntryCount() > 1) {
            // navigationStack is popped before the message is sent, so the message reaches the
            // fragment that becomes the new top, not the one leaving.
            if(!navigationStack.peek().onBack()) {
                navigationStack.pop();
                navigationStack.peek().sendSafeMessage(message, data);
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void cleanNavigationStack() {
        //pop every entry of the back stack, including the first one (flag 1 = inclusive).
        FragmentManager fm = getChildFragmentManager();
        // If the child manager reports nothing, navigationStack is left as it is, even if it still
        // holds entries.
        if(fm.getBackStackEntryCount() != 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The stack is emptied in place rather than replaced, because getNavigationStack hands
            // out this same instance.
            while (!navigationStack.isEmpty()) {
                navigationStack.pop();
            }
        }
    }

    @Override
    public void sendStackTopMessage(int message) {
        sendStackTopMessage(message, new DataBundle());
    }

    @Override
    public void sendStackTopMessage(int message, DataBundle data) {
        // Stack.peek throws EmptyStackException if nothing has been pushed. This uses sendMessage,
        // while back uses sendSafeMessage.
        navigationStack.peek().sendMessage(message, data);
    }

    @Override
    public Stack<FrameworkFragment> getNavigationStack() {
        // Returns the live stack, not a copy, so changes made by callers affect back() and
        // sendStackTopMessage.
        return navigationStack;
    }

    // ============================================================================================
    // |                                        Navigation                                        |
    // ============================================================================================

    @Override
    public void push(Class<? extends FrameworkFragment> fragmentClass) {
        push(fragmentClass, new DataBundle());
    }

    @Override
    public void push(Class<? extends FrameworkFragment> fragmentClass, DataBundle data) {
        // Defaults to a non-dialog push, which is recorded on navigationStack.
        push(fragmentClass, data, true);
    }

    @Override
    public void push(Class<? extends FrameworkFragment> fragmentClass, DataBundle data, boolean nonDialog) {
        //Keep in mind that in some case the fragment cannot be initialised.
        Fragment fragment = null;
        FrameworkFragment newFragment = null;

        try {
            // Needs an accessible no-argument constructor. Otherwise the exception is swallowed,
            // fragment stays null and no transaction is made.
            fragment = fragmentClass.newInstance();
            // A null bundle is replaced, so every pushed fragment receives a non-null bundle.
            if (data == null) data = new DataBundle();
            newFragment = (FrameworkFragment) fragment;
            newFragment.setNavigationController(this);
            newFragment.setData(data);
        } catch (java.lang.InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        //If the fragment could be instantiated.
        if (fragment != null) {
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.replace(getContainerId(), fragment);
            // With nonDialog false, the fragment is shown but is not named in the transaction and
            // is not pushed on navigationStack.
            if(nonDialog) {
                transaction.addToBackStack(newFragment.getName());
                navigationStack.push(newFragment);
            }
            transaction.commit();
        }
    }

    /**
     * Instantiation rules are the same as push, but there is no dialog mode: the fragment is
     * always named in the transaction and always pushed on navigationStack.
     */
    @Override
    public void pushAdd(Class<? extends FrameworkFragment> fragmentClass, DataBundle data) {
        //Keep in mind that in some case the fragment cannot be initialised.
        Fragment newFragment = null;
        FrameworkFragment fragment = null;

        try {
            newFragment = fragmentClass.newInstance();
            if (data == null) data = new DataBundle();
            fragment = (FrameworkFragment) newFragment;
            fragment.setNavigationController(this);
            fragment.setData(data);
        } catch (java.lang.InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        //If the fragment could be instantiated.
        if (newFragment != null) {
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.add(getContainerId(), newFragment);
            transaction.addToBackStack(fragment.getName());
            navigationStack.push(fragment);
            transaction.commit();
        }
    }

    /***
     * Add the fragment to the navigation stack, keeping the older one below it
     * @param fragmentClass is the fragment to be instantiated.
     * @param data is the data bundle to pass to this fragment.
     * @param enter enter animation resource id
     * @param exit exit animation resource id
     * @param popEnter popEnter animation resource id
     * @param popExit popExit animation resource id
     */
    @Override
    public void pushAdd(Class<? extends FrameworkFragment> fragmentClass, DataBundle data, int enter, int exit, int popEnter, int popExit) {
        //Keep in mind that in some case the fragment cannot be initialised.
        Fragment newFragment = null;
        FrameworkFragment fragment = null;

        try {
            newFragment = fragmentClass.newInstance();

            if (data == null) data = new DataBundle();
            fragment = (FrameworkFragment) newFragment;
            fragment.setNavigationController(this);
            fragment.setData(data);
        } catch (java.lang.InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        //If the fragment could be instantiated.
        if (newFragment != null) {
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            transaction.add(getContainerId(), newFragment);
            transaction.addToBackStack(fragment.getName());
            navigationStack.push(fragment);
            transaction.commit();
        }
    }

    @Override
    protected void setLayoutComponentNavigationController(LayoutComponent layoutComponent) {
        // Child layout components get this container as their navigation controller, so their
        // navigation goes through this stack.
        layoutComponent.setNavigationController(this);
    }

    @Override
    public void close() {
        dispatchClose();
    }

    @Override
    public void close(DataBundle data) {
        dispatchClose(data);
    }
}
