/*
 * Stand-in backend, widgets group: the two widget catalogues (`/widgets/catalogue/<catalogue>/<page>`, from the
 * shopping-preferences form). A page sends the next widgets of its catalogue, one entity a widget key, whose
 * child entities, by the names that the widget binds, carry what its views show: a text, an image (the form's
 * logo), a checked state, or only their presence; each value is computed from the widget's key and the child's
 * name. A page's "Avanti" button opens the next page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WidgetCatalogue {
    public static final int PAGE = 12;

    /**
     * The catalogues (I: the widgets of app/ui/views and it/galrivex/mobile/ui, II: those of app/ui/views2): a
     * line a widget key, with the children that its binding reads, "name:kind" (t a text, i an image, c a
     * checked state, v shown, p a property: "name@property=value"); "this" is the widget's entity itself.
     */
    public static final String[][] CATALOGUES = {{
            "itemCloseDialog img:i",
            "itemRadioButtonWithField",
            "itemToolbarWithBadge button:t badge:v",
            "shoppingListNotification button:t badge:v",
            "itemShareProductList title:t img:i",
            "itemRadioButtonEmail img:i label:t",
            "itemExtendedEditText extendedEditText:v",
            "itemVoucher badge:v badge.icon:i badge.title:t card:v card.img:i card.title:t card.subTitle:t card.body:t",
            "itemsFast container:v container.image:i container.title:t",
            "description this:t",
            "itemSubTitleMedium title:t",
            "itemCarouselDetail itemCarouselDetailTitle:v itemCarouselDetailTitle.title:t itemCarouselDetailTitle.buttonLeft:i itemCarouselDetailTitle.buttonRight:i listImages:v",
            "itemAccordion topContainer:v childrenList:v",
            "customFab image:i title:t",
            "itemSearch",
            "itemQuantityWithDynamicFields itemQuantity:v itemQuantity.container.buttonMinus:t itemQuantity.container.labelQuantity:t itemQuantity.container.buttonPlus:t subtitle:t textField1:v caption1:t textField2:v caption2:t textField3:v caption3:t textField4:v caption4:t",
            "itemProgressV2 tooltip:t progress:v",
            "itemShowPin cardContainer.placeholder:t cardContainer.pinLabel:t",
            "itemReceipt imageBg:i amountLabel:t amount:t piecesLabel:t piecesBadge:t unknowArtLable:t unknowArt:t",
            "itemFidatyCard img:i labelTitle:t",
            "itemButtonsHorizontal firstButton:t secondButton:t",
            "itemFast container:v container.icon:i container.title:t",
            "itemTextField textField:v",
            "itemBodyText title:t",
            "tabChooser tab1:v tab1.title:t tab2:v tab2.title:t",
            "itemWalletCards list:v",
            "itemCookingSkillsSelector itemCenteredImageFit:v itemBodyText:v",
            "itemServicesCardSingleV3 title:t img:i",
            "itemNewSearch button:t",
            "itemOtpEditTextV2",
            "itemRadioButtonSMS img:i label:t",
            "itemGenericButton",
            "itemSharedUsersHeader circleSharedItem1.title:t circleSharedItem2.title:t circleSharedItem3.title:t title:t",
            "itemBottomStoreCard closeButton:t logo:i name:t address:t openedIcon:i openedLabel:t selectStore:t",
            "itemEditTextWithAction textFieldWithAction:v textFieldWithAction.actionButton:i",
            "singleOtpCharV2",
            "itemShareProductListV2 title:t img:i",
            "itemAnimated thumb:i labelAction:t labelTitle:t labelInfo:t labelPrice:t labelPriceDiscount:t labelDiscount:t labelDiscountAmount:t badge:t",
            "itemShoppingListEmpty img:i title:t description:t buttonCreate:t",
            "itemEmptyList img:i title:t description:t buttonCreate:t",
            "itemRadioChooseField radioGroup:v textFieldMobilePhone:v textFieldMobilePhone.placeholder:t textFieldMobilePhone.text:t textFieldEmail:v textFieldEmail.placeholder:t textFieldEmail.text:t",
            "itemCardNumber cardContainer.cardNumberLabel:t",
            "itemCenteredImageFit img:i",
            "itemRadio",
            "itemAction",
            "itemPlainButtonWithIcon button:t icon:i",
            "itemStoreDetailCard itemStoreDetailCardContainer:v itemStoreDetailCardContainer.title:t itemStoreDetailCardContainer.description:t itemStoreDetailCardContainer.logo:i",
            "itemOtpEditText",
            "checkbox img:i title:t",
            "findClosestStore title:t icon:i",
            "progressV2 tooltip:t progress:v",
            "itemToolbarCircledButton button:t badge:v",
            "singleOtpChar",
            "itemHorizontalList itemFidatyInitiative.badge:t itemFidatyInitiative.img:i itemFidatyInitiative.title:t itemFidatyInitiative.subTitle:t itemFidatyInitiative.discoverOffers:t",
            "itemOpenedTime openedLabel:t openedMarker:i openedIcon:i"
    }, {
            "itemProductOfferCustomTrailingLabels img:i trailingTopLabel:t trailingBottomLabel:t",
            "itemStoreListEmpty image:i title:t description:t",
            "itemCatalogPointBalanceV2 title:t points:t icon:i",
            "itemPreferredStore headerLabel:t headerLogo:i imgBottom:i itemPreferredStoreContainer:v itemPreferredStoreContainer.logo:i itemPreferredStoreContainer.name:t itemPreferredStoreContainer.address:t itemPreferredStoreContainer.openedIcon:i itemPreferredStoreContainer.openedLabel:t itemPreferredStoreContainer.selectStore:t",
            "itemToolbarNavigationShareButton backButton:t title:t icon:t subTitle:t",
            "itemNoReceipts image:i title:t description:t",
            "productPositionContainer img:i productCategoryLabel:t productLabel:t",
            "itemRewardImagesCarousel listImages:v",
            "itemCardPromoCounter count:t img:i",
            "itemSpacing4XL",
            "itemDivider",
            "itemShortcut img:i title:t",
            "itemFidelityAuthSettings switch:c description:t",
            "itemCouponTraceHolder date:t description:t amount:t",
            "itemFlyerProduct img:i title:t subTitle:t itemProductBadges:v itemProductOffers:v oldPrice:t price:t buttonAddToShoppingList:i divider:v bottomDivider:v",
            "itemVirtualReward img:i title:t description:t badge:t",
            "itemSubTitleMediumNoMargin title:t",
            "itemFlyerProductsNoResults img:i title:t description:t",
            "itemTitleSmallNoMargin title:t",
            "itemCatalogMainCard img:i title:t button:i",
            "itemCard badge:t img:i title:t description:t usedLabel:t buttonEnable:t buttonDisable:t enabledIcon:i",
            "itemProductPositionNotFound img:i title:t description:t",
            "itemToolbarTitleImageWithDescription img:i title:t subTitle:t",
            "itemPaymentMethodDisabled img:i title:t description:t disable:t icon:t",
            "itemToolbarHorizontalProgress",
            "itemSingleBannerNoMargin img:i",
            "itemRewardMissingPoints title:t icon:i",
            "itemToolbarNavigationSearchLocation backButton:t itemSearch:v buttonIcon:i buttonPlain:t",
            "itemToolbarNavigationPrestospesa backButton:t title:t button:t subTitle:t",
            "itemVouchersInfo img:i title:t icon:i",
            "itemIconCentered img:i",
            "itemNotification title:t description:t icon:i badge:t",
            "itemToolbarBottomStoreCompact surTitle:t name:t openedIcon:i openedLabel:t icon:i",
            "itemProfileDetailsHeader capitalLetters:t name:t button:t",
            "itemVouchersGrid vouchersGrid:v",
            "itemProductOfferCustomTopLabel topLabel:t img:i",
            "itemRoundedIconButton this:t",
            "itemMoneySaved oldPrice:t price:t",
            "itemStoreFilter img:i titleLabel:t filterIcon:i",
            "itemList list:v",
            "itemToolbarTitleImageWithChevron button:v img:i chevronImg:i",
            "itemSimpleSwitch switch:c description:t",
            "itemTutorialList detailsList:v",
            "itemCheckBox checkBox:v",
            "itemPlainButton button:t",
            "itemFlyerProductsFiltersBottomBarButton button:t title@productsQuantity=4:p done@productsQuantity=2:p",
            "itemCloseIcon img:i",
            "itemToolbarBottomProfileDouble leftButton:t rightButton:t",
            "itemProductPosition productPositionLabel:t",
            "itemVirtualReceipt container:v container.title:t container.idLabel:t container.idValue:t container.dateLabel:t container.dateValue:t container.statusLabel:t container.statusValue:t container.button:t container.secondButton:t",
            "itemSingleBanner img:i",
            "itemBodyRegularNoMargin text:t",
            "itemSLProduct imgSelect:i img:i title:t quantity:t button:i",
            "itemVoucherIcon voucherIcon:i",
            "itemTransactionV3 title:t date:t amount:t icon:i",
            "itemMarkNotificationAsRead button:t",
            "itemFlyerSubCategories chipsList:v",
            "itemFlyerProductSubCategories chipsList:v",
            "itemSLGroupSwitch switch:t",
            "itemFakeRadioButton",
            "itemBadgesContainer itemProductBadges:v itemProductOffers:v",
            "itemFlyerCategories flyerCategories:v",
            "itemShoppingListEditPartecipants sharedCirclesView.circleSharedItem1.title:t sharedCirclesView.circleSharedItem2.title:t sharedCirclesView.circleSharedItem3.title:t sharedCirclesView.title:t addUser:i",
            "itemSwitchWithImage img:i title:t infoLabel:t switch:c",
            "itemCaption title:t",
            "itemGalrivexLogoCentered img:i",
            "itemSectionTitleNoMargin title:t",
            "itemStoreNotFound image:i title:t",
            "itemPaymentMain img:i title:t subTitle:t body:t icon:i",
            "itemFidatyOroInfo image:i placeholder:t title:t icon:i",
            "itemProductOfferCustom img:i trailingTopLabel:t trailingBottomLabel:t",
            "itemRequest img:i title:t description:t icon:i",
            "itemBottomBarReorderButton button:t",
            "sharedCirclesView listName:t productNumber:t sharedCirclesView:v arrowImg:i",
            "itemNoNotifications img:i title:t description:t",
            "itemToolbarLogin title:t",
            "itemAccordionDetails accordionTopContainer:v accordionTopContainer.title:t accordionTopContainer.icon:i expandedAccordion:v expandedAccordion.description:t",
            "itemFidelityLockImage image:i",
            "itemProductBadge badge:t img:i title:t description:t usedLabel:t buttonEnable:t buttonDisable:t enabledIcon:i",
            "itemSuggestionStore name:t address:t itemOpenedTimeToolbar:t",
            "itemAccountSecurity img:i title:t icon:i",
            "itemSupport img:i title:t icon:i",
            "itemCorporateLegal img:i title:t icon:i",
            "itemMyShopping img:i title:t icon:i",
            "itemProfilePrivacy img:i title:t icon:i",
            "itemGalrivexJob img:i title:t icon:i",
            "itemStoreDetailDigitalPayments button:v view:v labelTitle:t img:i",
            "itemCatalogRewardForGrid img:i title:t divider:v pointLabelHtml1:t pointLabelHtml2:t",
            "itemHomeEnableService img:i title:t description:t button:t",
            "itemCookingSkills leftLabel:t rightLabel:t",
            "itemFidatyPointsAmount remainingAmountLabel:t remainingAmountValue:t expireOnLabel:t",
            "itemCatalogReward img:i title:t divider:v pointLabelHtml1:t pointLabelHtml2:t",
            "itemPlaceholder button:i img:i",
            "itemCaptionNoMargin title:t",
            "itemTitleSmall title:t",
            "itemGenericButtonRightIcon this:t",
            "itemToolbarHomeGuest title:t subTitle:t button:t iconsContainer:v iconsContainer.itemProfileGuest:v icon:i",
            "itemFidatyNoResults img:i title:t description:t",
            "itemProfileDetail title:t description:t",
            "itemPrepaidCardFooterDetails key:t value:t",
            "itemButton button:t",
            "itemTransactionV2 date:t type:t description:t amount:t amountSubTitle:t divider:v",
            "itemShoppingListAddProduct button:t",
            "itemSingleText title:t",
            "itemSingleTextHTML title:t",
            "itemRangeSlider rangeSlider:v sliderStartValueTextField.textField:v sliderEndValueTextField.textField:v",
            "itemCardPlaceholder image:i placeholder:t title:t icon:i",
            "itemOpeningDayTime key:t value:t",
            "itemChips itemChipsList:v",
            "itemChipsSelectable itemChipsList:v",
            "itemFidatyCardSelection image:i placeholder:t title:t icon:i",
            "itemSharedCirclesView capitalLetters:t title:t",
            "itemChooseVoucherBanner itemChooseVoucherBannerContainer.img:i itemChooseVoucherBannerContainer.topContainer:v itemChooseVoucherBannerContainer.topContainer.title:t itemChooseVoucherBannerContainer.topContainer.description:t itemChooseVoucherBannerContainer.bottomContainer:v itemChooseVoucherBannerContainer.bottomContainer.voucherIcons:v itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon1:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon2:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon3:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon4:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon5:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon6:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon7:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon8:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon9:i itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon10:i itemChooseVoucherBannerContainer.bottomContainer.vouchersCount:t",
            "itemCatalogRewardsGrid rewardsGrid:v",
            "itemToolbarTitleImage container.img:i title:t",
            "itemVoucherNotFounds image:i title:t description:t",
            "storeHeader logo:i name:t address:t openedIcon:i openedLabel:t storeDetails:t selectStore:t",
            "itemShoppingList listName:t productNumber:t sharedCirclesView:v arrowImg:i",
            "itemCatalogRewardsSubCategories chipsList:v",
            "itemTileImage img:i",
            "itemTextBadge badge:t container:v container.img:i container.title:t container.subTitle:t container.discoverInitiative:t",
            "itemVoucherCustomizedSummary img:i title:t description:t button:t",
            "itemCardNumberObfuscated title:t cardNumber:t",
            "itemSpacingXXS",
            "itemToolbarProfile capitalLetters:t title:t",
            "itemBottomBarButtonStoreFilter button:t",
            "itemSectionTitle title:t",
            "itemServicesCardSingleV1 img:i title:t",
            "itemPricesContainer oldPrice:t price:t",
            "itemOnboarding image:i title:t description:t",
            "title this:t",
            "itemFidatyCardSelectionForPicker image:i placeholder:t title:t icon:i",
            "itemChipForGroup this:t",
            "itemGrid3List list:v",
            "itemPlainButtonStoreFilter button:t",
            "itemSpacingXXL",
            "itemShoppingListV2 name:t modify:t",
            "itemOutlinedButton button:t",
            "itemToolbarNavigation backButton:t title:t icon:i subTitle:t",
            "itemShoppingListTutorialList list:v",
            "itemSLSectionV1 capitalLetters:t title:t",
            "itemShortcutContainer",
            "itemMultiSelectionBubbledPicker selectableElements:v",
            "itemFidatyTransactionNotifications switch:c",
            "itemVirtualReceiptInfo title:t description:t icon:i",
            "itemFlyerCategory img:i title:t description:t",
            "itemDoubleTextStrongTitle title:t description:t",
            "itemSpacingXL",
            "itemProfileNotification switch:c description:t",
            "itemMultiSelectionGridPicker selectableElements:v",
            "itemRequestsBarcode barcodeImage:i barcodeTitle:t",
            "itemGrid2List list:v",
            "itemSpacingM",
            "titleImg title:t subTitle:t img:i",
            "itemTutorial image:i title:t description:t",
            "itemProfileDetailsPreferencesCard image:i title:t description:t progress:v button:t",
            "itemLeaveShoppingList button:t",
            "itemProfile img:i title:t subTitle:t",
            "itemVirtualReceiptEnabled button:v view:v labelTitle:t img:i",
            "itemHeadDetails title:t subTitle:t",
            "itemToolbarBottomStore logo:i name:t address:t openedIcon:i openedLabel:t storeDetails:t selectStore:t",
            "itemBackGroundImage img:i",
            "itemSpacing3XL",
            "itemFidelityOption title:t itemRadioGroupHorizontal.radioGroup:v",
            "itemFlyers flyers:v",
            "itemRadioGroupHorizontal radioGroup:v",
            "itemBottomFidatyOro leftButton:t rightButton:t img:i",
            "itemFlyerProductsFilters checkbox.title:t checkbox.img:i filterImg:i",
            "itemProductOfferCustomDoubleText title:t description:t",
            "itemSubTitleLargeNoMargin title:t",
            "itemRewardImage img:i",
            "itemLeftIconChoiceV2 img:i title:t description:t",
            "itemBottomBarButton button:t",
            "itemFlyerFilterOfferSwitch switch:t",
            "itemQuantity container:v container.buttonMinus:t container.labelQuantity:t container.buttonPlus:t",
            "itemSpacing5XL",
            "itemBalanceAmount date:t description:t amount:t",
            "itemProfileFidatyDefault img:i title:t",
            "itemImageFill img:i",
            "itemCouponOffer title:t overlay:v expiredLabel:t img:i progressV2:v description:t expireOnLabel:t",
            "itemStamps",
            "itemReceiptHeader dateLabel:t storeLabel:t amountLabel:t",
            "itemToolbarNavigationPlain backButton:t title:t icon:i subTitle:t",
            "itemSpacingXS",
            "itemShoppingListSharedUser name:t email:t button:t tag:t",
            "itemJolly img:i",
            "itemBodyRegularNoMarginV2 title:t",
            "itemPlafondPickerItem label:t",
            "itemFAQAccordion accordionTopContainer:v accordionTopContainer.title:t accordionTopContainer.icon:i expandedAccordion:v expandedAccordion.requestList:v",
            "itemToolbarHome surTitle:t title:t iconsContainer:v iconsContainer.iconVirtualReceipts:v iconsContainer.iconShoppingList:v iconsContainer.iconNotification:v iconsContainer.itemProfile:v",
            "itemPaymentMethodEnabled icon:i title:t subTitle:t button:t",
            "itemProductShoppingListMovable img:i title:t subTitle:t icon:i",
            "itemPrepaidCard title:t img:i",
            "itemServicesCardDouble card1:v card2:v",
            "itemCatalogStoreCard topContainer:v topContainer.title:t topContainer.bgImg:i topContainer.mainImg:i bottomContainer:v bottomContainer.store:t bottomContainer.button:t",
            "itemSearchResult img:i title:t description:t icon:i",
            "itemProductShoppingList img:i title:t subTitle:t icon:i",
            "itemStore logo:i name:t address:t openedIcon:i openedLabel:t storeDetails:t selectStore:t",
            "itemGuestLogin title:t subTitle:t button:t iconsContainer:v iconsContainer.itemProfileGuest:v icon:i",
            "itemSimpleTextPicker text:t",
            "itemSLSectionV2 title:t",
            "itemFAQArgument img:i title:t icon:i",
            "itemAvailableServices list:v",
            "itemProfileDetailsSummary title:t subTitle:t",
            "itemTransactionV1 dateLabel:t storeLabel:t amountLabel:t icon:i",
            "itemFlyer img:i title:t",
            "itemPlainButtonIcon button:t",
            "itemLeftIconChoice img:i title:t icon:i",
            "itemRadioGroup radioGroup:v",
            "itemPlainButtonFlip this:t",
            "itemProgressSpinner progressV2.tooltip:t progressV2.progress:v",
            "itemFlyerProductFilter checkbox.title:t checkbox.img:i filterImg:i",
            "itemFidatyTransactionMonths chipsList:v",
            "itemTutorialShoppingList video:v badge:t title:t description:t",
            "itemAvailableService img:i title:t",
            "itemAccordionSummary dateLabel:t storeLabel:t amountLabel:t",
            "itemRequestsAccordion accordionTopContainer:v accordionTopContainer.title:t accordionTopContainer.icon:i expandedAccordion:v expandedAccordion.description:t",
            "itemButtonLargeNoMargin button:t",
            "itemSingleImage img:i",
            "itemToolbarTitle title:t",
            "itemProfileStoreDefault name:t address:t actionIcon:i openedIcon:i openedLabel:t bottomBorder:v",
            "itemProfileNotificationCustom switch:c description:t",
            "itemProductOffer image:i title:t description:t",
            "itemVoucherV2ForGrid backgroundImage:i image:i description:t itemVoucher:v",
            "itemSpacingS",
            "itemFAQOther title:t description:t icon:i",
            "itemChipsContainer itemChipsList:v",
            "itemFlyerProductsFiltersPlainButton button:t",
            "itemBodyTextNoMargin title:t",
            "itemSharedUsersEmpty img:i title:t description:t",
            "itemPreferencesBottomBarButton button:t",
            "itemSLIconText title:t icon:i",
            "itemProductShoppingListSuggestion img:i title:t subTitle:t",
            "itemConsentWithTitle checkBox:v",
            "viewGroupTest",
            "itemPlainButtonLeftIcon this:t",
            "itemLogoCentered img:i",
            "itemServicesCardDoubleNoMargin card1:v card2:v",
            "itemPrestoSpesaInProgress img:i title:t button:i",
            "itemButtonLarge button:t",
            "itemToolbarNavigationSearch backButton:t itemSearch:v buttonIcon:i buttonPlain:t",
            "itemBubbledImageTitle img:i title:t",
            "itemToolbarTitleText title:t",
            "itemSquaredImageTitle img:i title:t",
            "itemToolbarNavigationCatalog backButton:t title:t pointLabel:t pointIcon:i",
            "itemToolbarNavigationNotifications backButton:t title:t icon:i subTitle:t",
            "itemVoucherV2 header:v header.leftLabel:t header.rightLabel:t voucherIcons:v voucherIcons.voucherIcon1:i voucherIcons.voucherIcon2:i voucherIcons.voucherIcon3:i voucherIcons.voucherIcon4:i voucherIcons.voucherIcon5:i voucherIcons.voucherIcon6:i voucherIcons.voucherIcon7:i voucherIcons.voucherIcon8:i voucherIcons.voucherIcon9:i voucherIcons.voucherIcon10:i divider:v footer:v footer.button:t",
            "itemSharedUser name:t email:t button:t tag:t",
            "itemSpacingL",
            "itemFidatyCardHeaderText image:i placeholder:t title:t icon:i",
            "itemBarcode barcodeContainer:v barcodeContainer.barcodeImage:i barcodeContainer.barcodeTitle:t",
            "itemTextHtmlSuggestion button:v label:t",
            "itemServicesCardSingleV2 img:i title:t",
            "itemPrespeEnableInfo img:i title:t description:t",
            "itemGenericSearchNoResults img:i title:t description:t"
    }};


    /** The text that the backend sends for a child of a widget. */
    public static String text(String key, String path) {
        return key + " " + path;
    }

    /** A catalogue line's children, by name, with their kinds. */
    public static Map<String, Character> children(String line) {
        Map<String, Character> children = new LinkedHashMap<>();
        String[] parts = line.split(" ");
        for (int i = 1; i < parts.length; i++) {
            int colon = parts[i].lastIndexOf(':');
            children.put(parts[i].substring(0, colon), parts[i].charAt(colon + 1));
        }
        return children;
    }

    /** A page of a catalogue (both counted from 1): its title, its widgets and, but on the last page, the next page's button. */
    static JsonObject page(int catalogue, int page, String base) {
        String[] lines = CATALOGUES[catalogue - 1];
        int pages = (lines.length + PAGE - 1) / PAGE;
        JsonObject screen = StartGroup.entity("genericForm",
                StartGroup.entity("itemBodyText", StartGroup.item("title", "text", "Catalogo " + "I".repeat(catalogue) + ", pagina " + page + " di " + pages)));
        for (int i = (page - 1) * PAGE; i < Math.min(lines.length, page * PAGE); i++) {
            screen.getAsJsonArray("entities").add(widget(lines[i], base));
        }
        if (page < pages) screen.getAsJsonArray("entities").add(Screens.button("Avanti", base + "widgets/catalogue/" + catalogue + "/" + (page + 1)));
        return Screens.linked(screen, "self", base + "widgets/catalogue/" + catalogue + "/" + page);
    }

    /** A widget's entity: its key's class, with a child entity (nested by the dots of its name) a child of the line. */
    static JsonObject widget(String line, String base) {
        String key = line.split(" ")[0];
        JsonObject widget = StartGroup.entity(key);
        for (Map.Entry<String, Character> child : children(line).entrySet()) {
            JsonObject node = widget;
            String path = child.getKey().split("@")[0];
            if (!path.equals("this")) {
                for (String name : path.split("\\.")) node = child(node, name);
            }
            JsonObject properties = node.getAsJsonObject("properties");
            String text = text(key, child.getKey());
            switch (child.getValue()) {
                case 'p':
                    String[] property = child.getKey().split("@")[1].split("=");
                    properties.addProperty(property[0], property[1]);
                    break;
                case 't':
                    properties.addProperty("text", text);
                    break;
                case 'c':
                    properties.addProperty("text", text);
                    properties.addProperty("checked", "true");
                    properties.addProperty("on", "true");
                    break;
                case 'i':
                    properties.addProperty("url", base + "widgets/logo.png");
                    properties.addProperty("contentDescription", text);
                    break;
                default:
            }
        }
        return widget;
    }

    /** The node's child entity of that class, added when it has none. */
    static JsonObject child(JsonObject node, String name) {
        JsonArray entities = node.getAsJsonArray("entities");
        for (JsonElement entity : entities) {
            if (entity.getAsJsonObject().getAsJsonArray("class").get(0).getAsString().equals(name)) return entity.getAsJsonObject();
        }
        JsonObject child = StartGroup.entity(name);
        entities.add(child);
        return child;
    }
}
