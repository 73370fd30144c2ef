/*
 * Subclasses supply the fragment. createView builds a fresh one on every call and fills its
 * arguments from the navigation parameters, and from the cache policy and flags bitmask fixed at
 * construction. The parameter map is read for "qualifiedName", "href" and "clearBackstack".
 */
package loaderbase;

import android.os.Bundle;

import app.siren2.ViewFactory;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;

import java.util.Map;

/**
 * Builds one Siren screen: a new fragment from createFragment, with the arguments that
 * CommonBaseFragment2 reads. The flags hold the screen's @Navigation.Factory settings: 1 for every
 * screen, 4 catchAllConfigurations, 8 parentDatabindingEnabled, 16 isDialog.
 */
public abstract class FragmentLoaderBase implements ViewFactory {

    public static final int CATCH_ALL_CONFIGURATIONS = 4;
    public static final int PARENT_DATABINDING = 8;
    public static final int DIALOG = 16;

    public final CachePolicy strategy;
    public final int flags;

    public FragmentLoaderBase(CachePolicy strategy, int flags) {
        this.strategy = strategy;
        this.flags = flags;
    }

    public abstract CommonBaseFragment2 createFragment();

    @Override
    public CommonBaseFragment2 createView(ViewParams params) {
        final CommonBaseFragment2 fragment = createFragment();
        // Values are cast as they are read: "qualifiedName" and "href" must be strings or absent,
        // and "clearBackstack", which is put only when present, must be a Boolean; any other type
        // throws ClassCastException.
        final Map values = params.getParams();
        final Bundle args = new Bundle();
        args.putString("FRAGMENT_STRATEGY", strategy.name());
        args.putString("FRAGMENT_SIREN_ID_SAVED_INSTANCE_STATE", (String) values.get("qualifiedName"));
        args.putString("FRAGMENT_BINDING_SPATH_EXPRESSION", (String) values.get("qualifiedName"));
        args.putString("FRAGMENT_BINDING_EXPECTED_LINK", (String) values.get("href"));
        // String.valueOf turns a missing name into "null", so a screen with no qualifiedName
        // counts as no fake navigation instead of failing.
        args.putBoolean("IS_FAKE_NAVIGATION", String.valueOf(values.get("qualifiedName")).contains("fakeNavigation"));
        // Flags are tested bit by bit: flags 21 (1 | 4 | 16) turn on both catch-all configuration
        // and dialog, while flags 1 turn on neither.
        args.putBoolean(CommonBaseFragment2.ARG_FRAGMENT_CATCH_ALL_CONFIGURATION, (flags & CATCH_ALL_CONFIGURATIONS) != 0);
        args.putBoolean("IS_DIALOG_ENABLED", (flags & DIALOG) != 0);
        final Object clearBackstack = values.get("clearBackstack");
        if (clearBackstack != null) {
            args.putBoolean(CommonBaseFragment2.ARG_FRAGMENT_CLEAR_BACKSTACK, (Boolean) clearBackstack);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
