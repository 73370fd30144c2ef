/*
 * Holds view ids used as tag keys and child view ids, and in the same class a few drawable and
 * color ids, as public static fields. Several are integer literals instead of R references, so
 * they name whatever resource the build places at those numbers. BindingHelper reads tagKey,
 * tagString and tagWatcher to store per-view data with View.setTag; a key used there must be an
 * application resource id, since the platform throws IllegalArgumentException for other keys. None
 * is final, so reassigning one changes it for every later reader.
 */
package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

public abstract class ViewIds {

    /**
     * The key of the per-view list of binding targets that BindingHelper.getTagList creates on
     * demand and unbindAll clears.
     */
    public static int tagKey = 2131296477;

    /**
     * view270 through view27A are consecutive literals; nothing ties them to R, so each keeps its
     * number when resources change.
     */
    public static int view270 = 2131296880;
    public static int view271 = 2131296881;
    public static int view272 = 2131296882;
    public static int view273 = 2131296883;
    public static int view274 = 2131296884;
    public static int view275 = 2131296885;
    public static int view276 = 2131296886;
    public static int view277 = 2131296887;
    public static int view278 = 2131296888;
    public static int view279 = 2131296889;
    public static int view27A = 2131296890;
    public static int view499 = 2131297433;

    public static int viewButton = 2131296437;
    public static int viewImage = 2131296439;

    /**
     * tagList is a separate literal from tagKey; BindingHelper keeps its target list under tagKey,
     * not here.
     */
    public static int tagList = 2131296440;
    /**
     * Key of the string tag BindingHelper reads; a non-string value stored here reads back as
     * null, and a string here takes precedence over the view id in getViewKey.
     */
    public static int tagString = 2131298179;
    /**
     * BindingHelper stores and reads a view's TextWatcher under this key; tagTextWatcher below is
     * a different key, so a watcher stored there is not found by it.
     */
    public static int tagWatcher = 2131296470;
    public static int tagTextWatcher = 2131296472;
    /**
     * tagBinding is a literal key of its own, distinct from tagKey.
     */
    public static int tagBinding = 2131296473;
    /**
     * One of the few tag keys read from R, so it follows the resource if its id changes.
     */
    public static int tagFitImageWidth = R.id.tag_fit_image_width;
    public static int thumbImageView = R.id.thumbImageView;
    public static int thumbTextView = R.id.thumbTextView;
    public static int thumbSubTextView = R.id.thumbSubTextView;
    public static int amountTv = R.id.amountTv;
    public static int amountTitleTv = R.id.amountTitleTv;
    public static int rightIcon = R.id.rightIcon;
    public static int titleLabel = R.id.titleLabel;
    public static int rightLabel = R.id.rightLabel;
    /**
     * The three right label variants are separate ids, so a lookup must use the variant the layout
     * declares.
     */
    public static int rightLabelWithLargeFont = R.id.rightLabelWithLargeFont;
    public static int rightLabelWithBadge = R.id.rightLabelWithBadge;
    public static int line = R.id.line;
    public static int cartItemIcon = R.id.cartItemIcon;
    /**
     * title is a generic id that any layout may declare; findViewById returns the first match in
     * the tree.
     */
    public static int title = R.id.title;
    public static int cartItemPrice = R.id.cartItemPrice;
    public static int cartItemBadge = R.id.cartItemBadge;
    public static int priceLabel = R.id.priceLabel;
    public static int priceValue = R.id.priceValue;
    public static int discountLabel = R.id.discountLabel;
    public static int discountValue = R.id.discountValue;
    public static int priceTitle = R.id.priceTitle;
    public static int thumbnail = R.id.thumbnail;
    public static int info = R.id.info;
    /**
     * container, description and image are generic ids too, so the same rule holds.
     */
    public static int container = R.id.container;
    public static int description = R.id.description;
    public static int image = R.id.image;
    /**
     * From here to errorIcon the values are R.drawable ids for backgrounds and icons, not view
     * ids.
     */
    public static int fieldBackground = R.drawable.field_background;
    public static int editTextBackground = R.drawable.edit_text_background;
    /**
     * Each field state has its own drawable; none is derived from editTextBackground.
     */
    public static int editTextBackgroundFocused = R.drawable.edit_text_background_focused;
    public static int editTextBackgroundError = R.drawable.edit_text_background_error;
    public static int actionFieldBackground = R.drawable.action_field_background;
    public static int actionFieldBackgroundFocused = R.drawable.action_field_background_focused;
    public static int titleHeaderBackground = R.drawable.title_header_background;
    public static int indicatorActive = R.drawable.indicator_active;
    public static int indicatorInactive = R.drawable.indicator_inactive;
    public static int errorIcon = R.drawable.error_icon;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int bannerImage = R.id.bannerImage;
    public static int cardTitleCardNumber = R.id.cardTitleCardNumber;
    public static int cardTitleTitle = R.id.cardTitleTitle;
    public static int compactBannerImage = R.id.compactBannerImage;
    public static int datedAmountAmount = R.id.datedAmountAmount;
    public static int datedAmountDate = R.id.datedAmountDate;
    public static int datedAmountDescription = R.id.datedAmountDescription;
    public static int expirableCardDescription = R.id.expirableCardDescription;
    public static int expirableCardExpireOnLabel = R.id.expirableCardExpireOnLabel;
    public static int expirableCardExpiredLabel = R.id.expirableCardExpiredLabel;
    public static int expirableCardImage = R.id.expirableCardImage;
    public static int expirableCardOverlay = R.id.expirableCardOverlay;
    public static int expirableCardProgress = R.id.expirableCardProgress;
    public static int expirableCardTitle = R.id.expirableCardTitle;
    public static int imageTextDescription = R.id.imageTextDescription;
    public static int imageTextImage = R.id.imageTextImage;
    public static int imageTextTitle = R.id.imageTextTitle;
    /**
     * A color id among the view ids.
     */
    public static int imageTitleBackground = R.color.imageTitleBackground;
    public static int remainingAmountExpireOnLabel = R.id.remainingAmountExpireOnLabel;
    public static int remainingAmountLabel = R.id.remainingAmountLabel;
    public static int remainingAmountValue = R.id.remainingAmountValue;
    public static int transactionRowAmount = R.id.transactionRowAmount;
    public static int transactionRowAmountSubTitle = R.id.transactionRowAmountSubTitle;
    public static int transactionRowDate = R.id.transactionRowDate;
    public static int transactionRowDescription = R.id.transactionRowDescription;
    public static int transactionRowDivider = R.id.transactionRowDivider;
    public static int transactionRowType = R.id.transactionRowType;

    /**
     * Taken from R like the rest, with the package spelled out.
     */
    public static int contentContainer = it.galrivex.mobile.R.id.contentContainer;
    public static int overlayContainer = it.galrivex.mobile.R.id.overlayContainer;

    /**
     * A drawable id: the default icon for a shopping list category.
     */
    public static int DEFAULT_CATEGORY_ICON = R.drawable.ic_shopping_list_category_default;

    /** View tag key: the image load options of an ImageView, comma-separated (SirenImageBinding). */
    public static int imageOptions = R.id.imageOptions;

    // Generation A's row with a dropdown (fidatyworld/other/ItemWithDropdown).
    public static int itemwithdropdown_titleleft = R.id.itemwithdropdown_titleleft;
    public static int itemwithdropdown_titleright = R.id.itemwithdropdown_titleright;
    /**
     * The editable right title is its own id, distinct from itemwithdropdown_titleright.
     */
    public static int itemwithdropdown_titleright_editable = R.id.itemwithdropdown_titleright_editable;

    // Generation A's points progress bar (fidatyworld/views/PointsProgressView).
    public static int pointsprogress_minpoints = R.id.pointsprogress_minpoints;
    public static int pointsprogress_maxpoints = R.id.pointsprogress_maxpoints;
    public static int pointsprogress_pointsandprice = R.id.pointsprogress_pointsandprice;
    public static int pointsprogress_currentpoints = R.id.pointsprogress_currentpoints;
    public static int pointsprogress_greyline = R.id.pointsprogress_greyline;
    public static int pointsprogress_coloredline = R.id.pointsprogress_coloredline;
    public static int pointsprogress_dot_pointsandprice = R.id.pointsprogress_dot_pointsandprice;

    // Generation A shell: CommonBaseActivity's containers.
    public static int common_root_container = R.id.common_root_container;
    public static int common_section_container = R.id.common_section_container;
    /**
     * The dialog overlay and container are distinct ids in CommonBaseActivity's frame.
     */
    public static int common_dialog_overlay = R.id.common_dialog_overlay;
    public static int common_dialog_container = R.id.common_dialog_container;

    // Generation A's value bin (profile.valuebin).
    public static int vb_description = R.id.vb_description;
    /**
     * comune_container is grouped with the value bin ids though it carries neither prefix.
     */
    public static int comune_container = R.id.comune_container;
    public static int vb_scan_btn = R.id.vb_scan_btn;
    public static int feedback_link = R.id.feedback_link;
    public static int feedback_result_lbl = R.id.feedback_result_lbl;
    public static int valuebin_title = R.id.valuebin_title;
    public static int valuebin_subtitle = R.id.valuebin_subtitle;
    public static int valuebin_description = R.id.valuebin_description;
    public static int valuebin_banner = R.id.valuebin_banner;
    public static int valuebin_checkbox = R.id.valuebin_checkbox;
    public static int valuebin_start_btn = R.id.valuebin_start_btn;
}
