/*
 * PrespeEndingFragment factory, with the fragment taken from app.screens: it passes
 * CONDITIONAL_USE_CACHE and 1 to FragmentLoaderBase and builds a new fragment per createFragment
 * call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import loaderbase.FragmentLoaderBase;
import app.screens.PrespeEndingFragment;

public class PrespeEndingFragmentFactory extends FragmentLoaderBase {
    public PrespeEndingFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public PrespeEndingFragment createFragment() {
        return new PrespeEndingFragment();
    }
}
