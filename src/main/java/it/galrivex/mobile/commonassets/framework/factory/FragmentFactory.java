package it.galrivex.mobile.commonassets.framework.factory;

import android.content.Context;
import android.os.Bundle;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;

import java.util.Map;

/**
 * Generation A's factory of one screen, registered by the Siren class of the entity that it shows:
 * a new fragment from createFragment, whose arguments are the navigation attributes that
 * CommonBaseActivity.createFragment hands over (SIREN_CLASS_KEY, SPATH_EXPRESSION_KEY ...) and
 * what CommonBaseFragment2 reads: the cache strategy, the entity's path and, as in
 * loaderbase.FragmentLoaderBase, flag 4 for catchAllConfigurations.
 */
public abstract class FragmentFactory<T extends CommonBaseFragment> implements UiElement<T> {

    private final INavigableEntity.Strategy strategy;
    private final int flags;

    public FragmentFactory() {
        this(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 1);
    }

    public FragmentFactory(INavigableEntity.Strategy strategy, int flags) {
        this.strategy = strategy;
        this.flags = flags;
    }

    protected abstract T createFragment();

    @Override
    public T create(Context context, Map<String, Object> attributes) {
        T fragment = createFragment();
        Bundle args = new Bundle();
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            if (attribute.getValue() instanceof String) {
                args.putString(attribute.getKey(), (String) attribute.getValue());
            }
        }
        String spath = (String) attributes.get("SPATH_EXPRESSION_KEY");
        args.putString("FRAGMENT_STRATEGY", strategy.name());
        args.putString("FRAGMENT_SIREN_ID_SAVED_INSTANCE_STATE", spath);
        args.putString("FRAGMENT_BINDING_SPATH_EXPRESSION", spath);
        args.putBoolean(CommonBaseFragment2.ARG_FRAGMENT_CATCH_ALL_CONFIGURATION, (flags & 4) != 0);
        fragment.setArguments(args);
        return fragment;
    }
}
