package it.galrivex.mobile.promotions.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import it.galrivex.mobile.R;

/**
 * A page of the details' carousel (DetailsCarouselFragment): a product's title, description and
 * price, each a text view tagged with its property's name.
 */
public class DetailPage extends LinearLayout {

    public DetailPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_promotions_detail, this);
    }
}
