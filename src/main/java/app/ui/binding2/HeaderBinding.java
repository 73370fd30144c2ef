/*
 * Holds typed references to the header layout's logo image, title text and menu button, plus its
 * root. inflate builds the layout and passes the root to bind. bind casts the root first, then
 * looks up the three children by id, and throws through fail at the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.galrivex.mobile.ui.textview.TextViewWithFont;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

// Riferimenti alle viste dell'intestazione.
public final class HeaderBinding {
    public final ConstraintLayout root;

    // Coincide con la vista radice.
    public final ConstraintLayout headerContainer;

    public final AppCompatImageView logoImage;
    public final TextViewWithFont titleText;
    public final AppCompatImageButton menuButton;

    public HeaderBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout headerContainer,
            @NonNull AppCompatImageView logoImage,
            @NonNull TextViewWithFont titleText,
            @NonNull AppCompatImageButton menuButton
    ) {
        this.root = root;
        this.headerContainer = headerContainer;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.menuButton = menuButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so the returned view is the header root; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(ResourceIdsPrimary.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing child is reported.
        ConstraintLayout headerContainer = (ConstraintLayout) view;
        int id = ResourceIds.headerLogoImage;
        AppCompatImageView logoImage = ViewBindings.findChildViewById(view, ResourceIds.headerLogoImage);
        if (logoImage == null) return fail(view, id);

        id = ResourceIds.headerTitleText;
        TextViewWithFont titleText = ViewBindings.findChildViewById(view, ResourceIds.headerTitleText);
        if (titleText == null) return fail(view, id);

        id = ResourceIds.headerMenuButton;
        AppCompatImageButton menuButton = ViewBindings.findChildViewById(view, ResourceIds.headerMenuButton);
        if (menuButton == null) return fail(view, id);

        // The cast root fills both root and headerContainer, because findChildViewById searches
        // only below view and could not return the root by id.
        return new HeaderBinding(headerContainer, headerContainer, logoImage, titleText, menuButton);
    }

    // Segnala la vista obbligatoria mancante con il nome della risorsa.
    @NonNull
    private static HeaderBinding fail(@NonNull View view, int id) {
        // Throws Resources.NotFoundException instead if the id is unknown to the resources of
        // view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
