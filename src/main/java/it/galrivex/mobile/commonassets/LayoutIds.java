package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Layout ids as plain ints; the fields are not final either.
 */
public abstract class LayoutIds {
     public static int layoutMain = 2131230844;
     public static int layoutItem = 2131231000;
     public static int layoutHeader = 2131231001;
     public static int layoutFooter = 2131231002;
     public static int layoutRow = 2131231003;
     public static int layoutCard = 2131231004;
     public static int layoutDialog = 2131231254;
    public static int cartItemView = R.layout.cart_item_view;
    public static int priceDetailView = R.layout.price_detail_view;
    public static int thumbnailCardView = R.layout.thumbnail_card_view;
}
