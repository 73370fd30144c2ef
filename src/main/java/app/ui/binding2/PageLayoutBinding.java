/*
 * Holds typed references to the named views of a page layout: toolbar texts, header, body, promo
 * card, tab chips, progress indicator, item list, search field and empty-state views. The inflate
 * methods build the layout from its resource and give the root to bind. bind looks up twenty-two
 * children by id in a fixed order and throws through fail at the first one missing. Otherwise it
 * passes all of them with the root to the constructor. The fields never change afterwards, and
 * getRoot returns the view that was inflated or bound.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.ui.textview.TextViewWithFont;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

// Riferimenti alle viste del layout di pagina.
public final class PageLayoutBinding {
    /**
     * Found by id below the root, so this scroll view is a descendant of the ConstraintLayout root
     * rather than the root itself.
     */
    public final NestedScrollView scrollView;
    /**
     * The view passed to bind, cast to ConstraintLayout; after inflate it is the inflated layout
     * root, not the parent.
     */
    public final ConstraintLayout root;

    public final ConstraintLayout headerLayout;
    public final ConstraintLayout bodyLayout;
    public final ConstraintLayout footerLayout;
    public final ConstraintLayout bottomLayout;

    public final ConstraintLayout promoLayout;

    public final AppCompatImageButton backButton;

    /**
     * Filled from the shared toolbar icon id, which FilterPanelBinding stores as iconImage.
     */
    public final AppCompatImageView logoImage;
    public final AppCompatImageView badgeImage;

    public final ShapeableImageView avatarImage;

    /**
     * titleText and subtitleText come from the toolbar title and subtitle ids, the same ids
     * FilterPanelBinding reads.
     */
    public final TextViewWithFont titleText;
    public final TextViewWithFont subtitleText;
    public final TextViewWithFont priceText;
    public final TextViewWithFont emptyText;

    /**
     * Typed as plain ImageView, so only ImageView methods are available on it without a cast.
     */
    public final ImageView placeholderImage;

    public final CardView promoCard;

    public final HorizontalScrollView tabScroll;
    public final ChipGroup chipGroup;

    public final CircularProgressIndicator progressIndicator;

    public final RecyclerView itemList;

    /**
     * searchLayout and searchInput are looked up separately from the root, so finding one does not
     * ensure the other; each must be present with its own id.
     */
    public final TextInputLayout searchLayout;
    public final TextInputEditText searchInput;

    /**
     * Stores each view as given with no null checks; only bind guarantees non-null values. The
     * parameter order follows the lookup order in bind, not the field order, so a new view must be
     * added at the same position in this signature and in the call at the end of bind.
     */
    public PageLayoutBinding(
            ConstraintLayout root,
            AppCompatImageButton backButton,
            NestedScrollView scrollView,
            AppCompatImageView logoImage,
            TextViewWithFont titleText,
            TextViewWithFont subtitleText,
            ConstraintLayout headerLayout,
            ConstraintLayout bodyLayout,
            HorizontalScrollView tabScroll,
            ShapeableImageView avatarImage,
            ConstraintLayout promoLayout,
            AppCompatImageView badgeImage,
            CardView promoCard,
            TextViewWithFont priceText,
            ChipGroup chipGroup,
            ConstraintLayout footerLayout,
            CircularProgressIndicator progressIndicator,
            RecyclerView itemList,
            TextInputEditText searchInput,
            TextInputLayout searchLayout,
            TextViewWithFont emptyText,
            ImageView placeholderImage,
            ConstraintLayout bottomLayout
    ) {
        this.root = root;
        this.backButton = backButton;
        this.scrollView = scrollView;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.tabScroll = tabScroll;
        this.avatarImage = avatarImage;
        this.promoLayout = promoLayout;
        this.badgeImage = badgeImage;
        this.promoCard = promoCard;
        this.priceText = priceText;
        this.chipGroup = chipGroup;
        this.footerLayout = footerLayout;
        this.progressIndicator = progressIndicator;
        this.itemList = itemList;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.emptyText = emptyText;
        this.placeholderImage = placeholderImage;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Returns the same root stored by the constructor; bind never leaves it null because the cast
     * view comes from its non-null argument.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the layout_
        // attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false even when attaching, so the inflater builds layout params from
        // parent but returns the layout root that bind needs; attachToParent true requires a
        // non-null parent for addView.
        View root = inflater.inflate(ResourceIdsPrimary.pageLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageLayoutBinding bind(@NonNull View view) {
        // id is set before each lookup so fail names the view being searched. findChildViewById
        // searches only below view, and each assignment checks the found view's class. A view of
        // the wrong class therefore throws ClassCastException rather than going through fail.
        int id = ResourceIds.pageBackButton;
        AppCompatImageButton backButton = ViewBindings.findChildViewById(view, ResourceIds.pageBackButton);
        // The first missing view ends the bind, so the error names only that one even if later
        // views are also absent.
        if (backButton == null) return fail(view, id);

        id = ResourceIds.pageScrollView;
        NestedScrollView scrollView = ViewBindings.findChildViewById(view, ResourceIds.pageScrollView);
        if (scrollView == null) return fail(view, id);

        // These three toolbar ids are the same ones FilterPanelBinding looks up, so both layouts
        // must contain views with them.
        id = ResourceIds.toolbarIcon;
        AppCompatImageView logoImage = ViewBindings.findChildViewById(view, ResourceIds.toolbarIcon);
        if (logoImage == null) return fail(view, id);

        id = ResourceIds.toolbarTitle;
        TextViewWithFont titleText = ViewBindings.findChildViewById(view, ResourceIds.toolbarTitle);
        if (titleText == null) return fail(view, id);

        id = ResourceIds.toolbarSubtitle;
        TextViewWithFont subtitleText = ViewBindings.findChildViewById(view, ResourceIds.toolbarSubtitle);
        if (subtitleText == null) return fail(view, id);

        id = ResourceIds.pageHeaderLayout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, ResourceIds.pageHeaderLayout);
        if (headerLayout == null) return fail(view, id);

        id = ResourceIds.pageBodyLayout;
        ConstraintLayout bodyLayout = ViewBindings.findChildViewById(view, ResourceIds.pageBodyLayout);
        if (bodyLayout == null) return fail(view, id);

        id = ResourceIds.pageTabScroll;
        HorizontalScrollView tabScroll = ViewBindings.findChildViewById(view, ResourceIds.pageTabScroll);
        if (tabScroll == null) return fail(view, id);

        id = ResourceIds.pageAvatarImage;
        ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, ResourceIds.pageAvatarImage);
        if (avatarImage == null) return fail(view, id);

        id = ResourceIds.pagePromoLayout;
        ConstraintLayout promoLayout = ViewBindings.findChildViewById(view, ResourceIds.pagePromoLayout);
        if (promoLayout == null) return fail(view, id);

        id = ResourceIds.pageBadgeImage;
        AppCompatImageView badgeImage = ViewBindings.findChildViewById(view, ResourceIds.pageBadgeImage);
        if (badgeImage == null) return fail(view, id);

        id = ResourceIds.pagePromoCard;
        CardView promoCard = ViewBindings.findChildViewById(view, ResourceIds.pagePromoCard);
        if (promoCard == null) return fail(view, id);

        id = ResourceIds.pagePriceText;
        TextViewWithFont priceText = ViewBindings.findChildViewById(view, ResourceIds.pagePriceText);
        if (priceText == null) return fail(view, id);

        id = ResourceIds.pageChipGroup;
        ChipGroup chipGroup = ViewBindings.findChildViewById(view, ResourceIds.pageChipGroup);
        if (chipGroup == null) return fail(view, id);

        id = ResourceIds.pageFooterLayout;
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, ResourceIds.pageFooterLayout);
        if (footerLayout == null) return fail(view, id);

        id = ResourceIds.pageProgressIndicator;
        CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, ResourceIds.pageProgressIndicator);
        if (progressIndicator == null) return fail(view, id);

        id = ResourceIds.pageItemList;
        RecyclerView itemList = ViewBindings.findChildViewById(view, ResourceIds.pageItemList);
        if (itemList == null) return fail(view, id);

        // The input is looked up before its layout; if both are missing, the error names the
        // input.
        id = ResourceIds.pageSearchInput;
        TextInputEditText searchInput = ViewBindings.findChildViewById(view, ResourceIds.pageSearchInput);
        if (searchInput == null) return fail(view, id);

        id = ResourceIds.pageSearchLayout;
        TextInputLayout searchLayout = ViewBindings.findChildViewById(view, ResourceIds.pageSearchLayout);
        if (searchLayout == null) return fail(view, id);

        id = ResourceIds.pageEmptyText;
        TextViewWithFont emptyText = ViewBindings.findChildViewById(view, ResourceIds.pageEmptyText);
        if (emptyText == null) return fail(view, id);

        id = ResourceIds.pagePlaceholderImage;
        ImageView placeholderImage = ViewBindings.findChildViewById(view, ResourceIds.pagePlaceholderImage);
        if (placeholderImage == null) return fail(view, id);

        id = ResourceIds.pageBottomLayout;
        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, ResourceIds.pageBottomLayout);
        if (bottomLayout == null) return fail(view, id);

        // The root cast runs only after all twenty-two lookups succeed, so a root of another type
        // fails with ClassCastException instead of through fail.
        return new PageLayoutBinding(
                (ConstraintLayout) view,
                backButton,
                scrollView,
                logoImage,
                titleText,
                subtitleText,
                headerLayout,
                bodyLayout,
                tabScroll,
                avatarImage,
                promoLayout,
                badgeImage,
                promoCard,
                priceText,
                chipGroup,
                footerLayout,
                progressIndicator,
                itemList,
                searchInput,
                searchLayout,
                emptyText,
                placeholderImage,
                bottomLayout
        );
    }

    // Segnala la vista obbligatoria mancante con il nome della risorsa.
    @NonNull
    private static PageLayoutBinding fail(@NonNull View view, int id) {
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if the id is unknown to the resources of view.
        String missingId = view.getResources().getResourceName(id);
        // Always throws, so the declared return type only lets bind write return fail(...) where a
        // binding is expected.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
