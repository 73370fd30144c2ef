/*
 * Holds typed references to the named views of the filter panel layout, so callers find each view
 * once. The inflate methods build the layout from its resource and pass the root to bind. bind
 * looks up each child by id in a fixed order and throws through fail at the first one missing.
 * Otherwise it passes all of them, with the root, to the constructor. The fields never change
 * after construction, and getRoot returns the same view that was inflated or bound.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import it.galrivex.mobile.ui.textview.ButtonWithFont;
import it.galrivex.mobile.ui.textview.TextViewWithFont;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

// Riferimenti alle viste del pannello filtri.
public final class FilterPanelBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; after inflate it is the inflated layout
     * root itself, never the parent.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout panelLayout;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout infoLayout;
    public final ConstraintLayout footerLayout;

    /**
     * Filled from the shared toolbar icon id; PageLayoutBinding reads the same id into its
     * logoImage field.
     */
    public final AppCompatImageView iconImage;

    public final LinearLayout listContainer;
    public final SwitchMaterial enabledSwitch;

    /**
     * Both texts come from the toolbar title and subtitle ids rather than filter ids, the same ids
     * PageLayoutBinding uses.
     */
    public final TextViewWithFont titleText;
    public final TextViewWithFont subtitleText;

    public final ButtonWithFont applyButton;

    public final ChipGroup chipGroup;
    public final HorizontalScrollView tagScroll;

    public final RecyclerView optionList;

    /**
     * Stores each view as given and checks none of them; only bind guarantees they are non-null.
     * The parameter order follows the lookup order in bind, not the field order, so a new view
     * must go in at the same position here and in the call at the end of bind.
     */
    public FilterPanelBinding(
            ConstraintLayout root,
            ConstraintLayout panelLayout,
            ButtonWithFont applyButton,
            ConstraintLayout contentLayout,
            ChipGroup chipGroup,
            HorizontalScrollView tagScroll,
            LinearLayout listContainer,
            ConstraintLayout infoLayout,
            RecyclerView optionList,
            ConstraintLayout footerLayout,
            SwitchMaterial enabledSwitch,
            AppCompatImageView iconImage,
            TextViewWithFont titleText,
            TextViewWithFont subtitleText
    ) {
        this.root = root;
        this.panelLayout = panelLayout;
        this.applyButton = applyButton;
        this.contentLayout = contentLayout;
        this.chipGroup = chipGroup;
        this.tagScroll = tagScroll;
        this.listContainer = listContainer;
        this.infoLayout = infoLayout;
        this.optionList = optionList;
        this.footerLayout = footerLayout;
        this.enabledSwitch = enabledSwitch;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the layout_
        // attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false even when attaching, so the inflater still builds layout params
        // from parent but returns the layout root, which bind needs, instead of the parent.
        View root = inflater.inflate(ResourceIdsPrimary.filterPanel, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterPanelBinding bind(@NonNull View view) {
        // id is set before each lookup so fail names the view being searched.
        // ViewBindings.findChildViewById searches only below view, so the root's own id is not
        // matched and the root is taken from view itself.
        int id = ResourceIds.filterPanelLayout;
        ConstraintLayout panelLayout = ViewBindings.findChildViewById(view, ResourceIds.filterPanelLayout);
        // The first missing view ends the bind, so the error names only that one even if later
        // views are also absent.
        if (panelLayout == null) return fail(view, id);

        id = ResourceIds.filterApplyButton;
        ButtonWithFont applyButton = ViewBindings.findChildViewById(view, ResourceIds.filterApplyButton);
        if (applyButton == null) return fail(view, id);

        id = ResourceIds.filterContentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, ResourceIds.filterContentLayout);
        if (contentLayout == null) return fail(view, id);

        id = ResourceIds.filterChipGroup;
        ChipGroup chipGroup = ViewBindings.findChildViewById(view, ResourceIds.filterChipGroup);
        if (chipGroup == null) return fail(view, id);

        id = ResourceIds.filterTagScroll;
        HorizontalScrollView tagScroll = ViewBindings.findChildViewById(view, ResourceIds.filterTagScroll);
        if (tagScroll == null) return fail(view, id);

        id = ResourceIds.filterListContainer;
        LinearLayout listContainer = ViewBindings.findChildViewById(view, ResourceIds.filterListContainer);
        if (listContainer == null) return fail(view, id);

        id = ResourceIds.filterInfoLayout;
        ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, ResourceIds.filterInfoLayout);
        if (infoLayout == null) return fail(view, id);

        id = ResourceIds.filterOptionList;
        RecyclerView optionList = ViewBindings.findChildViewById(view, ResourceIds.filterOptionList);
        if (optionList == null) return fail(view, id);

        id = ResourceIds.filterFooterLayout;
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, ResourceIds.filterFooterLayout);
        if (footerLayout == null) return fail(view, id);

        id = ResourceIds.filterEnabledSwitch;
        SwitchMaterial enabledSwitch = ViewBindings.findChildViewById(view, ResourceIds.filterEnabledSwitch);
        if (enabledSwitch == null) return fail(view, id);

        id = ResourceIds.toolbarIcon;
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, ResourceIds.toolbarIcon);
        if (iconImage == null) return fail(view, id);

        id = ResourceIds.toolbarTitle;
        TextViewWithFont titleText = ViewBindings.findChildViewById(view, ResourceIds.toolbarTitle);
        if (titleText == null) return fail(view, id);

        id = ResourceIds.toolbarSubtitle;
        TextViewWithFont subtitleText = ViewBindings.findChildViewById(view, ResourceIds.toolbarSubtitle);
        if (subtitleText == null) return fail(view, id);

        // This cast runs only after every lookup has succeeded, so a root of another type fails
        // with ClassCastException instead of through fail.
        return new FilterPanelBinding(
                (ConstraintLayout) view,
                panelLayout,
                applyButton,
                contentLayout,
                chipGroup,
                tagScroll,
                listContainer,
                infoLayout,
                optionList,
                footerLayout,
                enabledSwitch,
                iconImage,
                titleText,
                subtitleText
        );
    }

    // Segnala la vista obbligatoria mancante con il nome della risorsa.
    @NonNull
    private static FilterPanelBinding fail(@NonNull View view, int id) {
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if the id is not in the resources of view.
        String missingId = view.getResources().getResourceName(id);
        // Always throws, so the declared return type only lets bind write return fail(...) where a
        // binding is expected.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
