/*
 * Builds a ProductSortFragment from app.scanner on each createFragment call, after the constructor
 * passes CONDITIONAL_USE_CACHE and 1 to FragmentLoaderBase.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import loaderbase.FragmentLoaderBase;
import app.scanner.ProductSortFragment;

public class ConditionalCacheLevel1Factory extends FragmentLoaderBase {
    public ConditionalCacheLevel1Factory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public ProductSortFragment createFragment() {
        return new ProductSortFragment();
    }
}
