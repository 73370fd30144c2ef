/*
 * Builds the app's table of view bindings by filling a BindingSet from its constructor. Two kinds
 * of registration are used. appendAll takes a whole configuration object, each one a nested class
 * of the view, layout or fragment named before the dot. createItem(binder).forView(viewClass) ties
 * one newly built binder object to one view class. The class declares no fields of its own, so all
 * entries go through the two BindingSet calls. Supporting a new view means adding one line to the
 * matching block and importing its types above.
 */
package app.config;

import app.binding2.ChipBinding;
import app.binding2.ContainerSirenBinding;
import app.binding2.CarouselSirenBinding;
import app.binding2.ButtonSirenBinding;
import app.binding2.ExtendedEditTextSirenBinding;
import app.binding2.TextImageButtonBinding;
import app.binding2.FidelityOroSwitchBinding;
import app.binding2.EmailConfigurationBinding;
import app.binding2.PhoneConfigurationBinding;
import app.binding2.CardBackgroundBinding;
import app.binding2.EditTextWithActionSirenBinding;
import app.binding2.GenericButtonBinding;
import app.binding2.OtpFieldBinding;
import app.binding2.SingleOtpCharBinding;
import app.binding2.ProductsTitleBinding;
import app.binding2.NoAccessibilityBinding;
import app.binding2.WalletCardsBinding;
import app.binding2.MaterialCardBinding;
import app.binding2.TextInputBinding;

import app.databinding.BindingSet;

import app.lanmevo.ItemActionBinding;

import app.siren.binding.ProgressBinding;
import app.siren.binding.QuantityBinding;
import app.siren.binding.RangeSliderBinding;
import app.siren.binding.AccordionBinding;
import app.siren.binding.IndicatorBinding;
import app.siren.binding.ViewElementsBinding;
import app.siren.binding.ContainerBinding;
import app.siren.binding.ShoppingListShareBinding;
import app.siren.binding.ShoppingListShareButtonBinding;
import app.siren.binding.SharedUsersListBinding;
import app.siren.binding.BannerHeightBinding;
import app.siren.binding.BannerHeightFixedBinding;
import app.siren.binding.ViewElementsBinding2;
import app.siren.binding.EmbeddedContainerBinding;
import app.siren.binding.ProgressBinding2;
import app.siren.binding.SliderBinding;
import app.siren.binding.AccordionBinding2;
import app.siren.binding.EmbeddedEntitiesBinding;
import app.siren.binding.LocationButtonBinding;
import app.siren.binding.ShareButtonBinding;
import app.siren.binding.ShoppingListVideoBinding;
import app.siren.binding.VoucherBackgroundBinding;
import app.siren.binding.BackgroundColorBinding;
import app.siren.binding.ComponentBackgroundBinding;
import app.siren.binding.HeaderContainerBinding;
import app.siren.binding.ProgressBarBinding2;
import app.siren.binding.FragmentClickBinding;
import app.siren.binding.SwitchBinding;
import app.siren.binding.ProductPositionBinding;
import app.siren.binding.ServicesCardBinding;
import app.siren.binding.QuantitySelectorBinding;
import app.siren.binding.SharedUsersVisibilityBinding;
import app.siren.binding.GuidelinesBinding;

import app.ui.views.BarcodeCardLayout;
import app.ui.views.CardNumberLayout;
import app.ui.views.ContactInputView;
import app.ui.views.HorizontalContainerLayout;
import app.ui.views.ImageTitleItem;
import app.ui.views.ImageTitleView2;
import app.ui.views.IconLabelView;
import app.ui.views.PinInputView;
import app.ui.views.QuantityStepperView;
import app.ui.views.RecyclerListLayout;
import app.ui.views.SearchBarComponent;
import app.ui.views.SecondaryIconLabelView;
import app.ui.views.TextFieldLayout;
import app.ui.views.TitledImageItem;
import app.ui.views.ValidatedFormView;

import app.callback.LabelRowView;

import app.ui.views2.ActionButtonLayout;
import app.ui.views2.ActionCardView;
import app.ui.views2.AccordionView;
import app.ui.views2.AccordionView2;
import app.ui.views2.AutoScrollBannerView;
import app.ui.views2.BadgeCardView;
import app.ui.views2.BannerLayout;
import app.ui.views2.ButtonRowView;
import app.ui.views2.ButtonRowView2;
import app.ui.views2.ButtonView2;
import app.ui.views2.CardContainerView;
import app.ui.views2.CategoriesView;
import app.ui.views2.CenteredRadioButton;
import app.ui.views2.CheckBoxItemView;
import app.ui.views2.ChipsListLayout;
import app.ui.views2.ChipsListLayout2;
import app.ui.views2.ChipsListLayout3;
import app.ui.views2.ChipsListView;
import app.ui.views2.ClickableButtonView;
import app.ui.views2.CompactBannerLayout;
import app.ui.views2.CompletedButtonView;
import app.ui.views2.CookingSkillsLayout;
import app.ui.views2.FlyerCategoriesView;
import app.ui.views2.FlyersListLayout;
import app.ui.views2.GuidelinesLayout;
import app.ui.views2.InvitationLayout;
import app.ui.views2.ItemAddressView;
import app.ui.views2.ItemCardView;
import app.ui.views2.ListConstraintView;
import app.ui.views2.ListLayout;
import app.ui.views2.ListView;
import app.ui.views2.ProductBadgesOffersLayout;
import app.ui.views2.ProductCardLayout;
import app.ui.views2.ProductItemLayout;
import app.ui.views2.ProductPositionCard;
import app.ui.views2.ProgressBarView;
import app.ui.views2.PromoCardView;
import app.ui.views2.QuantitySelectorLayout;
import app.ui.views2.RadioGroupContainer;
import app.ui.views2.RadioGroupView;
import app.ui.views2.RangeSliderView;
import app.ui.views2.RecyclerListView;
import app.ui.views2.RewardsGridView;
import app.ui.views2.SearchHeaderView;
import app.ui.views2.SelectableItemLayout;
import app.ui.views2.SelectableListLayout;
import app.ui.views2.ServiceCardsLayout;
import app.ui.views2.ServicesCardPairView;
import app.ui.views2.ShareHeaderView;
import app.ui.views2.SharedUsersView;
import app.ui.views2.SimpleChip;
import app.ui.views2.SwitchSettingView;
import app.ui.views2.TitleRadioGroupLayout;
import app.ui.views2.TripleProgressView;
import app.ui.views2.VideoCard;
import app.ui.views2.VoucherBannerCard;
import app.ui.views2.VoucherCardView;
import app.ui.views2.VouchersGridView;
import app.ui.views2.ImageLayout2;

import app.searchbar.SearchBarView;

import navigation.tabbar.BottomNavigationSirenBinding;

import widget.ClickableWidget;

import app.binding3.BottomBarBinder;
import app.binding3.BottomContainerBinder;
import app.binding3.CardNumberBinding;
import app.binding3.ClickableBinder;
import app.binding3.ContextToolbarBinder;
import app.binding3.HeaderContainerBinder;
import app.binding3.MaterialToolbarBinder;
import app.binding3.PinBinding;
import app.binding3.SearchBarBinding;
import app.binding3.SearchBarBinding2;
import app.binding3.SearchItemBinding;
import app.binding3.ToolbarBinding;

import it.galrivex.mobile.fragment.FlyersGridAddToShoppingListFragment;
import it.galrivex.mobile.fragment.NotificationsMainFragment;
import it.galrivex.mobile.fragment.ShoppingCreateListFragment;
import it.galrivex.mobile.fragment.HomeFragment;
import it.galrivex.mobile.fragment.ShoppingListReorderProductsFragment;
import it.galrivex.mobile.fragment.StoreFinderFragment;
import it.galrivex.mobile.fragment.StoreFinderFragment2;
import it.galrivex.mobile.ui.AppUniTextInputLayout;
import it.galrivex.mobile.ui.AppUniTextTransparentInputLayout;
import it.galrivex.mobile.ui.GalrivexBottomNavigationView;
import it.galrivex.mobile.ui.ItemCarousel;
import it.galrivex.mobile.ui.ItemEditTextWithAction;
import it.galrivex.mobile.ui.ItemExtendedEditText;
import it.galrivex.mobile.ui.ItemFidelityOroSwitchItem;
import it.galrivex.mobile.ui.ItemOtpEditText;
import it.galrivex.mobile.ui.ItemWalletCards;
import it.galrivex.mobile.ui.accordion.ItemAccordion;
import it.galrivex.mobile.ui.bottombar.GalrivexBottomBar;
import it.galrivex.mobile.ui.prespe.ItemAction;
import it.galrivex.mobile.ui.searchBar.ItemSearch;
import it.galrivex.mobile.ui.toolbar.ContextToolbar;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbar;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarHeaderContainer;
import it.galrivex.mobile.ui.toolbar.GalrivexToolbar;
import it.galrivex.mobile.ui.widget.toolbar.ItemGenericButton;
import it.galrivex.mobile.ui.widget.toolbar.ItemHeaderContainer;
import it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3;
import it.galrivex.mobile.ui.widget.toolbar.ItemShoppingListSharedUsersV1;
import it.galrivex.mobile.ui.widget.toolbar.ItemVoucher;
import it.galrivex.mobile.ui.widget.toolbar.ProgressBarV2;
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder;
import it.galrivex.mobile.ui.widget.toolbar.databinding.ItemBottomBarReorderButtonSirenDataBinding;
import it.galrivex.mobile.ui.widget.toolbar.databinding.ItemPreferencesBottomBarButtonSirenDataBinding;

/**
 * Subclass of BindingSet whose only behaviour is its constructor. Every entry is added while the
 * object is being built, so nothing has to be called after new AppAdapterRegistry() to get these
 * registrations.
 */
public class AppAdapterRegistry
        extends BindingSet {
    /**
     * Runs all appendAll calls first and all createItem calls after them. Every argument is
     * created with new right here, so each registry instance builds its own objects and two
     * registries never share a binder. Keep a new entry inside the block of its kind so the two
     * groups stay apart.
     */
    public AppAdapterRegistry() {
        // Configuration sets: each object handed to appendAll is passed whole and is not tied to a
        // view class on this line, unlike the createItem entries further down.
        appendAll(new RadioGroupContainer.RadioGroupContainerSpec());
        appendAll(new RecyclerListLayout.RecyclerListConfig());
        appendAll(new TitledImageItem.TitledItemConfig());
        appendAll(new SelectableListLayout.SelectableListBinding());
        appendAll(new ChipsListLayout2.ChipsListConfig());
        // Fragments contribute configuration sets through the same appendAll call as views.
        // Besides HomeFragment, this covers StoreFinderFragment,
        // ShoppingListReorderProductsFragment, FlyersGridAddToShoppingListFragment,
        // NotificationsMainFragment, ShoppingCreateListFragment and StoreFinderFragment2.
        appendAll(new HomeFragment.HomeFragmentConfig());
        // QuantitySelectorLayout is covered twice: here through its nested QuantitySelectorConfig,
        // and again below where QuantityBinding is paired with it. A change to how it binds may
        // need both places checked.
        appendAll(new QuantitySelectorLayout.QuantitySelectorConfig());
        appendAll(new ProductItemLayout.ProductItemLayoutSetup());
        // TitleRadioGroupLayout gets this nested RadioGroupBinder set and also a separate
        // ViewElementsBinding2 in the createItem block.
        appendAll(new TitleRadioGroupLayout.RadioGroupBinder());
        appendAll(new VoucherBannerCard.CardTargetBinding());
        // QuantityStepperView also appears in the createItem block, paired with
        // QuantitySelectorBinding, in addition to these FieldBindings.
        appendAll(new QuantityStepperView.FieldBindings());
        appendAll(new ImageLayout2.ImageLayoutSetup());
        // ActionCardView.ProgressBinding is the class nested in ActionCardView. It is a different
        // type from the imported app.siren.binding.ProgressBinding that is paired with
        // ProgressBarView below, even though the simple names match. Qualify by the outer class to
        // tell them apart.
        appendAll(new ActionCardView.ProgressBinding());
        appendAll(new StoreFinderFragment.StoreFinderBindings());
        appendAll(new ShoppingListReorderProductsFragment.ReorderProductsBinder());
        // The path goes through ItemAddressView.Companion, so ItemOpenedTimeBindings is nested in
        // the companion object rather than directly in ItemAddressView.
        // TextFieldLayout.Companion.Bindings below is reached the same way.
        appendAll(new ItemAddressView.Companion.ItemOpenedTimeBindings());
        appendAll(new CategoriesView.CategoriesBindings());
        appendAll(new FlyerCategoriesView.FlyerCategoriesConfig());
        // SelectableItemLayout is configured here and also gets NoAccessibilityBinding in the
        // createItem block.
        appendAll(new SelectableItemLayout.Config());
        appendAll(new FlyersListLayout.FlyersListConfig());
        appendAll(new VoucherCardView.ViewSetup());
        appendAll(new CheckBoxItemView.CheckBoxConfig());
        appendAll(new CenteredRadioButton.CenteredRadioButtonSpec());
        appendAll(new ItemAccordion.ItemAccordionConfig());
        appendAll(new ListConstraintView.ListConstraintViewSetup());
        appendAll(new FlyersGridAddToShoppingListFragment.ShoppingListBottomSheetConfig());
        appendAll(new NotificationsMainFragment.NotificationItemBinder());
        appendAll(new RecyclerListView.RecyclerListViewSetup());
        appendAll(new ChipsListLayout.ChipsListBinding());
        appendAll(new ListLayout.ListLayoutSetup());
        appendAll(new ChipsListLayout3.ChipsListSetup());
        appendAll(new ChipsListView.ChipsListSetup());
        appendAll(new RewardsGridView.RewardsGridConfig());
        appendAll(new ShoppingCreateListFragment.ShoppingListFormConfig());
        // ItemCarousel has this SnapConfig set and, separately, CarouselSirenBinding registered
        // through createItem.
        appendAll(new ItemCarousel.SnapConfig());
        appendAll(new ListView.ListConfig());
        appendAll(new RadioGroupView.RadioGroupViewSetup());
        appendAll(new TextFieldLayout.Companion.Bindings());
        appendAll(new ProductBadgesOffersLayout.ProductListsConfig());
        // StoreFinderFragment2 brings its own SearchToolbarConfiguration, separate from the
        // StoreFinderBindings set of StoreFinderFragment registered above.
        appendAll(new StoreFinderFragment2.SearchToolbarConfiguration());
        appendAll(new VouchersGridView.VouchersGridConfig());
        appendAll(new LabelRowView.LabelRowFactory());
        appendAll(new ContactInputView.ContactInputViewConfig());
        // Single bindings: each createItem gets a freshly constructed binder, and forView names
        // the one view class it applies to. The three search types use three different binders:
        // SearchItemBinding for ItemSearch here, SearchBarBinding2 for SearchBarView on the next
        // line, and SearchBarBinding for SearchBarComponent near the end. The two search-bar
        // binders must not be swapped.
        createItem(new SearchItemBinding()).forView(ItemSearch.class);
        createItem(new SearchBarBinding2()).forView(SearchBarView.class);
        createItem(new ClickableBinder()).forView(ClickableWidget.class);
        createItem(new ContainerSirenBinding()).forView(BarcodeCardLayout.class);
        createItem(new WalletCardsBinding()).forView(ItemWalletCards.class);
        createItem(new OtpFieldBinding()).forView(ItemOtpEditText.class);
        // Adds CarouselSirenBinding for ItemCarousel on top of the ItemCarousel.SnapConfig set
        // appended earlier.
        createItem(new CarouselSirenBinding()).forView(ItemCarousel.class);
        // The binder for ButtonRowView is taken from the toolbar widget's databinding package, not
        // from the binding packages most other lines use. ClickableButtonView is bound the same
        // way further down, with ItemBottomBarReorderButtonSirenDataBinding.
        createItem(new ItemPreferencesBottomBarButtonSirenDataBinding()).forView(ButtonRowView.class);
        createItem(new GenericButtonBinding()).forView(ItemGenericButton.class);
        createItem(new ComponentBackgroundBinding()).forView(BadgeCardView.class);
        // Second registration for TitleRadioGroupLayout, alongside the
        // TitleRadioGroupLayout.RadioGroupBinder set appended above. ViewElementsBinding without
        // the suffix goes to ServicesCardPairView instead.
        createItem(new ViewElementsBinding2()).forView(TitleRadioGroupLayout.class);
        createItem(new IndicatorBinding()).forView(AutoScrollBannerView.class);
        // AccordionBinding2 is paired with AccordionView, while AccordionBinding is paired with
        // AccordionView2 below. The numeric suffixes of binder and view do not line up, so match
        // them by these lines and not by name.
        createItem(new AccordionBinding2()).forView(AccordionView.class);
        createItem(new ProgressBinding2()).forView(TripleProgressView.class);
        createItem(new BackgroundColorBinding()).forView(ItemCardView.class);
        createItem(new ButtonSirenBinding()).forView(ActionButtonLayout.class);
        // Second registration for QuantitySelectorLayout, next to the
        // QuantitySelectorLayout.QuantitySelectorConfig set.
        createItem(new QuantityBinding()).forView(QuantitySelectorLayout.class);
        createItem(new EmbeddedContainerBinding()).forView(CardContainerView.class);
        // This is the imported app.siren.binding.ProgressBinding, not the
        // ActionCardView.ProgressBinding set appended earlier.
        createItem(new ProgressBinding()).forView(ProgressBarView.class);
        // Second registration for SelectableItemLayout, next to the SelectableItemLayout.Config
        // set.
        createItem(new NoAccessibilityBinding()).forView(SelectableItemLayout.class);
        createItem(new ItemBottomBarReorderButtonSirenDataBinding()).forView(ClickableButtonView.class);
        createItem(new SharedUsersListBinding()).forView(ItemShoppingListSharedUsersV1.class);
        createItem(new MaterialCardBinding()).forView(ProductPositionCard.class);
        createItem(new SliderBinding()).forView(CookingSkillsLayout.class);
        createItem(new ChipBinding()).forView(SimpleChip.class);
        createItem(new ProductsTitleBinding()).forView(CompletedButtonView.class);
        // The fixed-height banner binder goes with BannerLayout, while BannerHeightBinding goes
        // with CompactBannerLayout a few lines down.
        createItem(new BannerHeightFixedBinding()).forView(BannerLayout.class);
        createItem(new ShareButtonBinding()).forView(ShareHeaderView.class);
        createItem(new AccordionBinding()).forView(AccordionView2.class);
        createItem(new ContainerBinding()).forView(ServiceCardsLayout.class);
        createItem(new HeaderContainerBinding()).forView(ItemHeaderContainer.class);
        createItem(new ServicesCardBinding()).forView(ItemServicesCardSingleV3.class);
        createItem(new RangeSliderBinding()).forView(RangeSliderView.class);
        createItem(new BannerHeightBinding()).forView(CompactBannerLayout.class);
        createItem(new ProgressBarBinding2()).forView(ProgressBarV2.class);
        createItem(new VoucherBackgroundBinding()).forView(ItemVoucher.class);
        createItem(new FragmentClickBinding()).forView(ButtonView2.class);
        createItem(new GuidelinesBinding()).forView(GuidelinesLayout.class);
        createItem(new ShoppingListVideoBinding()).forView(VideoCard.class);
        createItem(new SwitchBinding()).forView(SwitchSettingView.class);
        createItem(new TextImageButtonBinding()).forView(ButtonRowView2.class);
        // ViewGroupBinder comes from the commonassets databinding package. It is the only binder
        // here imported from that package.
        createItem(new ViewGroupBinder()).forView(InvitationLayout.class);
        createItem(new ViewElementsBinding()).forView(ServicesCardPairView.class);
        createItem(new ProductPositionBinding()).forView(ProductCardLayout.class);
        createItem(new SharedUsersVisibilityBinding()).forView(SharedUsersView.class);
        createItem(new LocationButtonBinding()).forView(SearchHeaderView.class);
        createItem(new CardBackgroundBinding()).forView(PromoCardView.class);
        createItem(new CardNumberBinding()).forView(CardNumberLayout.class);
        createItem(new EmailConfigurationBinding()).forView(IconLabelView.class);
        createItem(new SingleOtpCharBinding()).forView(ValidatedFormView.class);
        // TextInputBinding is registered twice: for the transparent input layout here and for
        // AppUniTextInputLayout further down. Each registration constructs its own instance, so
        // instance fields are never shared between the two.
        createItem(new TextInputBinding()).forView(AppUniTextTransparentInputLayout.class);
        createItem(new ExtendedEditTextSirenBinding()).forView(ItemExtendedEditText.class);
        // The five toolbar classes registered here each get their own binder.
        // GalrivexMaterialToolbar, its bottom and header containers, GalrivexToolbar and
        // ContextToolbar are listed separately.
        createItem(new BottomContainerBinder()).forView(GalrivexMaterialToolbarBottomContainer.class);
        createItem(new MaterialToolbarBinder()).forView(GalrivexMaterialToolbar.class);
        createItem(new ToolbarBinding()).forView(GalrivexToolbar.class);
        createItem(new ContextToolbarBinder()).forView(ContextToolbar.class);
        createItem(new HeaderContainerBinder()).forView(GalrivexMaterialToolbarHeaderContainer.class);
        createItem(new PhoneConfigurationBinding()).forView(SecondaryIconLabelView.class);
        createItem(new ShoppingListShareBinding()).forView(ImageTitleItem.class);
        createItem(new EditTextWithActionSirenBinding()).forView(ItemEditTextWithAction.class);
        // Second registration for QuantityStepperView, next to the
        // QuantityStepperView.FieldBindings set.
        createItem(new QuantitySelectorBinding()).forView(QuantityStepperView.class);
        createItem(new PinBinding()).forView(PinInputView.class);
        createItem(new FidelityOroSwitchBinding()).forView(ItemFidelityOroSwitchItem.class);
        createItem(new SearchBarBinding()).forView(SearchBarComponent.class);
        // GalrivexBottomNavigationView is bound by a binder from the navigation.tabbar package.
        // The other bottom-bar type, GalrivexBottomBar, gets BottomBarBinder instead.
        createItem(new BottomNavigationSirenBinding()).forView(GalrivexBottomNavigationView.class);
        // This is the second TextInputBinding registration, paired with the non-transparent
        // input layout.
        createItem(new TextInputBinding()).forView(AppUniTextInputLayout.class);
        createItem(new ShoppingListShareButtonBinding()).forView(ImageTitleView2.class);
        createItem(new ItemActionBinding()).forView(ItemAction.class);
        createItem(new BottomBarBinder()).forView(GalrivexBottomBar.class);
        // Final registration; a new single binding can go after it, with its binder and view class
        // imported above.
        createItem(new EmbeddedEntitiesBinding()).forView(HorizontalContainerLayout.class);
    }
}
