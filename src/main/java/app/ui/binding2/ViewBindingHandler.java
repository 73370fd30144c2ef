package app.ui.binding2;

import app.databinding.ValueStore;
import app.siren2.BindingElement;
import app.ui.factory.ItemStoreFilterFactory;
import app.ui.factory.ItemChipsContainerFactory;
import app.ui.factory.ItemChipsFactory;
import app.ui.factory.ItemSuggestionStoreFactory;
import app.ui.factory.ItemAccordionFactory;
import app.ui.factory.ItemOpenedTimeFactory;
import app.ui.factory.ItemToolbarCircledButtonFactory;
import app.ui.factory.ClosestStoreItemFactory;
import app.ui.factory.CheckboxFactory;
import app.ui.factory.PlainButtonWithIconItemFactory;
import app.ui.factory.ItemGuestLoginFactory;
import app.ui.factory.CenteredImageFitItemFactory;
import app.ui.factory.ItemToolbarHomeFactory;
import app.ui.factory.EmptyShoppingListItemFactory;
import app.ui.factory.ItemBottomStoreCardFactory;
import app.ui.factory.ItemToolbarHomeGuestFactory;
import app.ui.factory.ItemCookingSkillsSelectorFactory;
import app.ui.factory.ItemCookingSkillsFactory;
import app.ui.factory.ItemBodyTextFactory;
import app.ui.factory.CustomFabFactory;
import app.ui.factory.SubTitleMediumItemFactory;
import app.ui.factory.ItemToolbarWithBadgeFactory;
import app.ui.factory.ItemCloseDialogFactory;

import app.ui.factory.ItemProductOfferCustomTrailingLabelsFactory;
import app.ui.factory.ItemStoreListEmptyFactory;
import app.ui.factory.ItemCatalogPointBalanceV2Factory;
import app.ui.factory.ItemPreferredStoreFactory;
import app.ui.factory.ItemToolbarNavigationShareButtonFactory;
import app.ui.factory.ItemRadioButtonWithFieldFactory;
import app.ui.factory.ItemNoReceiptsFactory;
import app.ui.factory.ProductPositionContainerFactory;
import app.ui.factory.ItemRewardImagesCarouselFactory;
import app.ui.factory.ItemCardPromoCounterFactory;
import app.ui.factory.ItemSpacing4XLFactory;
import app.ui.factory.ItemDividerFactory;
import app.ui.factory.ItemShortcutFactory;
import app.ui.factory.ItemFidelityAuthSettingsFactory;
import app.ui.factory.ItemShareProductListFactory;
import app.ui.factory.ItemRadioButtonEmailFactory;
import app.ui.factory.ItemCouponTraceHolderFactory;
import app.ui.factory.ItemVirtualRewardFactory;
import app.ui.factory.ItemSubTitleMediumNoMarginFactory;
import app.ui.factory.ItemFlyerProductsNoResultsFactory;
import app.ui.factory.ItemTitleSmallNoMarginFactory;
import app.ui.factory.ItemCatalogMainCardFactory;
import app.ui.factory.ItemCardFactory;
import app.ui.factory.ItemProductPositionNotFoundFactory;
import app.ui.factory.ItemToolbarTitleImageWithDescriptionFactory;
import app.ui.factory.ItemPaymentMethodDisabledFactory;
import app.ui.factory.ItemToolbarHorizontalProgressFactory;
import app.ui.factory.ItemSingleBannerNoMarginFactory;
import app.ui.factory.ItemRewardMissingPointsFactory;
import app.ui.factory.ItemToolbarNavigationQuickShopFactory;
import app.ui.factory.ItemVouchersInfoFactory;
import app.ui.factory.ItemIconCenteredFactory;
import app.ui.factory.ItemNotificationFactory;
import app.ui.factory.ItemToolbarBottomStoreCompactFactory;
import app.ui.factory.ItemProfileDetailsHeaderFactory;
import app.ui.factory.ItemProductOfferCustomTopLabelFactory;
import app.ui.factory.ItemRoundedIconButtonFactory;
import app.ui.factory.ItemMoneySavedFactory;
import app.ui.factory.ItemToolbarTitleImageWithChevronFactory;
import app.ui.factory.ItemSimpleSwitchFactory;
import app.ui.factory.ItemTutorialListFactory;
import app.ui.factory.ItemsFastFactory;
import app.ui.factory.DescriptionFactory;
import app.ui.factory.ItemPlainButtonFactory;
import app.ui.factory.ItemFlyerProductsFiltersBottomBarButtonFactory;
import app.ui.factory.ItemCloseIconFactory;
import app.ui.factory.ItemToolbarBottomProfileDoubleFactory;
import app.ui.factory.ItemProductPositionFactory;
import app.ui.factory.ItemVirtualReceiptFactory;
import app.ui.factory.ItemSingleBannerFactory;
import app.ui.factory.ItemBodyRegularNoMarginFactory;
import app.ui.factory.ItemVoucherIconFactory;
import app.ui.factory.ItemTransactionV3Factory;
import app.ui.factory.ItemMarkNotificationAsReadFactory;
import app.ui.factory.ItemShoppingListEditParticipantsFactory;
import app.ui.factory.ItemSwitchWithImageFactory;
import app.ui.factory.ItemCaptionFactory;
import app.ui.factory.ItemBrandLogoCenteredFactory;
import app.ui.factory.ItemShowPinFactory;
import app.ui.factory.ItemSectionTitleNoMarginFactory;
import app.ui.factory.ItemStoreNotFoundFactory;
import app.ui.factory.ItemPaymentMainFactory;
import app.ui.factory.ItemFidelityOroInfoFactory;
import app.ui.factory.ShopReceiptItemFactory;
import app.ui.factory.ItemProductOfferCustomFactory;
import app.ui.factory.ItemRequestFactory;
import app.ui.factory.ItemBottomBarReorderButtonFactory;
import app.ui.factory.ItemNoNotificationsFactory;
import app.ui.factory.ItemFidelityCardFactory;
import app.ui.factory.ItemToolbarLoginFactory;
import app.ui.factory.ItemButtonsHorizontalFactory;
import app.ui.factory.ItemAccordionDetailsFactory;
import app.ui.factory.ItemFastFactory;
import app.ui.factory.ItemFidelityLockImageFactory;
import app.ui.factory.ItemProductBadgeFactory;
import app.ui.factory.ProfileMenuItemFactory;
import app.ui.factory.ItemStoreDetailDigitalPaymentsFactory;
import app.ui.factory.ItemCatalogRewardForGridFactory;
import app.ui.factory.ItemHomeEnableServiceFactory;
import app.ui.factory.ItemFidelityPointsAmountFactory;
import app.ui.factory.ItemCatalogRewardFactory;
import app.ui.factory.WalletCardsItemFactory;
import app.ui.factory.ItemPlaceholderFactory;
import app.ui.factory.ItemCaptionNoMarginFactory;
import app.ui.factory.ItemNewSearchFactory;
import app.ui.factory.ItemTitleSmallFactory;
import app.ui.factory.ItemGenericButtonRightIconFactory;
import app.ui.factory.ItemFidelityNoResultsFactory;
import app.ui.factory.ItemProfileDetailFactory;
import app.ui.factory.ItemPrepaidCardFooterDetailsFactory;
import app.ui.factory.ItemButtonFactory;
import app.ui.factory.ItemTransactionV2Factory;
import app.ui.factory.ItemShoppingListAddProductFactory;
import app.ui.factory.ItemSingleTextFactory;
import app.ui.factory.ItemCardPlaceholderFactory;
import app.ui.factory.ItemOpeningDayTimeFactory;
import app.ui.factory.ItemFidelityCardSelectionFactory;
import app.ui.factory.ItemRadioButtonSMSFactory;
import app.ui.factory.ItemSharedCirclesViewFactory;
import app.ui.factory.ItemToolbarTitleImageFactory;
import app.ui.factory.ItemVoucherNotFoundFactory;
import app.ui.factory.StoreHeaderFactory;
import app.ui.factory.ItemTileImageFactory;
import app.ui.factory.TextBadgeItemFactory;
import app.ui.factory.ItemVoucherCustomizedSummaryFactory;
import app.ui.factory.ItemCardNumberObfuscatedFactory;
import app.ui.factory.ItemSpacingXXSFactory;
import app.ui.factory.ItemToolbarProfileFactory;
import app.ui.factory.ItemBottomBarButtonStoreFilterFactory;
import app.ui.factory.ItemSectionTitleFactory;
import app.ui.factory.ItemServicesCardSingleV1Factory;
import app.ui.factory.ItemPricesContainerFactory;
import app.ui.factory.ItemOnboardingFactory;
import app.ui.factory.TitleFactory;
import app.ui.factory.ItemFidelityCardSelectionForPickerFactory;
import app.ui.factory.ItemChipForGroupFactory;
import app.ui.factory.ItemPlainButtonStoreFilterFactory;
import app.ui.factory.ItemSpacingXXLFactory;
import app.ui.factory.ItemShoppingListV2Factory;
import app.ui.factory.ItemToolbarNavigationFactory;
import app.ui.factory.ItemSLSectionV1Factory;
import app.ui.factory.ItemShortcutContainerFactory;
import app.ui.factory.ItemFidelityTransactionNotificationsFactory;
import app.ui.factory.ItemVirtualReceiptInfoFactory;
import app.ui.factory.ItemFlyerCategoryFactory;
import app.ui.factory.ItemDoubleTextStrongTitleFactory;
import app.ui.factory.ItemSpacingXLFactory;
import app.ui.factory.ItemProfileNotificationFactory;
import app.ui.factory.ItemRequestsBarcodeFactory;
import app.ui.factory.ItemShareProductListV2Factory;
import app.ui.factory.ItemSpacingMFactory;
import app.ui.factory.TitleImgFactory;
import app.ui.factory.ItemTutorialFactory;
import app.ui.factory.ItemFidelityInitiativeFactory;
import app.ui.factory.ItemLeaveShoppingListFactory;
import app.ui.factory.ItemProfileFactory;
import app.ui.factory.ItemVirtualReceiptEnabledFactory;
import app.ui.factory.ItemAnimatedFactory;
import app.ui.factory.ItemHeadDetailsFactory;
import app.ui.factory.ItemToolbarBottomStoreFactory;
import app.ui.factory.ItemBackgroundImageFactory;
import app.ui.factory.ItemSpacing3XLFactory;
import app.ui.factory.ItemBottomFidelityOroFactory;
import app.ui.factory.ItemProductOfferCustomDoubleTextFactory;
import app.ui.factory.ItemSubTitleLargeNoMarginFactory;
import app.ui.factory.ItemRewardImageFactory;
import app.ui.factory.ItemLeftIconChoiceV2Factory;
import app.ui.factory.ItemBottomBarButtonFactory;
import app.ui.factory.ItemSpacing5XLFactory;
import app.ui.factory.ItemBalanceAmountFactory;
import app.ui.factory.ItemProfileFidelityDefaultFactory;
import app.ui.factory.ItemImageFillFactory;
import app.ui.factory.ItemStampsFactory;
import app.ui.factory.ItemReceiptHeaderFactory;
import app.ui.factory.ItemToolbarNavigationPlainFactory;
import app.ui.factory.ItemSpacingXSFactory;
import app.ui.factory.ItemShoppingListSharedUserFactory;
import app.ui.factory.ItemJollyFactory;
import app.ui.factory.ItemBodyRegularNoMarginV2Factory;
import app.ui.factory.ItemPlafondPickerItemFactory;
import app.ui.factory.ItemFAQAccordionFactory;
import app.ui.factory.ItemCardNumberFactory;
import app.ui.factory.ItemPaymentMethodEnabledFactory;
import app.ui.factory.ItemProductShoppingListMovableFactory;
import app.ui.factory.ItemPrepaidCardFactory;
import app.ui.factory.ItemCatalogStoreCardFactory;
import app.ui.factory.ItemSearchResultFactory;
import app.ui.factory.ItemProductShoppingListFactory;
import app.ui.factory.ItemStoreFactory;
import app.ui.factory.ItemRadioFactory;
import app.ui.factory.ItemSimpleTextPickerFactory;
import app.ui.factory.ItemSLSectionV2Factory;
import app.ui.factory.ItemFAQArgumentFactory;
import app.ui.factory.ItemProfileDetailsSummaryFactory;
import app.ui.factory.ItemTransactionV1Factory;
import app.ui.factory.ItemFlyerFactory;
import app.ui.factory.ItemPlainButtonIconFactory;
import app.ui.factory.ItemLeftIconChoiceFactory;
import app.ui.factory.ItemPlainButtonFlipFactory;
import app.ui.factory.ItemProgressSpinnerFactory;
import app.ui.factory.ItemStoreDetailCardFactory;
import app.ui.factory.ItemTutorialShoppingListFactory;
import app.ui.factory.ItemAvailableServiceFactory;
import app.ui.factory.ItemAccordionSummaryFactory;
import app.ui.factory.ItemOtpEditTextFactory;
import app.ui.factory.ItemRequestsAccordionFactory;
import app.ui.factory.ItemButtonLargeNoMarginFactory;
import app.ui.factory.ItemSingleImageFactory;
import app.ui.factory.ItemToolbarTitleFactory;
import app.ui.factory.ItemProfileStoreDefaultFactory;
import app.ui.factory.ItemProfileNotificationCustomFactory;
import app.ui.factory.ItemProductOfferFactory;
import app.ui.factory.ItemSpacingSFactory;
import app.ui.factory.ItemFAQOtherFactory;
import app.ui.factory.ItemBodyTextNoMarginFactory;
import app.ui.factory.ItemSharedUsersEmptyFactory;
import app.ui.factory.ItemPreferencesBottomBarButtonFactory;
import app.ui.factory.ItemSLIconTextFactory;
import app.ui.factory.ItemProductShoppingListSuggestionFactory;
import app.ui.factory.ViewGroupTestFactory;
import app.ui.factory.ItemPlainButtonLeftIconFactory;
import app.ui.factory.ItemQuickShopInProgressFactory;
import app.ui.factory.ItemButtonLargeFactory;
import app.ui.factory.SingleOtpCharFactory;
import app.ui.factory.ItemBubbledImageTitleFactory;
import app.ui.factory.ItemToolbarTitleTextFactory;
import app.ui.factory.ItemSquaredImageTitleFactory;
import app.ui.factory.ItemToolbarNavigationCatalogFactory;
import app.ui.factory.ItemToolbarNavigationNotificationsFactory;
import app.ui.factory.ItemSharedUserFactory;
import app.ui.factory.ItemHorizontalListFactory;
import app.ui.factory.ItemSpacingLFactory;
import app.ui.factory.ItemFidelityCardHeaderTextFactory;
import app.ui.factory.ItemBarcodeFactory;
import app.ui.factory.ItemTextHtmlSuggestionFactory;
import app.ui.factory.ItemServicesCardSingleV2Factory;
import app.ui.factory.ItemQuickShopEnableInfoFactory;
import app.ui.factory.ItemGenericSearchNoResultsFactory;

/**
 * Registers every view factory under a string key. Each block creates one factory and then binds
 * it to one or more keys through createEntry(...).setFactory(...). Every key is a literal string
 * starting with "this.", and new keys should keep that form. Each key appears exactly once in this
 * constructor.
 */
public class ViewBindingHandler extends ValueStore.DataBindingRegistry {
	public ViewBindingHandler() {

		// The variable holds the factory, not the value returned by createEntry. That value is
		// used only to call setFactory.
		ItemProductOfferCustomTrailingLabelsFactory itemProductOfferCustomTrailingLabelsEntry = new ItemProductOfferCustomTrailingLabelsFactory();
		// Each block constructs a new factory, so every ViewBindingHandler instance holds its own
		// factory objects. Nothing is shared between two registries.
		createEntry("this.itemProductOfferCustomTrailingLabels").setFactory(itemProductOfferCustomTrailingLabelsEntry);

		ItemStoreListEmptyFactory itemStoreListEmptyEntry = new ItemStoreListEmptyFactory();
		createEntry("this.itemStoreListEmpty").setFactory(itemStoreListEmptyEntry);

		ItemCatalogPointBalanceV2Factory itemCatalogPointBalanceV2Entry = new ItemCatalogPointBalanceV2Factory();
		createEntry("this.itemCatalogPointBalanceV2").setFactory(itemCatalogPointBalanceV2Entry);

		ItemCloseDialogFactory itemCloseDialogEntry = new ItemCloseDialogFactory();
		createEntry("this.itemCloseDialog").setFactory(itemCloseDialogEntry);

		ItemPreferredStoreFactory itemPreferredStoreEntry = new ItemPreferredStoreFactory();
		createEntry("this.itemPreferredStore").setFactory(itemPreferredStoreEntry);

		ItemToolbarNavigationShareButtonFactory itemToolbarNavigationShareButtonEntry = new ItemToolbarNavigationShareButtonFactory();
		createEntry("this.itemToolbarNavigationShareButton").setFactory(itemToolbarNavigationShareButtonEntry);

		ItemRadioButtonWithFieldFactory itemRadioButtonWithFieldEntry = new ItemRadioButtonWithFieldFactory();
		createEntry("this.itemRadioButtonWithField").setFactory(itemRadioButtonWithFieldEntry);

		ItemToolbarWithBadgeFactory itemToolbarWithBadgeEntry = new ItemToolbarWithBadgeFactory();
		createEntry("this.itemToolbarWithBadge").setFactory(itemToolbarWithBadgeEntry);
		// A second key bound to the same factory object as the line above. Both keys share one
		// instance, so any state the factory keeps is seen through either key. Giving this key its
		// own factory needs a separate new instance.
		createEntry("this.shoppingListNotification").setFactory(itemToolbarWithBadgeEntry);

		ItemNoReceiptsFactory itemNoReceiptsEntry = new ItemNoReceiptsFactory();
		createEntry("this.itemNoReceipts").setFactory(itemNoReceiptsEntry);

		ProductPositionContainerFactory productPositionContainerEntry = new ProductPositionContainerFactory();
		// This key has no "item" word after the prefix. It is separate from itemProductPosition
		// and itemProductPositionNotFound, each of which has its own factory.
		createEntry("this.productPositionContainer").setFactory(productPositionContainerEntry);

		ItemRewardImagesCarouselFactory itemRewardImagesCarouselEntry = new ItemRewardImagesCarouselFactory();
		createEntry("this.itemRewardImagesCarousel").setFactory(itemRewardImagesCarouselEntry);

		ItemCardPromoCounterFactory itemCardPromoCounterEntry = new ItemCardPromoCounterFactory();
		createEntry("this.itemCardPromoCounter").setFactory(itemCardPromoCounterEntry);

		ItemSpacing4XLFactory itemSpacing4XLEntry = new ItemSpacing4XLFactory();
		// Spacing sizes are each a separate key and factory: XXS, XS, S, M, L, XL, XXL, 3XL, 4XL
		// and 5XL. There is no shared spacing factory to parameterise.
		createEntry("this.itemSpacing4XL").setFactory(itemSpacing4XLEntry);

		ItemDividerFactory itemDividerEntry = new ItemDividerFactory();
		createEntry("this.itemDivider").setFactory(itemDividerEntry);

		ItemShortcutFactory itemShortcutEntry = new ItemShortcutFactory();
		createEntry("this.itemShortcut").setFactory(itemShortcutEntry);

		ItemFidelityAuthSettingsFactory itemFidelityAuthSettingsEntry = new ItemFidelityAuthSettingsFactory();
		createEntry("this.itemFidelityAuthSettings").setFactory(itemFidelityAuthSettingsEntry);

		ItemShareProductListFactory itemShareProductListEntry = new ItemShareProductListFactory();
		createEntry("this.itemShareProductList").setFactory(itemShareProductListEntry);

		ItemRadioButtonEmailFactory itemRadioButtonEmailEntry = new ItemRadioButtonEmailFactory();
		createEntry("this.itemRadioButtonEmail").setFactory(itemRadioButtonEmailEntry);

		ItemCouponTraceHolderFactory itemCouponTraceHolderEntry = new ItemCouponTraceHolderFactory();
		createEntry("this.itemCouponTraceHolder").setFactory(itemCouponTraceHolderEntry);

		BindingElement itemFlyerProductEntry = factoryNamed("ItemFlyerProductFactory");
		createEntry("this.itemFlyerProduct").setFactory(itemFlyerProductEntry);

		ItemVirtualRewardFactory itemVirtualRewardEntry = new ItemVirtualRewardFactory();
		createEntry("this.itemVirtualReward").setFactory(itemVirtualRewardEntry);

		ItemSubTitleMediumNoMarginFactory itemSubTitleMediumNoMarginEntry = new ItemSubTitleMediumNoMarginFactory();
		createEntry("this.itemSubTitleMediumNoMargin").setFactory(itemSubTitleMediumNoMarginEntry);

		BindingElement itemExtendedEditTextEntry = factoryNamed("ItemExtendedEditTextFactory");
		createEntry("this.itemExtendedEditText").setFactory(itemExtendedEditTextEntry);

		ItemFlyerProductsNoResultsFactory itemFlyerProductsNoResultsEntry = new ItemFlyerProductsNoResultsFactory();
		createEntry("this.itemFlyerProductsNoResults").setFactory(itemFlyerProductsNoResultsEntry);

		ItemTitleSmallNoMarginFactory itemTitleSmallNoMarginEntry = new ItemTitleSmallNoMarginFactory();
		createEntry("this.itemTitleSmallNoMargin").setFactory(itemTitleSmallNoMarginEntry);

		ItemCatalogMainCardFactory itemCatalogMainCardEntry = new ItemCatalogMainCardFactory();
		createEntry("this.itemCatalogMainCard").setFactory(itemCatalogMainCardEntry);

		ItemCardFactory itemCardEntry = new ItemCardFactory();
		createEntry("this.itemCard").setFactory(itemCardEntry);

		ItemProductPositionNotFoundFactory itemProductPositionNotFoundEntry = new ItemProductPositionNotFoundFactory();
		createEntry("this.itemProductPositionNotFound").setFactory(itemProductPositionNotFoundEntry);

		ItemToolbarTitleImageWithDescriptionFactory itemToolbarTitleImageWithDescriptionEntry = new ItemToolbarTitleImageWithDescriptionFactory();
		createEntry("this.itemToolbarTitleImageWithDescription").setFactory(itemToolbarTitleImageWithDescriptionEntry);

		ItemPaymentMethodDisabledFactory itemPaymentMethodDisabledEntry = new ItemPaymentMethodDisabledFactory();
		createEntry("this.itemPaymentMethodDisabled").setFactory(itemPaymentMethodDisabledEntry);

		ItemToolbarHorizontalProgressFactory itemToolbarHorizontalProgressEntry = new ItemToolbarHorizontalProgressFactory();
		createEntry("this.itemToolbarHorizontalProgress").setFactory(itemToolbarHorizontalProgressEntry);

		ItemSingleBannerNoMarginFactory itemSingleBannerNoMarginEntry = new ItemSingleBannerNoMarginFactory();
		createEntry("this.itemSingleBannerNoMargin").setFactory(itemSingleBannerNoMarginEntry);

		ItemRewardMissingPointsFactory itemRewardMissingPointsEntry = new ItemRewardMissingPointsFactory();
		createEntry("this.itemRewardMissingPoints").setFactory(itemRewardMissingPointsEntry);

		BindingElement itemToolbarNavigationSearchLocationEntry = factoryNamed("ItemToolbarNavigationSearchLocationFactory");
		createEntry("this.itemToolbarNavigationSearchLocation").setFactory(itemToolbarNavigationSearchLocationEntry);

		ItemToolbarNavigationQuickShopFactory itemToolbarNavigationPrestospesaEntry = new ItemToolbarNavigationQuickShopFactory();
		// The key string and the factory class use different words. The key is what this registry
		// holds. Renaming it to follow the class would leave the current string unregistered here.
		createEntry("this.itemToolbarNavigationPrestospesa").setFactory(itemToolbarNavigationPrestospesaEntry);

		ItemVouchersInfoFactory itemVouchersInfoEntry = new ItemVouchersInfoFactory();
		createEntry("this.itemVouchersInfo").setFactory(itemVouchersInfoEntry);

		ItemIconCenteredFactory itemIconCenteredEntry = new ItemIconCenteredFactory();
		createEntry("this.itemIconCentered").setFactory(itemIconCenteredEntry);

		ItemNotificationFactory itemNotificationEntry = new ItemNotificationFactory();
		createEntry("this.itemNotification").setFactory(itemNotificationEntry);

		ItemToolbarBottomStoreCompactFactory itemToolbarBottomStoreCompactEntry = new ItemToolbarBottomStoreCompactFactory();
		createEntry("this.itemToolbarBottomStoreCompact").setFactory(itemToolbarBottomStoreCompactEntry);

		ItemProfileDetailsHeaderFactory itemProfileDetailsHeaderEntry = new ItemProfileDetailsHeaderFactory();
		createEntry("this.itemProfileDetailsHeader").setFactory(itemProfileDetailsHeaderEntry);

		BindingElement itemVouchersGridEntry = factoryNamed("ItemVouchersGridFactory");
		createEntry("this.itemVouchersGrid").setFactory(itemVouchersGridEntry);

		ItemProductOfferCustomTopLabelFactory itemProductOfferCustomTopLabelEntry = new ItemProductOfferCustomTopLabelFactory();
		createEntry("this.itemProductOfferCustomTopLabel").setFactory(itemProductOfferCustomTopLabelEntry);

		ItemRoundedIconButtonFactory itemRoundedIconButtonEntry = new ItemRoundedIconButtonFactory();
		createEntry("this.itemRoundedIconButton").setFactory(itemRoundedIconButtonEntry);

		BindingElement itemVoucherEntry = factoryNamed("ItemVoucherFactory");
		createEntry("this.itemVoucher").setFactory(itemVoucherEntry);

		ItemMoneySavedFactory itemMoneySavedEntry = new ItemMoneySavedFactory();
		createEntry("this.itemMoneySaved").setFactory(itemMoneySavedEntry);

		ItemStoreFilterFactory itemStoreFilterEntry = new ItemStoreFilterFactory();
		createEntry("this.itemStoreFilter").setFactory(itemStoreFilterEntry);

		BindingElement itemListEntry = factoryNamed("ItemListFactory");
		createEntry("this.itemList").setFactory(itemListEntry);

		ItemToolbarTitleImageWithChevronFactory itemToolbarTitleImageWithChevronEntry = new ItemToolbarTitleImageWithChevronFactory();
		createEntry("this.itemToolbarTitleImageWithChevron").setFactory(itemToolbarTitleImageWithChevronEntry);

		ItemSimpleSwitchFactory itemSimpleSwitchEntry = new ItemSimpleSwitchFactory();
		createEntry("this.itemSimpleSwitch").setFactory(itemSimpleSwitchEntry);

		ItemTutorialListFactory itemTutorialListEntry = new ItemTutorialListFactory();
		createEntry("this.itemTutorialList").setFactory(itemTutorialListEntry);

		ItemsFastFactory itemsFastEntry = new ItemsFastFactory();
		// itemsFast, plural, and itemFast are separate keys, each with its own factory class.
		createEntry("this.itemsFast").setFactory(itemsFastEntry);

		DescriptionFactory descriptionEntry = new DescriptionFactory();
		// description is one of the few keys here without the "item" word after the prefix. It
		// still carries the "this." prefix like every other key.
		createEntry("this.description").setFactory(descriptionEntry);

		BindingElement itemCheckBoxEntry = factoryNamed("ItemCheckBoxFactory");
		// itemCheckBox is distinct from the lowercase checkbox key, which uses CheckboxFactory.
		createEntry("this.itemCheckBox").setFactory(itemCheckBoxEntry);

		SubTitleMediumItemFactory itemSubTitleMediumEntry = new SubTitleMediumItemFactory();
		createEntry("this.itemSubTitleMedium").setFactory(itemSubTitleMediumEntry);

		ItemPlainButtonFactory itemPlainButtonEntry = new ItemPlainButtonFactory();
		createEntry("this.itemPlainButton").setFactory(itemPlainButtonEntry);

		ItemFlyerProductsFiltersBottomBarButtonFactory itemFlyerProductsFiltersBottomBarButtonEntry = new ItemFlyerProductsFiltersBottomBarButtonFactory();
		createEntry("this.itemFlyerProductsFiltersBottomBarButton").setFactory(itemFlyerProductsFiltersBottomBarButtonEntry);

		ItemCloseIconFactory itemCloseIconEntry = new ItemCloseIconFactory();
		createEntry("this.itemCloseIcon").setFactory(itemCloseIconEntry);

		BindingElement itemCarouselDetailEntry = factoryNamed("ItemCarouselDetailFactory");
		createEntry("this.itemCarouselDetail").setFactory(itemCarouselDetailEntry);

		ItemToolbarBottomProfileDoubleFactory itemToolbarBottomProfileDoubleEntry = new ItemToolbarBottomProfileDoubleFactory();
		createEntry("this.itemToolbarBottomProfileDouble").setFactory(itemToolbarBottomProfileDoubleEntry);

		ItemProductPositionFactory itemProductPositionEntry = new ItemProductPositionFactory();
		createEntry("this.itemProductPosition").setFactory(itemProductPositionEntry);

		ItemVirtualReceiptFactory itemVirtualReceiptEntry = new ItemVirtualReceiptFactory();
		createEntry("this.itemVirtualReceipt").setFactory(itemVirtualReceiptEntry);

		ItemSingleBannerFactory itemSingleBannerEntry = new ItemSingleBannerFactory();
		createEntry("this.itemSingleBanner").setFactory(itemSingleBannerEntry);

		ItemAccordionFactory itemAccordionEntry = new ItemAccordionFactory();
		createEntry("this.itemAccordion").setFactory(itemAccordionEntry);

		CustomFabFactory customFabEntry = new CustomFabFactory();
		// This key has no "item" word after the prefix, like description and title.
		createEntry("this.customFab").setFactory(customFabEntry);

		ItemBodyRegularNoMarginFactory itemBodyRegularNoMarginEntry = new ItemBodyRegularNoMarginFactory();
		createEntry("this.itemBodyRegularNoMargin").setFactory(itemBodyRegularNoMarginEntry);

		BindingElement itemSearchEntry = factoryNamed("ItemSearchFactory");
		createEntry("this.itemSearch").setFactory(itemSearchEntry);

		BindingElement itemSLProductEntry = factoryNamed("ItemSLProductFactory");
		createEntry("this.itemSLProduct").setFactory(itemSLProductEntry);

		ItemVoucherIconFactory itemVoucherIconEntry = new ItemVoucherIconFactory();
		createEntry("this.itemVoucherIcon").setFactory(itemVoucherIconEntry);

		ItemTransactionV3Factory itemTransactionV3Entry = new ItemTransactionV3Factory();
		// Transaction rows come in V1, V2 and V3 keys. Each version is its own key with its own
		// factory class, so one cannot stand in for another.
		createEntry("this.itemTransactionV3").setFactory(itemTransactionV3Entry);

		ItemMarkNotificationAsReadFactory itemMarkNotificationAsReadEntry = new ItemMarkNotificationAsReadFactory();
		createEntry("this.itemMarkNotificationAsRead").setFactory(itemMarkNotificationAsReadEntry);

		BindingElement itemFlyerSubCategoriesEntry = factoryNamed("ItemFlyerSubCategoriesFactory");
		createEntry("this.itemFlyerSubCategories").setFactory(itemFlyerSubCategoriesEntry);

		BindingElement itemFlyerProductSubCategoriesEntry = factoryNamed("ItemFlyerProductSubCategoriesFactory");
		createEntry("this.itemFlyerProductSubCategories").setFactory(itemFlyerProductSubCategoriesEntry);

		BindingElement itemSLGroupSwitchEntry = factoryNamed("ItemSLGroupSwitchFactory");
		createEntry("this.itemSLGroupSwitch").setFactory(itemSLGroupSwitchEntry);

		BindingElement itemFakeRadioButtonEntry = factoryNamed("ItemFakeRadioButtonFactory");
		createEntry("this.itemFakeRadioButton").setFactory(itemFakeRadioButtonEntry);

		BindingElement itemBadgesContainerEntry = factoryNamed("ItemBadgesContainerFactory");
		createEntry("this.itemBadgesContainer").setFactory(itemBadgesContainerEntry);

		BindingElement itemQuantityWithDynamicFieldsEntry = factoryNamed("ItemQuantityWithDynamicFieldsFactory");
		createEntry("this.itemQuantityWithDynamicFields").setFactory(itemQuantityWithDynamicFieldsEntry);

		BindingElement itemFlyerCategoriesEntry = factoryNamed("ItemFlyerCategoriesFactory");
		createEntry("this.itemFlyerCategories").setFactory(itemFlyerCategoriesEntry);

		ItemShoppingListEditParticipantsFactory itemShoppingListEditPartecipantsEntry = new ItemShoppingListEditParticipantsFactory();
		// The key spells "Partecipants" while the class spells "Participants". The registered
		// string is the key as written.
		createEntry("this.itemShoppingListEditPartecipants").setFactory(itemShoppingListEditPartecipantsEntry);

		ItemSwitchWithImageFactory itemSwitchWithImageEntry = new ItemSwitchWithImageFactory();
		createEntry("this.itemSwitchWithImage").setFactory(itemSwitchWithImageEntry);

		BindingElement itemProgressV2Entry = factoryNamed("ItemProgressV2Factory");
		// itemProgressV2 is distinct from the progressV2 key registered later with
		// ProgressBarV2Factory.
		createEntry("this.itemProgressV2").setFactory(itemProgressV2Entry);

		ItemCaptionFactory itemCaptionEntry = new ItemCaptionFactory();
		createEntry("this.itemCaption").setFactory(itemCaptionEntry);

		ItemBrandLogoCenteredFactory itemBrandLogoCenteredEntry = new ItemBrandLogoCenteredFactory();
		// The key uses a different word than the class name. Only this literal string is
		// registered for ItemBrandLogoCenteredFactory.
		createEntry("this.itemGalrivexLogoCentered").setFactory(itemBrandLogoCenteredEntry);

		ItemShowPinFactory itemShowPinEntry = new ItemShowPinFactory();
		createEntry("this.itemShowPin").setFactory(itemShowPinEntry);

		ItemSectionTitleNoMarginFactory itemSectionTitleNoMarginEntry = new ItemSectionTitleNoMarginFactory();
		createEntry("this.itemSectionTitleNoMargin").setFactory(itemSectionTitleNoMarginEntry);

		ItemStoreNotFoundFactory itemStoreNotFoundEntry = new ItemStoreNotFoundFactory();
		createEntry("this.itemStoreNotFound").setFactory(itemStoreNotFoundEntry);

		ItemPaymentMainFactory itemPaymentMainEntry = new ItemPaymentMainFactory();
		createEntry("this.itemPaymentMain").setFactory(itemPaymentMainEntry);

		ItemFidelityOroInfoFactory itemFidelityOroInfoEntry = new ItemFidelityOroInfoFactory();
		// Keys in this family are spelled "Fidaty" while the classes say "Fidelity". The key is
		// registered exactly as written here, and the class name is not a key.
		createEntry("this.itemFidatyOroInfo").setFactory(itemFidelityOroInfoEntry);

		ShopReceiptItemFactory itemReceiptEntry = new ShopReceiptItemFactory();
		// The key is itemReceipt, not a name taken from ShopReceiptItemFactory. It is distinct
		// from itemReceiptHeader, which has its own factory.
		createEntry("this.itemReceipt").setFactory(itemReceiptEntry);

		ItemProductOfferCustomFactory itemProductOfferCustomEntry = new ItemProductOfferCustomFactory();
		createEntry("this.itemProductOfferCustom").setFactory(itemProductOfferCustomEntry);

		ItemRequestFactory itemRequestEntry = new ItemRequestFactory();
		createEntry("this.itemRequest").setFactory(itemRequestEntry);

		ItemBottomBarReorderButtonFactory itemBottomBarReorderButtonEntry = new ItemBottomBarReorderButtonFactory();
		createEntry("this.itemBottomBarReorderButton").setFactory(itemBottomBarReorderButtonEntry);

		BindingElement sharedCirclesViewEntry = factoryNamed("SharedCirclesViewFactory");
		// sharedCirclesView and itemSharedCirclesView are separate keys with separate factory
		// classes.
		createEntry("this.sharedCirclesView").setFactory(sharedCirclesViewEntry);

		ItemNoNotificationsFactory itemNoNotificationsEntry = new ItemNoNotificationsFactory();
		createEntry("this.itemNoNotifications").setFactory(itemNoNotificationsEntry);

		ItemFidelityCardFactory itemFidelityCardEntry = new ItemFidelityCardFactory();
		// Uses the "Fidaty" spelling for the key and the "Fidelity" spelling for the class, as at
		// itemFidatyOroInfo.
		createEntry("this.itemFidatyCard").setFactory(itemFidelityCardEntry);

		ItemToolbarLoginFactory itemToolbarLoginEntry = new ItemToolbarLoginFactory();
		createEntry("this.itemToolbarLogin").setFactory(itemToolbarLoginEntry);

		ItemButtonsHorizontalFactory itemButtonsHorizontalEntry = new ItemButtonsHorizontalFactory();
		createEntry("this.itemButtonsHorizontal").setFactory(itemButtonsHorizontalEntry);

		ItemAccordionDetailsFactory itemAccordionDetailsEntry = new ItemAccordionDetailsFactory();
		createEntry("this.itemAccordionDetails").setFactory(itemAccordionDetailsEntry);

		ItemFastFactory itemFastEntry = new ItemFastFactory();
		// itemFast is distinct from the plural itemsFast key registered earlier.
		createEntry("this.itemFast").setFactory(itemFastEntry);

		BindingElement itemTextFieldEntry = factoryNamed("ItemTextFieldFactory");
		createEntry("this.itemTextField").setFactory(itemTextFieldEntry);

		ItemFidelityLockImageFactory itemFidelityLockImageEntry = new ItemFidelityLockImageFactory();
		// This key also keeps "Fidelity" in full, unlike the "Fidaty" keys. It must be looked up
		// with this spelling.
		createEntry("this.itemFidelityLockImage").setFactory(itemFidelityLockImageEntry);

		ItemBodyTextFactory itemBodyTextEntry = new ItemBodyTextFactory();
		createEntry("this.itemBodyText").setFactory(itemBodyTextEntry);

		ItemProductBadgeFactory itemProductBadgeEntry = new ItemProductBadgeFactory();
		createEntry("this.itemProductBadge").setFactory(itemProductBadgeEntry);

		ItemSuggestionStoreFactory itemSuggestionStoreEntry = new ItemSuggestionStoreFactory();
		createEntry("this.itemSuggestionStore").setFactory(itemSuggestionStoreEntry);

		ProfileMenuItemFactory itemAccountSecurityEntry = new ProfileMenuItemFactory();
		// Six keys are bound from here to the next blank line, all to the one
		// ProfileMenuItemFactory instance. The variable is named after only the first key. Moving
		// a key to another factory means creating a new instance for it, not reassigning this
		// variable.
		createEntry("this.itemAccountSecurity").setFactory(itemAccountSecurityEntry);
		createEntry("this.itemSupport").setFactory(itemAccountSecurityEntry);
		createEntry("this.itemCorporateLegal").setFactory(itemAccountSecurityEntry);
		createEntry("this.itemMyShopping").setFactory(itemAccountSecurityEntry);
		createEntry("this.itemProfilePrivacy").setFactory(itemAccountSecurityEntry);
		createEntry("this.itemGalrivexJob").setFactory(itemAccountSecurityEntry);

		ItemStoreDetailDigitalPaymentsFactory itemStoreDetailDigitalPaymentsEntry = new ItemStoreDetailDigitalPaymentsFactory();
		createEntry("this.itemStoreDetailDigitalPayments").setFactory(itemStoreDetailDigitalPaymentsEntry);

		ItemCatalogRewardForGridFactory itemCatalogRewardForGridEntry = new ItemCatalogRewardForGridFactory();
		createEntry("this.itemCatalogRewardForGrid").setFactory(itemCatalogRewardForGridEntry);

		ItemHomeEnableServiceFactory itemHomeEnableServiceEntry = new ItemHomeEnableServiceFactory();
		createEntry("this.itemHomeEnableService").setFactory(itemHomeEnableServiceEntry);

		BindingElement tabChooserEntry = factoryNamed("FidelityOroSwitchItemFactory");
		// The key tabChooser has no word in common with its factory class. Only this string
		// reaches FidelityOroSwitchItemFactory.
		createEntry("this.tabChooser").setFactory(tabChooserEntry);

		ItemCookingSkillsFactory itemCookingSkillsEntry = new ItemCookingSkillsFactory();
		createEntry("this.itemCookingSkills").setFactory(itemCookingSkillsEntry);

		ItemFidelityPointsAmountFactory itemFidelityPointsAmountEntry = new ItemFidelityPointsAmountFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyPointsAmount").setFactory(itemFidelityPointsAmountEntry);

		ItemCatalogRewardFactory itemCatalogRewardEntry = new ItemCatalogRewardFactory();
		createEntry("this.itemCatalogReward").setFactory(itemCatalogRewardEntry);

		WalletCardsItemFactory itemWalletCardsEntry = new WalletCardsItemFactory();
		createEntry("this.itemWalletCards").setFactory(itemWalletCardsEntry);

		ItemCookingSkillsSelectorFactory itemCookingSkillsSelectorEntry = new ItemCookingSkillsSelectorFactory();
		createEntry("this.itemCookingSkillsSelector").setFactory(itemCookingSkillsSelectorEntry);

		ItemPlaceholderFactory itemPlaceholderEntry = new ItemPlaceholderFactory();
		createEntry("this.itemPlaceholder").setFactory(itemPlaceholderEntry);

		ItemCaptionNoMarginFactory itemCaptionNoMarginEntry = new ItemCaptionNoMarginFactory();
		createEntry("this.itemCaptionNoMargin").setFactory(itemCaptionNoMarginEntry);

		BindingElement itemServicesCardSingleV3Entry = factoryNamed("ServicesCardSingleItemFactory");
		// The V3 key is served by ServicesCardSingleItemFactory, which has no version in its name.
		// V1 and V2 each have their own versioned factory class.
		createEntry("this.itemServicesCardSingleV3").setFactory(itemServicesCardSingleV3Entry);

		ItemNewSearchFactory itemNewSearchEntry = new ItemNewSearchFactory();
		createEntry("this.itemNewSearch").setFactory(itemNewSearchEntry);

		ItemTitleSmallFactory itemTitleSmallEntry = new ItemTitleSmallFactory();
		createEntry("this.itemTitleSmall").setFactory(itemTitleSmallEntry);

		ItemGenericButtonRightIconFactory itemGenericButtonRightIconEntry = new ItemGenericButtonRightIconFactory();
		createEntry("this.itemGenericButtonRightIcon").setFactory(itemGenericButtonRightIconEntry);

		ItemToolbarHomeGuestFactory itemToolbarHomeGuestEntry = new ItemToolbarHomeGuestFactory();
		createEntry("this.itemToolbarHomeGuest").setFactory(itemToolbarHomeGuestEntry);

		ItemFidelityNoResultsFactory itemFidelityNoResultsEntry = new ItemFidelityNoResultsFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyNoResults").setFactory(itemFidelityNoResultsEntry);

		ItemProfileDetailFactory itemProfileDetailEntry = new ItemProfileDetailFactory();
		createEntry("this.itemProfileDetail").setFactory(itemProfileDetailEntry);

		BindingElement itemOtpEditTextV2Entry = factoryNamed("ItemOtpEditTextV2Factory");
		// The V2 OTP edit text is registered separately from itemOtpEditText, with its own
		// factory.
		createEntry("this.itemOtpEditTextV2").setFactory(itemOtpEditTextV2Entry);

		ItemPrepaidCardFooterDetailsFactory itemPrepaidCardFooterDetailsEntry = new ItemPrepaidCardFooterDetailsFactory();
		createEntry("this.itemPrepaidCardFooterDetails").setFactory(itemPrepaidCardFooterDetailsEntry);

		ItemButtonFactory itemButtonEntry = new ItemButtonFactory();
		createEntry("this.itemButton").setFactory(itemButtonEntry);

		ItemTransactionV2Factory itemTransactionV2Entry = new ItemTransactionV2Factory();
		createEntry("this.itemTransactionV2").setFactory(itemTransactionV2Entry);

		ItemShoppingListAddProductFactory itemShoppingListAddProductEntry = new ItemShoppingListAddProductFactory();
		createEntry("this.itemShoppingListAddProduct").setFactory(itemShoppingListAddProductEntry);

		ItemSingleTextFactory itemSingleTextEntry = new ItemSingleTextFactory();
		createEntry("this.itemSingleText").setFactory(itemSingleTextEntry);
		// Shares the itemSingleText factory instance, so both keys build their views from the same
		// object.
		createEntry("this.itemSingleTextHTML").setFactory(itemSingleTextEntry);

		BindingElement itemRangeSliderEntry = factoryNamed("ItemRangeSliderFactory");
		createEntry("this.itemRangeSlider").setFactory(itemRangeSliderEntry);

		ItemCardPlaceholderFactory itemCardPlaceholderEntry = new ItemCardPlaceholderFactory();
		createEntry("this.itemCardPlaceholder").setFactory(itemCardPlaceholderEntry);

		ItemOpeningDayTimeFactory itemOpeningDayTimeEntry = new ItemOpeningDayTimeFactory();
		createEntry("this.itemOpeningDayTime").setFactory(itemOpeningDayTimeEntry);

		ItemChipsFactory itemChipsEntry = new ItemChipsFactory();
		createEntry("this.itemChips").setFactory(itemChipsEntry);
		// Shares the itemChips factory instance. Any state that factory holds is common to both
		// chip keys.
		createEntry("this.itemChipsSelectable").setFactory(itemChipsEntry);

		ItemFidelityCardSelectionFactory itemFidelityCardSelectionEntry = new ItemFidelityCardSelectionFactory();
		// "Fidaty" key on a "Fidelity" class. It is a separate key and factory from
		// itemFidatyCardSelectionForPicker further down.
		createEntry("this.itemFidatyCardSelection").setFactory(itemFidelityCardSelectionEntry);

		ItemRadioButtonSMSFactory itemRadioButtonSMSEntry = new ItemRadioButtonSMSFactory();
		createEntry("this.itemRadioButtonSMS").setFactory(itemRadioButtonSMSEntry);

		ItemSharedCirclesViewFactory itemSharedCirclesViewEntry = new ItemSharedCirclesViewFactory();
		// This key has its own ItemSharedCirclesViewFactory, separate from the sharedCirclesView
		// key.
		createEntry("this.itemSharedCirclesView").setFactory(itemSharedCirclesViewEntry);

		BindingElement itemChooseVoucherBannerEntry = factoryNamed("ItemChooseVoucherBannerFactory");
		createEntry("this.itemChooseVoucherBanner").setFactory(itemChooseVoucherBannerEntry);

		BindingElement itemCatalogRewardsGridEntry = factoryNamed("ItemCatalogRewardsGridFactory");
		createEntry("this.itemCatalogRewardsGrid").setFactory(itemCatalogRewardsGridEntry);

		ItemToolbarTitleImageFactory itemToolbarTitleImageEntry = new ItemToolbarTitleImageFactory();
		createEntry("this.itemToolbarTitleImage").setFactory(itemToolbarTitleImageEntry);

		ItemVoucherNotFoundFactory itemVoucherNotFoundsEntry = new ItemVoucherNotFoundFactory();
		// The key ends in "NotFounds", plural, while the class is singular. Only the plural string
		// is registered.
		createEntry("this.itemVoucherNotFounds").setFactory(itemVoucherNotFoundsEntry);

		StoreHeaderFactory storeHeaderEntry = new StoreHeaderFactory();
		// storeHeader has no "item" word after the prefix. It is separate from itemHeadDetails.
		createEntry("this.storeHeader").setFactory(storeHeaderEntry);

		BindingElement itemShoppingListEntry = factoryNamed("ItemShoppingListFactory");
		createEntry("this.itemShoppingList").setFactory(itemShoppingListEntry);

		BindingElement itemCatalogRewardsSubCategoriesEntry = factoryNamed("ItemCatalogRewardsSubCategoriesFactory");
		createEntry("this.itemCatalogRewardsSubCategories").setFactory(itemCatalogRewardsSubCategoriesEntry);

		ItemTileImageFactory itemTileImageEntry = new ItemTileImageFactory();
		createEntry("this.itemTileImage").setFactory(itemTileImageEntry);

		TextBadgeItemFactory itemTextBadgeEntry = new TextBadgeItemFactory();
		createEntry("this.itemTextBadge").setFactory(itemTextBadgeEntry);

		ItemVoucherCustomizedSummaryFactory itemVoucherCustomizedSummaryEntry = new ItemVoucherCustomizedSummaryFactory();
		createEntry("this.itemVoucherCustomizedSummary").setFactory(itemVoucherCustomizedSummaryEntry);

		ItemCardNumberObfuscatedFactory itemCardNumberObfuscatedEntry = new ItemCardNumberObfuscatedFactory();
		createEntry("this.itemCardNumberObfuscated").setFactory(itemCardNumberObfuscatedEntry);

		ItemSpacingXXSFactory itemSpacingXXSEntry = new ItemSpacingXXSFactory();
		createEntry("this.itemSpacingXXS").setFactory(itemSpacingXXSEntry);

		ItemToolbarProfileFactory itemToolbarProfileEntry = new ItemToolbarProfileFactory();
		createEntry("this.itemToolbarProfile").setFactory(itemToolbarProfileEntry);

		ItemBottomBarButtonStoreFilterFactory itemBottomBarButtonStoreFilterEntry = new ItemBottomBarButtonStoreFilterFactory();
		createEntry("this.itemBottomBarButtonStoreFilter").setFactory(itemBottomBarButtonStoreFilterEntry);

		ItemSectionTitleFactory itemSectionTitleEntry = new ItemSectionTitleFactory();
		createEntry("this.itemSectionTitle").setFactory(itemSectionTitleEntry);

		ItemServicesCardSingleV1Factory itemServicesCardSingleV1Entry = new ItemServicesCardSingleV1Factory();
		// V1 of the single services card. V2 and V3 are separate keys.
		createEntry("this.itemServicesCardSingleV1").setFactory(itemServicesCardSingleV1Entry);

		BindingElement itemGenericButtonEntry = factoryNamed("ItemGenericButtonFactory");
		createEntry("this.itemGenericButton").setFactory(itemGenericButtonEntry);

		ItemPricesContainerFactory itemPricesContainerEntry = new ItemPricesContainerFactory();
		createEntry("this.itemPricesContainer").setFactory(itemPricesContainerEntry);

		ItemOnboardingFactory itemOnboardingEntry = new ItemOnboardingFactory();
		createEntry("this.itemOnboarding").setFactory(itemOnboardingEntry);

		TitleFactory titleEntry = new TitleFactory();
		// title and titleImg are separate keys with separate factory classes.
		createEntry("this.title").setFactory(titleEntry);

		ItemFidelityCardSelectionForPickerFactory itemFidelityCardSelectionForPickerEntry = new ItemFidelityCardSelectionForPickerFactory();
		// "Fidaty" key on a "Fidelity" class. It has its own factory, distinct from
		// itemFidatyCardSelection.
		createEntry("this.itemFidatyCardSelectionForPicker").setFactory(itemFidelityCardSelectionForPickerEntry);

		BindingElement itemSharedUsersHeaderEntry = factoryNamed("ItemSharedUsersHeaderFactory");
		createEntry("this.itemSharedUsersHeader").setFactory(itemSharedUsersHeaderEntry);

		ItemChipForGroupFactory itemChipForGroupEntry = new ItemChipForGroupFactory();
		createEntry("this.itemChipForGroup").setFactory(itemChipForGroupEntry);

		BindingElement itemGrid3ListEntry = factoryNamed("ItemGrid3ListFactory");
		createEntry("this.itemGrid3List").setFactory(itemGrid3ListEntry);

		ItemPlainButtonStoreFilterFactory itemPlainButtonStoreFilterEntry = new ItemPlainButtonStoreFilterFactory();
		createEntry("this.itemPlainButtonStoreFilter").setFactory(itemPlainButtonStoreFilterEntry);

		ItemSpacingXXLFactory itemSpacingXXLEntry = new ItemSpacingXXLFactory();
		createEntry("this.itemSpacingXXL").setFactory(itemSpacingXXLEntry);

		ItemShoppingListV2Factory itemShoppingListV2Entry = new ItemShoppingListV2Factory();
		// itemShoppingListV2 is a separate key from itemShoppingList, with its own factory.
		createEntry("this.itemShoppingListV2").setFactory(itemShoppingListV2Entry);

		BindingElement itemOutlinedButtonEntry = factoryNamed("ItemOutlinedButtonFactory");
		createEntry("this.itemOutlinedButton").setFactory(itemOutlinedButtonEntry);

		ItemToolbarNavigationFactory itemToolbarNavigationEntry = new ItemToolbarNavigationFactory();
		createEntry("this.itemToolbarNavigation").setFactory(itemToolbarNavigationEntry);

		ItemBottomStoreCardFactory itemBottomStoreCardEntry = new ItemBottomStoreCardFactory();
		createEntry("this.itemBottomStoreCard").setFactory(itemBottomStoreCardEntry);

		BindingElement itemShoppingListTutorialListEntry = factoryNamed("ItemShoppingListTutorialListFactory");
		createEntry("this.itemShoppingListTutorialList").setFactory(itemShoppingListTutorialListEntry);

		ItemSLSectionV1Factory itemSLSectionV1Entry = new ItemSLSectionV1Factory();
		createEntry("this.itemSLSectionV1").setFactory(itemSLSectionV1Entry);

		ItemShortcutContainerFactory itemShortcutContainerEntry = new ItemShortcutContainerFactory();
		createEntry("this.itemShortcutContainer").setFactory(itemShortcutContainerEntry);

		BindingElement itemMultiSelectionBubbledPickerEntry = factoryNamed("ItemMultiSelectionBubbledPickerFactory");
		createEntry("this.itemMultiSelectionBubbledPicker").setFactory(itemMultiSelectionBubbledPickerEntry);

		ItemFidelityTransactionNotificationsFactory itemFidelityTransactionNotificationsEntry = new ItemFidelityTransactionNotificationsFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyTransactionNotifications").setFactory(itemFidelityTransactionNotificationsEntry);

		BindingElement itemEditTextWithActionEntry = factoryNamed("ItemEditTextWithActionFactory");
		createEntry("this.itemEditTextWithAction").setFactory(itemEditTextWithActionEntry);

		ItemVirtualReceiptInfoFactory itemVirtualReceiptInfoEntry = new ItemVirtualReceiptInfoFactory();
		createEntry("this.itemVirtualReceiptInfo").setFactory(itemVirtualReceiptInfoEntry);

		ItemFlyerCategoryFactory itemFlyerCategoryEntry = new ItemFlyerCategoryFactory();
		createEntry("this.itemFlyerCategory").setFactory(itemFlyerCategoryEntry);

		BindingElement singleOtpCharV2Entry = factoryNamed("SingleOtpCharV2Factory");
		// The V2 OTP character key has its own factory, separate from singleOtpChar.
		createEntry("this.singleOtpCharV2").setFactory(singleOtpCharV2Entry);

		ItemDoubleTextStrongTitleFactory itemDoubleTextStrongTitleEntry = new ItemDoubleTextStrongTitleFactory();
		createEntry("this.itemDoubleTextStrongTitle").setFactory(itemDoubleTextStrongTitleEntry);

		ItemSpacingXLFactory itemSpacingXLEntry = new ItemSpacingXLFactory();
		createEntry("this.itemSpacingXL").setFactory(itemSpacingXLEntry);

		ItemProfileNotificationFactory itemProfileNotificationEntry = new ItemProfileNotificationFactory();
		createEntry("this.itemProfileNotification").setFactory(itemProfileNotificationEntry);

		BindingElement itemMultiSelectionGridPickerEntry = factoryNamed("ItemMultiSelectionGridPickerFactory");
		createEntry("this.itemMultiSelectionGridPicker").setFactory(itemMultiSelectionGridPickerEntry);

		ItemRequestsBarcodeFactory itemRequestsBarcodeEntry = new ItemRequestsBarcodeFactory();
		createEntry("this.itemRequestsBarcode").setFactory(itemRequestsBarcodeEntry);

		ItemShareProductListV2Factory itemShareProductListV2Entry = new ItemShareProductListV2Factory();
		// The V2 share-list key is registered separately from itemShareProductList.
		createEntry("this.itemShareProductListV2").setFactory(itemShareProductListV2Entry);

		BindingElement itemGrid2ListEntry = factoryNamed("ItemGrid2ListFactory");
		createEntry("this.itemGrid2List").setFactory(itemGrid2ListEntry);

		ItemSpacingMFactory itemSpacingMEntry = new ItemSpacingMFactory();
		createEntry("this.itemSpacingM").setFactory(itemSpacingMEntry);

		TitleImgFactory titleImgEntry = new TitleImgFactory();
		// titleImg is a distinct key from title.
		createEntry("this.titleImg").setFactory(titleImgEntry);

		ItemTutorialFactory itemTutorialEntry = new ItemTutorialFactory();
		createEntry("this.itemTutorial").setFactory(itemTutorialEntry);

		BindingElement itemProfileDetailsPreferencesCardEntry = factoryNamed("ItemProfileDetailsPreferencesCardFactory");
		createEntry("this.itemProfileDetailsPreferencesCard").setFactory(itemProfileDetailsPreferencesCardEntry);

		ItemFidelityInitiativeFactory itemFidelityInitiativeEntry = new ItemFidelityInitiativeFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyInitiative").setFactory(itemFidelityInitiativeEntry);

		ItemLeaveShoppingListFactory itemLeaveShoppingListEntry = new ItemLeaveShoppingListFactory();
		createEntry("this.itemLeaveShoppingList").setFactory(itemLeaveShoppingListEntry);

		ItemProfileFactory itemProfileEntry = new ItemProfileFactory();
		createEntry("this.itemProfile").setFactory(itemProfileEntry);

		ItemVirtualReceiptEnabledFactory itemVirtualReceiptEnabledEntry = new ItemVirtualReceiptEnabledFactory();
		createEntry("this.itemVirtualReceiptEnabled").setFactory(itemVirtualReceiptEnabledEntry);

		ItemAnimatedFactory itemAnimatedEntry = new ItemAnimatedFactory();
		createEntry("this.itemAnimated").setFactory(itemAnimatedEntry);

		ItemHeadDetailsFactory itemHeadDetailsEntry = new ItemHeadDetailsFactory();
		createEntry("this.itemHeadDetails").setFactory(itemHeadDetailsEntry);

		ItemToolbarBottomStoreFactory itemToolbarBottomStoreEntry = new ItemToolbarBottomStoreFactory();
		createEntry("this.itemToolbarBottomStore").setFactory(itemToolbarBottomStoreEntry);

		ItemBackgroundImageFactory itemBackGroundImageEntry = new ItemBackgroundImageFactory();
		// The key capitalises "BackGround" while the class uses "Background". Keys are
		// case-sensitive strings, so this casing is the one registered.
		createEntry("this.itemBackGroundImage").setFactory(itemBackGroundImageEntry);

		ItemSpacing3XLFactory itemSpacing3XLEntry = new ItemSpacing3XLFactory();
		createEntry("this.itemSpacing3XL").setFactory(itemSpacing3XLEntry);

		BindingElement itemFidelityOptionEntry = factoryNamed("ItemFidelityOptionFactory");
		// This key uses "Fidelity" in full, unlike most keys in this family. The two spellings are
		// different strings.
		createEntry("this.itemFidelityOption").setFactory(itemFidelityOptionEntry);

		BindingElement itemFlyersEntry = factoryNamed("ItemFlyersFactory");
		createEntry("this.itemFlyers").setFactory(itemFlyersEntry);

		BindingElement itemRadioGroupHorizontalEntry = factoryNamed("ItemRadioGroupHorizontalFactory");
		createEntry("this.itemRadioGroupHorizontal").setFactory(itemRadioGroupHorizontalEntry);

		ItemBottomFidelityOroFactory itemBottomFidelityOroEntry = new ItemBottomFidelityOroFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemBottomFidatyOro").setFactory(itemBottomFidelityOroEntry);

		BindingElement itemFlyerProductsFiltersEntry = factoryNamed("ItemFlyerProductsFiltersFactory");
		createEntry("this.itemFlyerProductsFilters").setFactory(itemFlyerProductsFiltersEntry);

		ItemProductOfferCustomDoubleTextFactory itemProductOfferCustomDoubleTextEntry = new ItemProductOfferCustomDoubleTextFactory();
		createEntry("this.itemProductOfferCustomDoubleText").setFactory(itemProductOfferCustomDoubleTextEntry);

		ItemSubTitleLargeNoMarginFactory itemSubTitleLargeNoMarginEntry = new ItemSubTitleLargeNoMarginFactory();
		createEntry("this.itemSubTitleLargeNoMargin").setFactory(itemSubTitleLargeNoMarginEntry);

		ItemRewardImageFactory itemRewardImageEntry = new ItemRewardImageFactory();
		createEntry("this.itemRewardImage").setFactory(itemRewardImageEntry);

		EmptyShoppingListItemFactory itemShoppingListEmptyEntry = new EmptyShoppingListItemFactory();
		createEntry("this.itemShoppingListEmpty").setFactory(itemShoppingListEmptyEntry);
		// A second key on the same EmptyShoppingListItemFactory instance as itemShoppingListEmpty.
		// Changing that factory's output changes both keys.
		createEntry("this.itemEmptyList").setFactory(itemShoppingListEmptyEntry);

		ItemLeftIconChoiceV2Factory itemLeftIconChoiceV2Entry = new ItemLeftIconChoiceV2Factory();
		// The V2 variant is separate from itemLeftIconChoice, which is registered further down.
		createEntry("this.itemLeftIconChoiceV2").setFactory(itemLeftIconChoiceV2Entry);

		ItemBottomBarButtonFactory itemBottomBarButtonEntry = new ItemBottomBarButtonFactory();
		createEntry("this.itemBottomBarButton").setFactory(itemBottomBarButtonEntry);

		BindingElement itemFlyerFilterOfferSwitchEntry = factoryNamed("ItemFlyerFilterOfferSwitchFactory");
		createEntry("this.itemFlyerFilterOfferSwitch").setFactory(itemFlyerFilterOfferSwitchEntry);

		BindingElement itemQuantityEntry = factoryNamed("ItemQuantityFactory");
		createEntry("this.itemQuantity").setFactory(itemQuantityEntry);

		ItemSpacing5XLFactory itemSpacing5XLEntry = new ItemSpacing5XLFactory();
		createEntry("this.itemSpacing5XL").setFactory(itemSpacing5XLEntry);

		ItemBalanceAmountFactory itemBalanceAmountEntry = new ItemBalanceAmountFactory();
		createEntry("this.itemBalanceAmount").setFactory(itemBalanceAmountEntry);

		ItemProfileFidelityDefaultFactory itemProfileFidelityDefaultEntry = new ItemProfileFidelityDefaultFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemProfileFidatyDefault").setFactory(itemProfileFidelityDefaultEntry);

		ItemImageFillFactory itemImageFillEntry = new ItemImageFillFactory();
		createEntry("this.itemImageFill").setFactory(itemImageFillEntry);

		BindingElement itemCouponOfferEntry = factoryNamed("ItemCouponOfferFactory");
		createEntry("this.itemCouponOffer").setFactory(itemCouponOfferEntry);

		BindingElement itemRadioChooseFieldEntry = factoryNamed("ItemRadioChooseFieldFactory");
		createEntry("this.itemRadioChooseField").setFactory(itemRadioChooseFieldEntry);

		ItemStampsFactory itemStampsEntry = new ItemStampsFactory();
		createEntry("this.itemStamps").setFactory(itemStampsEntry);

		ItemReceiptHeaderFactory itemReceiptHeaderEntry = new ItemReceiptHeaderFactory();
		createEntry("this.itemReceiptHeader").setFactory(itemReceiptHeaderEntry);

		ItemToolbarNavigationPlainFactory itemToolbarNavigationPlainEntry = new ItemToolbarNavigationPlainFactory();
		createEntry("this.itemToolbarNavigationPlain").setFactory(itemToolbarNavigationPlainEntry);

		ItemSpacingXSFactory itemSpacingXSEntry = new ItemSpacingXSFactory();
		createEntry("this.itemSpacingXS").setFactory(itemSpacingXSEntry);

		ItemShoppingListSharedUserFactory itemShoppingListSharedUserEntry = new ItemShoppingListSharedUserFactory();
		createEntry("this.itemShoppingListSharedUser").setFactory(itemShoppingListSharedUserEntry);

		ItemJollyFactory itemJollyEntry = new ItemJollyFactory();
		createEntry("this.itemJolly").setFactory(itemJollyEntry);

		ItemBodyRegularNoMarginV2Factory itemBodyRegularNoMarginV2Entry = new ItemBodyRegularNoMarginV2Factory();
		// The V2 variant is a separate key from itemBodyRegularNoMargin, with its own factory.
		createEntry("this.itemBodyRegularNoMarginV2").setFactory(itemBodyRegularNoMarginV2Entry);

		ItemPlafondPickerItemFactory itemPlafondPickerItemEntry = new ItemPlafondPickerItemFactory();
		createEntry("this.itemPlafondPickerItem").setFactory(itemPlafondPickerItemEntry);

		ItemFAQAccordionFactory itemFAQAccordionEntry = new ItemFAQAccordionFactory();
		createEntry("this.itemFAQAccordion").setFactory(itemFAQAccordionEntry);

		ItemToolbarHomeFactory itemToolbarHomeEntry = new ItemToolbarHomeFactory();
		createEntry("this.itemToolbarHome").setFactory(itemToolbarHomeEntry);

		ItemCardNumberFactory itemCardNumberEntry = new ItemCardNumberFactory();
		createEntry("this.itemCardNumber").setFactory(itemCardNumberEntry);

		CenteredImageFitItemFactory itemCenteredImageFitEntry = new CenteredImageFitItemFactory();
		createEntry("this.itemCenteredImageFit").setFactory(itemCenteredImageFitEntry);

		ItemPaymentMethodEnabledFactory itemPaymentMethodEnabledEntry = new ItemPaymentMethodEnabledFactory();
		createEntry("this.itemPaymentMethodEnabled").setFactory(itemPaymentMethodEnabledEntry);

		ItemProductShoppingListMovableFactory itemProductShoppingListMovableEntry = new ItemProductShoppingListMovableFactory();
		createEntry("this.itemProductShoppingListMovable").setFactory(itemProductShoppingListMovableEntry);

		ItemPrepaidCardFactory itemPrepaidCardEntry = new ItemPrepaidCardFactory();
		createEntry("this.itemPrepaidCard").setFactory(itemPrepaidCardEntry);

		BindingElement itemServicesCardDoubleEntry = factoryNamed("ItemServicesCardDoubleFactory");
		// The double services card and its NoMargin variant are separate keys with separate
		// factories.
		createEntry("this.itemServicesCardDouble").setFactory(itemServicesCardDoubleEntry);

		ItemCatalogStoreCardFactory itemCatalogStoreCardEntry = new ItemCatalogStoreCardFactory();
		// The catalog store card is separate from itemStoreDetailCard and itemBottomStoreCard,
		// each with its own factory.
		createEntry("this.itemCatalogStoreCard").setFactory(itemCatalogStoreCardEntry);

		ItemSearchResultFactory itemSearchResultEntry = new ItemSearchResultFactory();
		createEntry("this.itemSearchResult").setFactory(itemSearchResultEntry);

		ItemProductShoppingListFactory itemProductShoppingListEntry = new ItemProductShoppingListFactory();
		createEntry("this.itemProductShoppingList").setFactory(itemProductShoppingListEntry);

		ItemStoreFactory itemStoreEntry = new ItemStoreFactory();
		createEntry("this.itemStore").setFactory(itemStoreEntry);

		ItemRadioFactory itemRadioEntry = new ItemRadioFactory();
		createEntry("this.itemRadio").setFactory(itemRadioEntry);

		ItemGuestLoginFactory itemGuestLoginEntry = new ItemGuestLoginFactory();
		createEntry("this.itemGuestLogin").setFactory(itemGuestLoginEntry);

		ItemSimpleTextPickerFactory itemSimpleTextPickerEntry = new ItemSimpleTextPickerFactory();
		createEntry("this.itemSimpleTextPicker").setFactory(itemSimpleTextPickerEntry);

		ItemSLSectionV2Factory itemSLSectionV2Entry = new ItemSLSectionV2Factory();
		// The V2 section is separate from itemSLSectionV1, each with its own factory class.
		createEntry("this.itemSLSectionV2").setFactory(itemSLSectionV2Entry);

		ItemFAQArgumentFactory itemFAQArgumentEntry = new ItemFAQArgumentFactory();
		createEntry("this.itemFAQArgument").setFactory(itemFAQArgumentEntry);

		BindingElement itemActionEntry = factoryNamed("ItemActionFactory");
		createEntry("this.itemAction").setFactory(itemActionEntry);

		PlainButtonWithIconItemFactory itemPlainButtonWithIconEntry = new PlainButtonWithIconItemFactory();
		createEntry("this.itemPlainButtonWithIcon").setFactory(itemPlainButtonWithIconEntry);

		BindingElement itemAvailableServicesEntry = factoryNamed("ItemAvailableServicesFactory");
		createEntry("this.itemAvailableServices").setFactory(itemAvailableServicesEntry);

		ItemProfileDetailsSummaryFactory itemProfileDetailsSummaryEntry = new ItemProfileDetailsSummaryFactory();
		createEntry("this.itemProfileDetailsSummary").setFactory(itemProfileDetailsSummaryEntry);

		ItemTransactionV1Factory itemTransactionV1Entry = new ItemTransactionV1Factory();
		createEntry("this.itemTransactionV1").setFactory(itemTransactionV1Entry);

		ItemFlyerFactory itemFlyerEntry = new ItemFlyerFactory();
		createEntry("this.itemFlyer").setFactory(itemFlyerEntry);

		ItemPlainButtonIconFactory itemPlainButtonIconEntry = new ItemPlainButtonIconFactory();
		createEntry("this.itemPlainButtonIcon").setFactory(itemPlainButtonIconEntry);

		ItemLeftIconChoiceFactory itemLeftIconChoiceEntry = new ItemLeftIconChoiceFactory();
		createEntry("this.itemLeftIconChoice").setFactory(itemLeftIconChoiceEntry);

		BindingElement itemRadioGroupEntry = factoryNamed("ItemRadioGroupFactory");
		createEntry("this.itemRadioGroup").setFactory(itemRadioGroupEntry);

		ItemPlainButtonFlipFactory itemPlainButtonFlipEntry = new ItemPlainButtonFlipFactory();
		createEntry("this.itemPlainButtonFlip").setFactory(itemPlainButtonFlipEntry);

		ItemProgressSpinnerFactory itemProgressSpinnerEntry = new ItemProgressSpinnerFactory();
		createEntry("this.itemProgressSpinner").setFactory(itemProgressSpinnerEntry);

		ItemStoreDetailCardFactory itemStoreDetailCardEntry = new ItemStoreDetailCardFactory();
		createEntry("this.itemStoreDetailCard").setFactory(itemStoreDetailCardEntry);

		BindingElement itemFlyerProductFilterEntry = factoryNamed("ItemFlyerProductFilterFactory");
		createEntry("this.itemFlyerProductFilter").setFactory(itemFlyerProductFilterEntry);

		BindingElement itemFidelityTransactionMonthsEntry = factoryNamed("ItemFidelityTransactionMonthsFactory");
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyTransactionMonths").setFactory(itemFidelityTransactionMonthsEntry);

		ItemTutorialShoppingListFactory itemTutorialShoppingListEntry = new ItemTutorialShoppingListFactory();
		createEntry("this.itemTutorialShoppingList").setFactory(itemTutorialShoppingListEntry);

		ItemAvailableServiceFactory itemAvailableServiceEntry = new ItemAvailableServiceFactory();
		createEntry("this.itemAvailableService").setFactory(itemAvailableServiceEntry);

		ItemAccordionSummaryFactory itemAccordionSummaryEntry = new ItemAccordionSummaryFactory();
		createEntry("this.itemAccordionSummary").setFactory(itemAccordionSummaryEntry);

		ItemOtpEditTextFactory itemOtpEditTextEntry = new ItemOtpEditTextFactory();
		// itemOtpEditText and itemOtpEditTextV2 map to different factory classes.
		createEntry("this.itemOtpEditText").setFactory(itemOtpEditTextEntry);

		ItemRequestsAccordionFactory itemRequestsAccordionEntry = new ItemRequestsAccordionFactory();
		createEntry("this.itemRequestsAccordion").setFactory(itemRequestsAccordionEntry);

		ItemButtonLargeNoMarginFactory itemButtonLargeNoMarginEntry = new ItemButtonLargeNoMarginFactory();
		createEntry("this.itemButtonLargeNoMargin").setFactory(itemButtonLargeNoMarginEntry);

		CheckboxFactory checkboxEntry = new CheckboxFactory();
		// checkbox is a separate key and factory from itemCheckBox, and the two differ in both
		// name and casing.
		createEntry("this.checkbox").setFactory(checkboxEntry);

		ClosestStoreItemFactory findClosestStoreEntry = new ClosestStoreItemFactory();
		// The key findClosestStore is not derived from the class name ClosestStoreItemFactory.
		// Only this string is registered for that class.
		createEntry("this.findClosestStore").setFactory(findClosestStoreEntry);

		ItemSingleImageFactory itemSingleImageEntry = new ItemSingleImageFactory();
		createEntry("this.itemSingleImage").setFactory(itemSingleImageEntry);

		BindingElement progressV2Entry = factoryNamed("ProgressBarV2Factory");
		// progressV2 is a different key from itemProgressV2 and uses a different factory class,
		// ProgressBarV2Factory. Binding the wrong one of the two changes which factory builds the
		// view.
		createEntry("this.progressV2").setFactory(progressV2Entry);

		ItemToolbarTitleFactory itemToolbarTitleEntry = new ItemToolbarTitleFactory();
		createEntry("this.itemToolbarTitle").setFactory(itemToolbarTitleEntry);

		ItemProfileStoreDefaultFactory itemProfileStoreDefaultEntry = new ItemProfileStoreDefaultFactory();
		createEntry("this.itemProfileStoreDefault").setFactory(itemProfileStoreDefaultEntry);

		ItemProfileNotificationCustomFactory itemProfileNotificationCustomEntry = new ItemProfileNotificationCustomFactory();
		createEntry("this.itemProfileNotificationCustom").setFactory(itemProfileNotificationCustomEntry);

		ItemProductOfferFactory itemProductOfferEntry = new ItemProductOfferFactory();
		createEntry("this.itemProductOffer").setFactory(itemProductOfferEntry);

		BindingElement itemVoucherV2ForGridEntry = factoryNamed("ItemVoucherV2ForGridFactory");
		// The grid variant of voucher V2 is its own key, distinct from itemVoucherV2.
		createEntry("this.itemVoucherV2ForGrid").setFactory(itemVoucherV2ForGridEntry);

		ItemSpacingSFactory itemSpacingSEntry = new ItemSpacingSFactory();
		createEntry("this.itemSpacingS").setFactory(itemSpacingSEntry);

		ItemFAQOtherFactory itemFAQOtherEntry = new ItemFAQOtherFactory();
		createEntry("this.itemFAQOther").setFactory(itemFAQOtherEntry);

		ItemChipsContainerFactory itemChipsContainerEntry = new ItemChipsContainerFactory();
		createEntry("this.itemChipsContainer").setFactory(itemChipsContainerEntry);

		BindingElement itemFlyerProductsFiltersPlainButtonEntry = factoryNamed("ItemFlyerProductsFiltersPlainButtonFactory");
		createEntry("this.itemFlyerProductsFiltersPlainButton").setFactory(itemFlyerProductsFiltersPlainButtonEntry);

		ItemBodyTextNoMarginFactory itemBodyTextNoMarginEntry = new ItemBodyTextNoMarginFactory();
		createEntry("this.itemBodyTextNoMargin").setFactory(itemBodyTextNoMarginEntry);

		ItemSharedUsersEmptyFactory itemSharedUsersEmptyEntry = new ItemSharedUsersEmptyFactory();
		createEntry("this.itemSharedUsersEmpty").setFactory(itemSharedUsersEmptyEntry);

		ItemPreferencesBottomBarButtonFactory itemPreferencesBottomBarButtonEntry = new ItemPreferencesBottomBarButtonFactory();
		createEntry("this.itemPreferencesBottomBarButton").setFactory(itemPreferencesBottomBarButtonEntry);

		ItemSLIconTextFactory itemSLIconTextEntry = new ItemSLIconTextFactory();
		createEntry("this.itemSLIconText").setFactory(itemSLIconTextEntry);

		ItemProductShoppingListSuggestionFactory itemProductShoppingListSuggestionEntry = new ItemProductShoppingListSuggestionFactory();
		createEntry("this.itemProductShoppingListSuggestion").setFactory(itemProductShoppingListSuggestionEntry);

		BindingElement itemConsentWithTitleEntry = factoryNamed("ItemConsentWithTitleFactory");
		createEntry("this.itemConsentWithTitle").setFactory(itemConsentWithTitleEntry);

		ViewGroupTestFactory viewGroupTestEntry = new ViewGroupTestFactory();
		// Registered with the same createEntry/setFactory call as every other key.
		createEntry("this.viewGroupTest").setFactory(viewGroupTestEntry);

		ItemPlainButtonLeftIconFactory itemPlainButtonLeftIconEntry = new ItemPlainButtonLeftIconFactory();
		createEntry("this.itemPlainButtonLeftIcon").setFactory(itemPlainButtonLeftIconEntry);

		BindingElement itemLogoCenteredEntry = factoryNamed("ItemLogoCenteredFactory");
		createEntry("this.itemLogoCentered").setFactory(itemLogoCenteredEntry);

		BindingElement itemServicesCardDoubleNoMarginEntry = factoryNamed("ItemServicesCardDoubleNoMarginFactory");
		createEntry("this.itemServicesCardDoubleNoMargin").setFactory(itemServicesCardDoubleNoMarginEntry);

		ItemQuickShopInProgressFactory itemQuickShopInProgressEntry = new ItemQuickShopInProgressFactory();
		// The key and the class name use different words, as with
		// itemToolbarNavigationPrestospesa. Keep the key string exactly as written, because the
		// class name is not registered.
		createEntry("this.itemPrestoSpesaInProgress").setFactory(itemQuickShopInProgressEntry);

		ItemButtonLargeFactory itemButtonLargeEntry = new ItemButtonLargeFactory();
		createEntry("this.itemButtonLarge").setFactory(itemButtonLargeEntry);

		ItemToolbarCircledButtonFactory itemToolbarCircledButtonEntry = new ItemToolbarCircledButtonFactory();
		createEntry("this.itemToolbarCircledButton").setFactory(itemToolbarCircledButtonEntry);

		BindingElement itemToolbarNavigationSearchEntry = factoryNamed("ItemToolbarNavigationSearchFactory");
		createEntry("this.itemToolbarNavigationSearch").setFactory(itemToolbarNavigationSearchEntry);

		SingleOtpCharFactory singleOtpCharEntry = new SingleOtpCharFactory();
		// singleOtpChar is distinct from singleOtpCharV2. Each key has its own factory class.
		createEntry("this.singleOtpChar").setFactory(singleOtpCharEntry);

		ItemBubbledImageTitleFactory itemBubbledImageTitleEntry = new ItemBubbledImageTitleFactory();
		createEntry("this.itemBubbledImageTitle").setFactory(itemBubbledImageTitleEntry);

		ItemToolbarTitleTextFactory itemToolbarTitleTextEntry = new ItemToolbarTitleTextFactory();
		createEntry("this.itemToolbarTitleText").setFactory(itemToolbarTitleTextEntry);

		ItemSquaredImageTitleFactory itemSquaredImageTitleEntry = new ItemSquaredImageTitleFactory();
		createEntry("this.itemSquaredImageTitle").setFactory(itemSquaredImageTitleEntry);

		ItemToolbarNavigationCatalogFactory itemToolbarNavigationCatalogEntry = new ItemToolbarNavigationCatalogFactory();
		createEntry("this.itemToolbarNavigationCatalog").setFactory(itemToolbarNavigationCatalogEntry);

		ItemToolbarNavigationNotificationsFactory itemToolbarNavigationNotificationsEntry = new ItemToolbarNavigationNotificationsFactory();
		createEntry("this.itemToolbarNavigationNotifications").setFactory(itemToolbarNavigationNotificationsEntry);

		BindingElement itemVoucherV2Entry = factoryNamed("ItemVoucherV2Factory");
		// itemVoucherV2 is distinct from itemVoucher and from itemVoucherV2ForGrid. Each has its
		// own factory.
		createEntry("this.itemVoucherV2").setFactory(itemVoucherV2Entry);

		ItemSharedUserFactory itemSharedUserEntry = new ItemSharedUserFactory();
		createEntry("this.itemSharedUser").setFactory(itemSharedUserEntry);

		ItemHorizontalListFactory itemHorizontalListEntry = new ItemHorizontalListFactory();
		createEntry("this.itemHorizontalList").setFactory(itemHorizontalListEntry);

		ItemSpacingLFactory itemSpacingLEntry = new ItemSpacingLFactory();
		createEntry("this.itemSpacingL").setFactory(itemSpacingLEntry);

		ItemOpenedTimeFactory itemOpenedTimeEntry = new ItemOpenedTimeFactory();
		createEntry("this.itemOpenedTime").setFactory(itemOpenedTimeEntry);

		ItemFidelityCardHeaderTextFactory itemFidelityCardHeaderTextEntry = new ItemFidelityCardHeaderTextFactory();
		// "Fidaty" key on a "Fidelity" class. Only the key string is registered.
		createEntry("this.itemFidatyCardHeaderText").setFactory(itemFidelityCardHeaderTextEntry);

		ItemBarcodeFactory itemBarcodeEntry = new ItemBarcodeFactory();
		createEntry("this.itemBarcode").setFactory(itemBarcodeEntry);

		ItemTextHtmlSuggestionFactory itemTextHtmlSuggestionEntry = new ItemTextHtmlSuggestionFactory();
		createEntry("this.itemTextHtmlSuggestion").setFactory(itemTextHtmlSuggestionEntry);

		ItemServicesCardSingleV2Factory itemServicesCardSingleV2Entry = new ItemServicesCardSingleV2Factory();
		// V2 of the single services card. It is distinct from V1 and from the V3 key, whose
		// factory class has no version in its name.
		createEntry("this.itemServicesCardSingleV2").setFactory(itemServicesCardSingleV2Entry);

		ItemQuickShopEnableInfoFactory itemQuickShopEnableInfoEntry = new ItemQuickShopEnableInfoFactory();
		// The key's wording differs from the class name. Only this exact string is registered for
		// ItemQuickShopEnableInfoFactory.
		createEntry("this.itemPrespeEnableInfo").setFactory(itemQuickShopEnableInfoEntry);

		ItemGenericSearchNoResultsFactory itemGenericSearchNoResultsEntry = new ItemGenericSearchNoResultsFactory();
		createEntry("this.itemGenericSearchNoResults").setFactory(itemGenericSearchNoResultsEntry);

	}

	/**
	 * The factory of that class in app.ui.factory, or null while the class is not in the build: its
	 * key is then handled as an unknown key, and the factory joins once its class compiles.
	 */
	private static BindingElement factoryNamed(final String className) {
		try {
			return (BindingElement) Class.forName("app.ui.factory." + className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
