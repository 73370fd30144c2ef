/*
 * Holds typed references to the named views of one option row: buttons, card, texts, radio, images
 * and nested sections. inflate builds the row from its layout resource and hands the root to bind.
 * bind looks up eighteen children by id in a fixed order and stops at the first missing one
 * through fail. It then fills the twenty fields, two of which point at the root view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.galrivex.mobile.ui.textview.TextViewWithFont;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

// Riferimenti alle viste di una riga di opzione.
public final class OptionRowBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; after inflate it is the inflated row
     * root, not the parent.
     */
    public final ConstraintLayout root;
    // Coincide con la vista radice.
    public final ConstraintLayout actionLayout;

    public final AppCompatImageButton closeButton;
    public final AppCompatImageButton editButton;

    public final AppCompatImageView cardImage;
    public final AppCompatImageView statusImage;

    /**
     * Typed as plain ImageView, unlike the AppCompatImageView fields, so only ImageView methods
     * are available on it without a cast.
     */
    public final ImageView cardIcon;
    public final AppCompatImageView arrowImage;

    public final AppCompatRadioButton radio;

    /**
     * Typed as plain View, so a view of any class with this id satisfies the lookup.
     */
    public final View divider;

    public final ConstraintLayout bottomLayout;

    public final CardView cardView;
    public final ConstraintLayout cardLayout;
    public final ConstraintLayout detailLayout;
    public final ConstraintLayout leftLayout;
    public final ConstraintLayout rightLayout;
    public final LinearLayout checkboxRow;

    public final TextViewWithFont cardTitle;
    public final TextViewWithFont cardSubtitle;
    public final TextViewWithFont radioLabel;

    /**
     * Stores each view as given with no null checks, which only bind provides. The parameter order
     * follows the lookup order in bind rather than the field order, and actionLayout sits between
     * cardSubtitle and divider. A new view must be added at the same position here and in the call
     * at the end of bind.
     */
    public OptionRowBinding(
            ConstraintLayout root,
            AppCompatImageButton closeButton,
            AppCompatImageButton editButton,
            ConstraintLayout cardLayout,
            CardView cardView,
            TextViewWithFont cardTitle,
            ConstraintLayout detailLayout,
            ImageView cardIcon,
            AppCompatImageView cardImage,
            TextViewWithFont cardSubtitle,
            ConstraintLayout actionLayout,
            View divider,
            LinearLayout checkboxRow,
            AppCompatRadioButton radio,
            TextViewWithFont radioLabel,
            AppCompatImageView statusImage,
            ConstraintLayout leftLayout,
            ConstraintLayout rightLayout,
            AppCompatImageView arrowImage,
            ConstraintLayout bottomLayout
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.editButton = editButton;
        this.cardLayout = cardLayout;
        this.cardView = cardView;
        this.cardTitle = cardTitle;
        this.detailLayout = detailLayout;
        this.cardIcon = cardIcon;
        this.cardImage = cardImage;
        this.cardSubtitle = cardSubtitle;
        this.actionLayout = actionLayout;
        this.divider = divider;
        this.checkboxRow = checkboxRow;
        this.radio = radio;
        this.radioLabel = radioLabel;
        this.statusImage = statusImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.arrowImage = arrowImage;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OptionRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false even when attaching, so the inflater builds layout params from
        // parent but returns the row root that bind needs; attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(ResourceIdsPrimary.optionRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionRowBinding bind(@NonNull View view) {
        // id is set before each lookup so fail names the view being searched. findChildViewById
        // searches only below view, never view itself, and each assignment checks the found view's
        // class. A view of the wrong class therefore throws ClassCastException rather than going
        // through fail.
        int id = ResourceIds.optionCloseButton;
        AppCompatImageButton closeButton = ViewBindings.findChildViewById(view, ResourceIds.optionCloseButton);
        // The first missing view ends the bind, so the error names only that one even if later
        // views are also absent.
        if (closeButton == null) return fail(view, id);

        id = ResourceIds.optionEditButton;
        AppCompatImageButton editButton = ViewBindings.findChildViewById(view, ResourceIds.optionEditButton);
        if (editButton == null) return fail(view, id);

        id = ResourceIds.optionCardLayout;
        ConstraintLayout cardLayout = ViewBindings.findChildViewById(view, ResourceIds.optionCardLayout);
        if (cardLayout == null) return fail(view, id);

        id = ResourceIds.optionCardView;
        CardView cardView = ViewBindings.findChildViewById(view, ResourceIds.optionCardView);
        if (cardView == null) return fail(view, id);

        id = ResourceIds.optionCardTitle;
        TextViewWithFont cardTitle = ViewBindings.findChildViewById(view, ResourceIds.optionCardTitle);
        if (cardTitle == null) return fail(view, id);

        id = ResourceIds.optionDetailLayout;
        ConstraintLayout detailLayout = ViewBindings.findChildViewById(view, ResourceIds.optionDetailLayout);
        if (detailLayout == null) return fail(view, id);

        id = ResourceIds.optionCardIcon;
        ImageView cardIcon = ViewBindings.findChildViewById(view, ResourceIds.optionCardIcon);
        if (cardIcon == null) return fail(view, id);

        id = ResourceIds.optionCardImage;
        AppCompatImageView cardImage = (AppCompatImageView) ViewBindings.findChildViewById(view, ResourceIds.optionCardImage);
        if (cardImage == null) return fail(view, id);

        id = ResourceIds.optionCardSubtitle;
        TextViewWithFont cardSubtitle = ViewBindings.findChildViewById(view, ResourceIds.optionCardSubtitle);
        if (cardSubtitle == null) return fail(view, id);

        // The cast sits between the lookups: it runs only after the first nine views were found
        // and before the remaining nine are checked. A root of another type therefore throws
        // ClassCastException at this point.
        ConstraintLayout rootLayout = (ConstraintLayout) view;

        id = ResourceIds.optionDivider;
        View divider = ViewBindings.findChildViewById(view, ResourceIds.optionDivider);
        if (divider == null) return fail(view, id);

        id = ResourceIds.optionCheckboxRow;
        LinearLayout checkboxRow = ViewBindings.findChildViewById(view, ResourceIds.optionCheckboxRow);
        if (checkboxRow == null) return fail(view, id);

        id = ResourceIds.optionRadio;
        AppCompatRadioButton radio = ViewBindings.findChildViewById(view, ResourceIds.optionRadio);
        if (radio == null) return fail(view, id);

        id = ResourceIds.optionRadioLabel;
        TextViewWithFont radioLabel = ViewBindings.findChildViewById(view, ResourceIds.optionRadioLabel);
        if (radioLabel == null) return fail(view, id);

        id = ResourceIds.optionStatusImage;
        AppCompatImageView statusImage = (AppCompatImageView) ViewBindings.findChildViewById(view, ResourceIds.optionStatusImage);
        if (statusImage == null) return fail(view, id);

        id = ResourceIds.optionLeftLayout;
        ConstraintLayout leftLayout = ViewBindings.findChildViewById(view, ResourceIds.optionLeftLayout);
        if (leftLayout == null) return fail(view, id);

        id = ResourceIds.optionRightLayout;
        ConstraintLayout rightLayout = ViewBindings.findChildViewById(view, ResourceIds.optionRightLayout);
        if (rightLayout == null) return fail(view, id);

        id = ResourceIds.optionArrowImage;
        AppCompatImageView arrowImage = ViewBindings.findChildViewById(view, ResourceIds.optionArrowImage);
        if (arrowImage == null) return fail(view, id);

        id = ResourceIds.optionBottomLayout;
        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, ResourceIds.optionBottomLayout);
        if (bottomLayout == null) return fail(view, id);

        // rootLayout is passed twice, as root and as actionLayout, so both fields refer to one
        // view. findChildViewById could not have returned the root by id.
        return new OptionRowBinding(
                rootLayout,
                closeButton,
                editButton,
                cardLayout,
                cardView,
                cardTitle,
                detailLayout,
                cardIcon,
                cardImage,
                cardSubtitle,
                rootLayout,
                divider,
                checkboxRow,
                radio,
                radioLabel,
                statusImage,
                leftLayout,
                rightLayout,
                arrowImage,
                bottomLayout
        );
    }

    // Segnala la vista obbligatoria mancante con il nome della risorsa.
    @NonNull
    private static OptionRowBinding fail(@NonNull View view, int id) {
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if the id is unknown to the resources of view.
        String missingId = view.getResources().getResourceName(id);
        // Always throws, so the declared return type only lets bind write return fail(...) where a
        // binding is expected.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
