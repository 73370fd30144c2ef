package it.galrivex.mobile.promotions.binder;

import androidx.viewpager.widget.ViewPager;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.promotions.binding.ListItemBinder;

import java.util.List;

/**
 * Binds a page of the details' carousel (a DetailPage) as a promotions' row: each text view tagged
 * with a property's name shows that property of the page's item.
 */
public class DetailPagerBinder extends ListItemBinder {

    public DetailPagerBinder(ViewPager pager, List<ISirenEntity> items, SpathExecutor spathExecutor) {
        super(null, null, null, false);
    }
}
