package it.galrivex.mobile.commonassets.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.network.state.ConnectivityMonitor;
import fragment.FragmentHost;
import it.galrivex.mobile.databinding.annotation.Navigation;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import logging.Logger2;

/**
 * Base fragment that keeps its navigation state in fields. Each read* method takes a value from
 * the saved bundle when one is given and from the fragment arguments otherwise. The same keys
 * serve both bundles.
 */
public abstract class CommonBaseFragment2 extends DialogFragment implements FragmentHost {
    private static final String ARG_FRAGMENT_SIREN_ID = "FRAGMENT_SIREN_ID_SAVED_INSTANCE_STATE";

    private static final String ARG_FRAGMENT_BINDING_SPATH_EXPRESSION = "FRAGMENT_BINDING_SPATH_EXPRESSION";
    private static final String ARG_FRAGMENT_STRATEGY = "FRAGMENT_STRATEGY";
    private static final String ARG_FRAGMENT_SKIP_INITIAL_CONFIGURATION = "FRAGMENT_SKIP_INITIAL_CONFIGURATION";
    private static final String ARG_FRAGMENT_BINDING_EXPECTED_LINK = "FRAGMENT_BINDING_EXPECTED_LINK";
    private static final String ARG_FRAGMENT_LAST_CONFIGURATION = "FRAGMENT_LAST_CONFIGURATION";
    public static final String ARG_FRAGMENT_CLEAR_BACKSTACK = "FRAGMENT_CLEAR_BACKSTACK";
    public static final String FRAGMENT_DIALOG_MODE = "FRAGMENT_DIALOG_MODE";

    public static final String ARG_FRAGMENT_CATCH_ALL_CONFIGURATION = "FRAGMENT_CATCH_ALL_CONFIGURATION";

    private static final String ARG_FRAGMENT_HINTED_NAVIGATION = "FRAGMENT_HINTED_NAVIGATION";

    private static final String ARG_SIREN_FRAGMENT_ID = "SIREN_FRAGMENT_ID";

    private static final String ARG_IS_FAKE_NAVIGATION = "IS_FAKE_NAVIGATION";

    private static final String ARG_IS_DIALOG_ENABLED = "IS_DIALOG_ENABLED";

    private static final String ARG_FRAGMENT_PARENT_ID = "FRAGMENT_PARENT_ID";

    public String pendingLink;

    public String sirenId;

    public CachePolicy strategy;

    public String bindingSpathExpression;

    public Boolean hintedNavigation;

    /**
     * The current configuration that shows the nodes loaded by this fragment. It can be the expected link, or
     * the link resulting by a navigation.
     */
    public String lastConfiguration;

    public String expectedLink;

    public boolean skipInitialConfiguration;

    public Long sirenFragmentId;

    public String parentId;

    public Boolean catchAllConfiguration;

    /**
     * True only after a creation without saved state, until the first link resolves.
     * getCachePolicy rewrites the policy while it is true.
     */
    public boolean firstLoad;

    @Nullable
    public View rootView;

    public boolean dialogMode = false;

    public boolean clearBackstack;

    public boolean fakeNavigation = false;

    public boolean dialogEnabled;

    public BaseSirenActivity hostActivity;

    public String getImageTaskTag() {
        return this.getClass().getName() + "__IMG_TASK";
    }

    /**
     * Whether the fragment should skip the configuration on first fragment loading.
     * @return True if the fragment must skip the initial configuration. False otherwise.
     */
    @Override
    public boolean skipInitialConfiguration() {
        // Always reads the arguments, not the field restored in onCreate, so a value restored from
        // saved state is not seen here.
        return this.readSkipInitialConfiguration(null);
    }


    public String readSirenId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getString(ARG_FRAGMENT_SIREN_ID);
        }

        return savedInstanceState.getString(ARG_FRAGMENT_SIREN_ID);
    }

    /**
     * Without saved state this returns the current field, not an argument, so a value set through
     * setDialogEnabled before onCreate is kept.
     */
    public final boolean readDialogEnabled(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getBoolean(ARG_IS_DIALOG_ENABLED, false);
        } else {
            return dialogEnabled;
        }
    }

    public final boolean readFakeNavigation(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getBoolean(ARG_IS_FAKE_NAVIGATION, false);
        }

        return savedInstanceState.getBoolean(ARG_IS_FAKE_NAVIGATION, false);
    }

    public final String readExpectedLink(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getString(ARG_FRAGMENT_BINDING_EXPECTED_LINK);
        }

        return savedInstanceState.getString(ARG_FRAGMENT_BINDING_EXPECTED_LINK);
    }

    public final String readLastConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getString(ARG_FRAGMENT_LAST_CONFIGURATION);
        }

        return savedInstanceState.getString(ARG_FRAGMENT_LAST_CONFIGURATION);
    }

    public final String readParentId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getString(ARG_FRAGMENT_PARENT_ID);
        }

        return savedInstanceState.getString(ARG_FRAGMENT_PARENT_ID);
    }

    /**
     * The strategy entry must be present and hold a CachePolicy name. A missing entry or an
     * unknown name makes valueOf throw.
     */
    public final CachePolicy readStrategy(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return CachePolicy.valueOf(getArguments().getString(ARG_FRAGMENT_STRATEGY));
        }

        return CachePolicy.valueOf(savedInstanceState.getString(ARG_FRAGMENT_STRATEGY));
    }

    public final String readBindingSpathExpression(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getString(ARG_FRAGMENT_BINDING_SPATH_EXPRESSION);
        }

        return savedInstanceState.getString(ARG_FRAGMENT_BINDING_SPATH_EXPRESSION);
    }

    public final boolean readSkipInitialConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getBoolean(ARG_FRAGMENT_SKIP_INITIAL_CONFIGURATION);
        }

        return savedInstanceState.getBoolean(ARG_FRAGMENT_SKIP_INITIAL_CONFIGURATION);
    }

    /**
     * A missing entry reads as 0.
     */
    public final long readSirenFragmentId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getLong(ARG_SIREN_FRAGMENT_ID);
        }

        return savedInstanceState.getLong(ARG_SIREN_FRAGMENT_ID);
    }

    /**
     * Returns a unique identifier of the fragment.
     * @return The unique identifier.
     */
    public Long getSirenFragmentId() {
        // The getters fall back to the arguments while the field is still null, for example before
        // onCreate.
        return sirenFragmentId == null ? readSirenFragmentId(null) : sirenFragmentId;
    }

    public final boolean readHintedNavigation(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            boolean isHintedNavigation = args.getBoolean(ARG_FRAGMENT_HINTED_NAVIGATION, false);
            // The hint is removed after its first read, so only one read of the arguments sees it
            // as true.
            args.remove(ARG_FRAGMENT_HINTED_NAVIGATION);
            return isHintedNavigation;
        }

        return savedInstanceState.getBoolean(ARG_FRAGMENT_HINTED_NAVIGATION, false);
    }

    public final boolean readCatchAllConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            boolean catchAllEnabled = args.getBoolean(ARG_FRAGMENT_CATCH_ALL_CONFIGURATION, false);
            return catchAllEnabled;
        }

        return savedInstanceState.getBoolean(ARG_FRAGMENT_CATCH_ALL_CONFIGURATION, false);
    }

    /**
     * Returns the parent id.
     * @return The parent id.
     */
    public String getParentId() {
        return parentId == null ? readParentId(null) : parentId;
    }

    @Override
    public String getHref() {
        return expectedLink == null ? readExpectedLink(null) : expectedLink;
    }

    public View getRootView() {
        return rootView;
    }


    public BaseSirenActivity getHostActivity() {
        return hostActivity;
    }


    public abstract void showLoading();

    public abstract void hideLoading();

    public boolean isCatchAllConfiguration() {
        return catchAllConfiguration == null ? readCatchAllConfiguration(null) : catchAllConfiguration;
    }

    /**
     * Returns true if the fragment is dialog enabled.
     * @return True if the fragment is dialog enabled.
     */
    public boolean isDialogEnabled() {
        // Unlike the other getters, this has no fallback to the bundles.
        return dialogEnabled;
    }

    /**
     * Returns true if the fragment is a fake navigation.
     * @return True if the fragment is fake navigation.
     */
    public boolean isFakeNavigation() {
        return fakeNavigation;
    }

    /**
     * Returns true if the fragment is inside a dialog.
     * @return True if the fragment is in dialog mode.
     */
    public boolean isDialogMode() {
        return dialogMode;
    }

    /**
     * Returns true if the fragments stack should be cleared after this fragment
     * has been loaded.
     * @return True if the fragments stack should be cleared.
     */
    public boolean isClearBackstack() {
        return clearBackstack;
    }

    /**
     * Returns the last current configuration.
     */
    @Override
    public String getLastConfiguration() {
        return lastConfiguration == null ? readLastConfiguration(null) : lastConfiguration;
    }


    /**
     * Returns the fragment bindingSpathExpression.
     * @return The spath expression bound to this fragment.
     */
    public String getBindingSpathExpression() {
        return bindingSpathExpression == null ?
                readBindingSpathExpression(null) : bindingSpathExpression;
    }

    @Override
    public String getSirenId() {
        return sirenId == null ? readSirenId(null) : sirenId;
    }

    public void onBeforeLoad() {}

    public void onAfterLoad() {}

    public void onReload() {}

    /** Called when a modal screen opens over this one. */
    public void onModalOpened() {}

    /** Called when a dialog screen opens over this one. */
    public void onDialogOpened() {}

    /** Whether a dialog of this screen takes the next entity of its class instead of a new dialog. */
    public boolean isReusable() {
        return false;
    }

    /** The screen's name: its first @Navigation.Factory key, else the class's simple name. */
    public String getFragmentName() {
        Navigation.Factory factory = getClass().getAnnotation(Navigation.Factory.class);
        return factory != null ? factory.value()[0] : getClass().getSimpleName();
    }

    /**
     * Hooks for the host activity's events ("CONFIGURATION_APPLIED" ...) and orientation changes.
     */
    public void notifyEvent(String eventName) {}

    public void onPortraitOrientation() {}

    public void onOrientationApplied() {}

    /**
     * Sets the fragment as dialog enabled.
     * @param dialogEnabled True if the fragment is dialog enabled. False otherwise.
     */
    public void setDialogEnabled(boolean dialogEnabled) {
        this.dialogEnabled = dialogEnabled;
    }

    /**
     * Sets the last configuration navigated by this fragment.
     * @param lastConfiguration The last configuration to reflect this fragment state.
     */
    public void setLastConfiguration(String lastConfiguration) {
        this.lastConfiguration = lastConfiguration;
    }

    /**
     * Sets the latest pending link requested by this fragment.
     * @param pendingLink A pending link.
     */
    public void setPendingLink(String pendingLink) {
        this.pendingLink = pendingLink;
    }

    /**
     * Sets the fragment as dialog or fullscreen.
     * @param dialogMode True if the fragment is in dialog mode, false otherwise
     */
    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /**
     * Sets the fragment as part of a clear black stack fragment stack.
     * @param clearBackstack True if the fragment is a backstack clear fragment, false otherwise
     */
    public void setClearBackstack(boolean clearBackstack) {
        this.clearBackstack = clearBackstack;
    }

    /**
     * Returns the current fragment caching policy.
     * In case the device loses its connection, the architecture overrides
     * the caching policy.
     * @return The caching policy in use.
     */
    @Override
    public CachePolicy getCachePolicy() {
        // Offline, the cached copy is preferred whatever strategy was configured. This needs a
        // BaseSirenActivity host, so it is skipped when there is none.
        if (getHostActivity() != null
                && getHostActivity().getConnectivityState() == ConnectivityMonitor.ConnectionState.NOT_CONNECTED) {
            return CachePolicy.CONDITIONAL_USE_CACHE;
        }

        CachePolicy policy = strategy != null ? strategy : readStrategy(null);

        // After the first load, the configured policy is returned unchanged.
        if (! firstLoad || policy == null) {
            return policy;
        }

        // On the first load only these three policies are kept and any other becomes
        // CONDITIONAL_USE_CACHE. For example, USE_CACHE on first load is returned as
        // CONDITIONAL_USE_CACHE.
        switch (policy) {
            case CONDITIONAL_TIME_CACHE:
            case CONDITIONAL_UPDATE_CACHE:
            case UPDATE_CACHE:
                break;
            default:
                policy = CachePolicy.CONDITIONAL_USE_CACHE;
                break;
        }

        return policy;
    }


    public abstract void openLink(String url);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSirenActivity, because getCachePolicy and other callers use it
        // through hostActivity, or generation A's CommonBaseActivity (hostActivity stays null).
        if (!(context instanceof BaseSirenActivity) && !(context instanceof CommonBaseActivity)) {
            throw new IllegalStateException("CommonBaseFragment must be used with CommonBaseActivity base Activity.");
        }
        this.hostActivity = context instanceof BaseSirenActivity ? (BaseSirenActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean stateRest = savedInstanceState != null;
        if (stateRest) {
            // The saved flag is ORed with the current value, so a dialog mode set before onCreate
            // stays true.
            dialogMode = savedInstanceState.getBoolean(FRAGMENT_DIALOG_MODE) || dialogMode;
        }
        // A restored fragment is never treated as a first load.
        firstLoad = !stateRest;
        sirenId = readSirenId(savedInstanceState);
        expectedLink = readExpectedLink(savedInstanceState);
        lastConfiguration = readLastConfiguration(savedInstanceState);
        // With no last configuration yet, the fragment starts from the expected link.
        lastConfiguration = lastConfiguration == null ? expectedLink : lastConfiguration;
        bindingSpathExpression = readBindingSpathExpression(savedInstanceState);
        strategy = readStrategy(savedInstanceState);
        skipInitialConfiguration = readSkipInitialConfiguration(savedInstanceState);
        sirenFragmentId = readSirenFragmentId(savedInstanceState);

        parentId = readParentId(savedInstanceState);
        catchAllConfiguration = readCatchAllConfiguration(savedInstanceState);
        // This read removes the hint from the arguments, so it must happen only once per creation.
        // Later checks use the field.
        hintedNavigation = readHintedNavigation(savedInstanceState);
        fakeNavigation = readFakeNavigation(savedInstanceState);
        dialogEnabled = readDialogEnabled(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view is not kept alive. Callers of getRootView must
        // handle null.
        this.rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_FRAGMENT_SIREN_ID, sirenId);
        outState.putString(ARG_FRAGMENT_BINDING_SPATH_EXPRESSION, bindingSpathExpression);
        // onCreate must have set strategy and sirenFragmentId. Calling name() on a null strategy,
        // or unboxing a null id, throws here.
        outState.putString(ARG_FRAGMENT_STRATEGY, strategy.name());
        outState.putBoolean(ARG_FRAGMENT_SKIP_INITIAL_CONFIGURATION, skipInitialConfiguration);
        outState.putLong(ARG_SIREN_FRAGMENT_ID, sirenFragmentId);

        // Nullable strings are written only when present. A missing key reads back as null, which
        // is the same value.
        if (expectedLink != null) {
            outState.putString(ARG_FRAGMENT_BINDING_EXPECTED_LINK, expectedLink);
        }

        if (lastConfiguration != null) {
            outState.putString(ARG_FRAGMENT_LAST_CONFIGURATION, lastConfiguration);
        }

        outState.putBoolean(FRAGMENT_DIALOG_MODE, dialogMode);

        if (parentId != null) {
            outState.putString(ARG_FRAGMENT_PARENT_ID, parentId);
        }

        // Always saved as false, so a restored fragment never repeats the hinted navigation.
        outState.putBoolean(ARG_FRAGMENT_HINTED_NAVIGATION, false);

        // The flag is recomputed from the binding expression at save time, and the field is
        // changed as well, not just the saved value. The expression must not be null.
        fakeNavigation = bindingSpathExpression.contains("fakeNavigation");

        outState.putBoolean(ARG_IS_FAKE_NAVIGATION, fakeNavigation);

        outState.putBoolean(ARG_IS_DIALOG_ENABLED, dialogEnabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    public boolean shouldClearBackstack() {
        final Bundle args = getArguments();
        return args.containsKey(ARG_FRAGMENT_CLEAR_BACKSTACK) && args.getBoolean(ARG_FRAGMENT_CLEAR_BACKSTACK);
    }

    @Override
    public boolean isHintedNavigation() {
        return hintedNavigation == null ? readHintedNavigation(null) : hintedNavigation;
    }

    /**
     * Returns the self href of the entity, or the link href when the entity has none.
     * @param link The navigated link.
     * @param sirenEntity The resolved entity.
     * @return The resolved href.
     */
    public String resolveHref(final SirenLinkLike link, final SirenEntity sirenEntity) {
        String href = SirenNavigationUtils.getSelfHref(sirenEntity);
        // The entity's self href wins. The link href is used only when the entity has none and a
        // link is given, and the result may still be null.
        return href == null && link != null ? link.getHref() : href;
    }

    @Override
    public void loadEntity(SirenLinkLike link, SirenEntity resolved) {
        // Once a link resolves, getCachePolicy stops applying first-load rules and the hint counts
        // as used.
        this.firstLoad = false;
        this.hintedNavigation = false;
        String href = resolveHref(link, resolved);

        if (href != null) {
            setLastConfiguration(href);
        } else {
            Logger2.error("The fragment href should not be null");
        }

    }

    public String getPendingLink() {
        return pendingLink;
    }

    /**
     * The menu options are never shown by this fragment.
     */
    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Always passes false, whatever the caller asked for.
        super.setHasOptionsMenu(false);
    }

    /** The dialog this fragment shows in dialog mode, null otherwise. */
    public android.app.Dialog getCurrentDialog() {
        return getDialog();
    }
}
