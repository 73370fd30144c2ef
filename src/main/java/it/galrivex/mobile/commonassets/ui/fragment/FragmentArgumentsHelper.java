package it.galrivex.mobile.commonassets.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

/**
 * The arguments of a screen: the Siren class that it listens to and the Siren path of the entity
 * that it shows, read back by CommonBaseFragment.getSirenClass / getSpathExpression, and its cache strategy.
 */
public class FragmentArgumentsHelper {
    public static void setArguments(String sirenClass, String spathExpression, String rel, boolean useCache,
                                    INavigableEntity.Strategy strategy, Fragment fragment, boolean clearBackstack) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString("SIREN_CLASS_KEY", sirenClass);
        args.putString("SPATH_EXPRESSION_KEY", spathExpression);
        args.putString("SIREN_REL_KEY", rel);
        args.putString("FRAGMENT_STRATEGY", strategy.name());
        fragment.setArguments(args);
    }
}
