/*
 * PrespeWelcomeFragment factory using the fragment from app.screens: CONDITIONAL_USE_CACHE and 1
 * go to FragmentLoaderBase, and createFragment returns a newly made fragment on each call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import loaderbase.FragmentLoaderBase;
import app.screens.PrespeWelcomeFragment;

public class PrespeWelcomeFragmentFactory extends FragmentLoaderBase {
    public PrespeWelcomeFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public PrespeWelcomeFragment createFragment() {
        return new PrespeWelcomeFragment();
    }
}
