/*
 * Holds dimension resource ids in public static fields, grouped by the code that reads them, so
 * that code takes its sizes from here instead of from R. Most fields copy an R.dimen value when
 * the class initializes; marginSmall and marginLarge are integer literals instead. None is final,
 * so any code can reassign a field and every later reader gets the new id.
 */
package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

public abstract class DimenIds {

    // Screens I: what the screens' code names.
    public static int multiple_cards_offset = R.dimen.multiple_cards_offset;
     /**
      * A literal rather than an R reference, so it names whatever dimension the build places at
      * exactly this id.
      */
     public static int marginSmall = 2131165337;
     /**
      * Literal as well, so renaming or removing the resource in R does not update it.
      */
     public static int marginLarge = 2131165338;
    public static int barcodeCardElevation = R.dimen.barcodeCardElevation;
    public static int cardHeaderHorizontalPadding = R.dimen.cardHeaderHorizontalPadding;
    /**
     * cardItemPadding and cardPadding point at separate resources, so editing one leaves the
     * other's value alone.
     */
    public static int cardItemPadding = R.dimen.cardItemPadding;
    public static int cardPadding = R.dimen.cardPadding;
    public static int editTextWithActionMargin = R.dimen.editTextWithActionMargin;
    public static int fitImageMargin = R.dimen.fitImageMargin;
    public static int horizontalSpacing = R.dimen.horizontalSpacing;
    public static int standardSpacing = R.dimen.standardSpacing;
    /**
     * titlePadding is its own resource, separate from the card header paddings above.
     */
    public static int titlePadding = R.dimen.titlePadding;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int cardCornerRadius = R.dimen.cardCornerRadius;
    /**
     * cardElevation and card_elevation reference two distinct resources; a change has to go to the
     * one the view reads.
     */
    public static int cardElevation = R.dimen.cardElevation;
    public static int cardHorizontalPadding = R.dimen.cardHorizontalPadding;
    /**
     * cardRadius, cardCornerRadius and card_corner_radius are three distinct dimens despite their
     * names.
     */
    public static int cardRadius = R.dimen.cardRadius;
    public static int card_corner_radius = R.dimen.card_corner_radius;
    public static int card_elevation = R.dimen.card_elevation;
    public static int chipsListMargin = R.dimen.chipsListMargin;
    public static int chipsSpacing = R.dimen.chipsSpacing;
    public static int contentHorizontalPadding = R.dimen.contentHorizontalPadding;
    public static int contentPadding = R.dimen.contentPadding;
    /**
     * contentPaddingHorizontal and contentHorizontalPadding are separate resources, as are
     * contentPadding and contentPaddingVertical.
     */
    public static int contentPaddingHorizontal = R.dimen.contentPaddingHorizontal;
    public static int contentPaddingVertical = R.dimen.contentPaddingVertical;
    public static int cornerRadius = R.dimen.cornerRadius;
    public static int defaultPadding = R.dimen.defaultPadding;
    public static int defaultSpacing = R.dimen.defaultSpacing;
    public static int dividerHeight = R.dimen.dividerHeight;
    public static int gridSpacing = R.dimen.gridSpacing;
    public static int horizontalPadding = R.dimen.horizontalPadding;
    public static int horizontalPaddingSmall = R.dimen.horizontalPaddingSmall;
    public static int imageCardCornerRadius = R.dimen.imageCardCornerRadius;
    public static int imageTitleCardElevation = R.dimen.imageTitleCardElevation;
    public static int imageTitleCardRadius = R.dimen.imageTitleCardRadius;
    public static int itemHorizontalPadding = R.dimen.itemHorizontalPadding;
    public static int itemPaddingHorizontal = R.dimen.itemPaddingHorizontal;
    public static int itemPaddingVertical = R.dimen.itemPaddingVertical;
    public static int itemSpacing = R.dimen.itemSpacing;
    public static int itemVerticalPadding = R.dimen.itemVerticalPadding;
    /**
     * The only text size in this group; it is still an R.dimen id like its neighbours.
     */
    public static int labelTextSize = R.dimen.labelTextSize;
    public static int listSpacing = R.dimen.listSpacing;
    public static int margin = R.dimen.margin;
    public static int pointCardCornerRadius = R.dimen.pointCardCornerRadius;
    public static int productCardRadius = R.dimen.productCardRadius;
    public static int productPositionCardPadding = R.dimen.productPositionCardPadding;
    public static int radius = R.dimen.radius;
    public static int rowPaddingHorizontal = R.dimen.rowPaddingHorizontal;
    /**
     * separatorHeight, dividerHeight and thickSeparatorHeight each have their own resource.
     */
    public static int separatorHeight = R.dimen.separatorHeight;
    public static int sidePadding = R.dimen.sidePadding;
    public static int sideSpacing = R.dimen.sideSpacing;
    public static int smallSpacing = R.dimen.smallSpacing;
    public static int spacerHeight = R.dimen.spacerHeight;
    /**
     * spacing, spacingSmall, smallSpacing and spacingHorizontal are four separate resources.
     */
    public static int spacing = R.dimen.spacing;
    public static int spacingHorizontal = R.dimen.spacingHorizontal;
    public static int spacingSmall = R.dimen.spacingSmall;
    public static int spacingVertical = R.dimen.spacingVertical;
    public static int spacingVerticalLarge = R.dimen.spacingVerticalLarge;
    public static int summaryPaddingVertical = R.dimen.summaryPaddingVertical;
    public static int tabItemSize = R.dimen.tabItemSize;
    public static int thickSeparatorHeight = R.dimen.thickSeparatorHeight;
    public static int verticalPadding = R.dimen.verticalPadding;
    public static int verticalSpacing = R.dimen.verticalSpacing;

    // Spacings of the it/galrivex/mobile/ui/widget widgets (widgets I).
    public static int space_s = R.dimen.space_s;
    /**
     * space_s and space_m come from their own resources, not from the catalogue's spacing values
     * above.
     */
    public static int space_m = R.dimen.space_m;

    // The shopping list reorder screen's item spacing.
    public static int list_spacing = R.dimen.list_spacing;

    // Sizes of the Siren bindings (app/binding2).
    public static int chipTextSize = R.dimen.chipTextSize;
    /**
     * fabElevation is separate from cardElevation and the other elevations.
     */
    public static int fabElevation = R.dimen.fabElevation;
    public static int walletCardsItemSpacing = R.dimen.walletCardsItemSpacing;
}
