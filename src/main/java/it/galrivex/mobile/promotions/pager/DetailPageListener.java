package it.galrivex.mobile.promotions.pager;

import androidx.viewpager.widget.ViewPager;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.promotions.fragment.DetailsCarouselFragment;

import java.util.List;

/**
 * Rebuilds the carousel's toolbar menu from the entity of the page that is moved to.
 */
public class DetailPageListener extends ViewPager.SimpleOnPageChangeListener {

    private final DetailsCarouselFragment fragment;
    private final List<ISirenEntity> items;

    public DetailPageListener(DetailsCarouselFragment fragment, List<ISirenEntity> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.showDetails(items.get(position));
    }
}
