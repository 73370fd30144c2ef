/*
 * Holds typed references to the root ConstraintLayout of the content_view layout and the 23 child
 * views inside it. inflate builds the hierarchy from the layout resource and passes it to bind.
 * bind looks up every required child by id and either builds the binding with all of them or
 * throws, naming the first id it did not find. Callers then reach the views through the public
 * final fields or getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.ui.textview.ButtonWithFont;
import it.galrivex.mobile.ui.textview.TextViewWithFont;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

/**
 * Every field is final and set only in the constructor, so a binding always refers to the views of
 * the single hierarchy it was created from.
 */
public final class ContentViewBinding {

    public final TextViewWithFont subtitleText;

    public final ConstraintLayout headerLayout;

    public final ChipGroup chipGroup;

    public final ButtonWithFont leftButton;

    public final MaterialButton secondaryButton;

    /**
     * This is the view handed to bind itself, cast to ConstraintLayout, and it is what getRoot
     * returns.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatImageButton closeButton;

    public final TextViewWithFont hintText;

    public final ConstraintLayout fieldLayout;

    public final MaterialButton primaryButton;

    public final TextViewWithFont captionText;

    public final LinearLayout contentLayout;

    public final ImageView iconImage;

    public final TextViewWithFont counterText;

    public final EditText editField;

    public final ConstraintLayout bodyLayout;

    public final TextInputEditText inputText;

    public final ConstraintLayout buttonLayout;

    public final ConstraintLayout footerLayout;

    public final TextInputLayout inputLayout;

    public final TextViewWithFont titleText;

    public final ButtonWithFont actionButton;

    public final ButtonWithFont rightButton;

    public final LinearLayoutCompat controlsBar;

    /**
     * Stores the views as given, without checking them. Only bind guarantees that none is null, so
     * a direct caller must supply every view. The parameter order differs from the field
     * declaration order, so match arguments by position against this list.
     */
    public ContentViewBinding(final ConstraintLayout rootLayout, final LinearLayoutCompat controlsBar,
                              final TextViewWithFont titleText, final ChipGroup chipGroup,
                              final AppCompatImageButton closeButton, final ConstraintLayout headerLayout,
                              final ButtonWithFont actionButton, final LinearLayout contentLayout,
                              final ImageView iconImage, final ConstraintLayout footerLayout,
                              final TextViewWithFont subtitleText, final ConstraintLayout bodyLayout,
                              final TextInputEditText inputText, final TextInputLayout inputLayout,
                              final TextViewWithFont hintText, final ConstraintLayout fieldLayout,
                              final ConstraintLayout buttonLayout, final EditText editField,
                              final MaterialButton primaryButton, final MaterialButton secondaryButton,
                              final TextViewWithFont captionText, final ButtonWithFont leftButton,
                              final ButtonWithFont rightButton, final TextViewWithFont counterText) {
        this.rootLayout = rootLayout;
        this.controlsBar = controlsBar;
        this.titleText = titleText;
        this.chipGroup = chipGroup;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
        this.bodyLayout = bodyLayout;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.hintText = hintText;
        this.fieldLayout = fieldLayout;
        this.buttonLayout = buttonLayout;
        this.editField = editField;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.captionText = captionText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.counterText = counterText;
    }

    /**
     * Returns the outermost view, which is the one to add to a container when inflate did not
     * attach it.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not resolved against any
     * container, and the caller must add getRoot() somewhere for it to appear.
     */
    public static ContentViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflation always passes false, so the call returns the new layout root rather than the
        // parent, which is what bind needs. A non-null parent still supplies the layout params
        // used for the root.
        View view = inflater.inflate(ResourceIdsPrimary.content_view, parent, false);
        // When attachToParent is true, parent must be non-null, or calling addView on it throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Accepts any view already inflated from this layout, including one made by inflate. The view
     * must itself be a ConstraintLayout, or the final cast throws ClassCastException.
     */
    public static ContentViewBinding bind(View view) {
        // Holds the id currently being searched for, so that after a break the error message can
        // name the view that was missing.
        int id;

        // Leaves the block with the id of the first view that is not found.
        missingId: {
            // Each step assigns id before searching, so when a lookup fails and the block is left,
            // id still names that view. For example, if title_text is absent, controls_bar has
            // already been found and the exception names title_text.
            id = ResourceIds.controls_bar;
            // findChildViewById returns null when no matching child is found, and the check below
            // turns that into a break.
            final LinearLayoutCompat controlsBar = ViewBindings.findChildViewById(view, id);
            if (controlsBar == null) break missingId;

            id = ResourceIds.title_text;
            final TextViewWithFont titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) break missingId;

            id = ResourceIds.chip_group;
            final ChipGroup chipGroup = ViewBindings.findChildViewById(view, id);
            if (chipGroup == null) break missingId;

            id = ResourceIds.close_button;
            final AppCompatImageButton closeButton = ViewBindings.findChildViewById(view, id);
            if (closeButton == null) break missingId;

            id = ResourceIds.header_layout;
            final ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
            if (headerLayout == null) break missingId;

            id = ResourceIds.action_button;
            final ButtonWithFont actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton == null) break missingId;

            id = ResourceIds.content_layout;
            final LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) break missingId;

            id = ResourceIds.icon_image;
            final ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) break missingId;

            id = ResourceIds.footer_layout;
            final ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout == null) break missingId;

            id = ResourceIds.subtitle_text;
            final TextViewWithFont subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) break missingId;

            id = ResourceIds.body_layout;
            final ConstraintLayout bodyLayout = ViewBindings.findChildViewById(view, id);
            if (bodyLayout == null) break missingId;

            id = ResourceIds.input_text;
            final TextInputEditText inputText = ViewBindings.findChildViewById(view, id);
            if (inputText == null) break missingId;

            id = ResourceIds.input_layout;
            final TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
            if (inputLayout == null) break missingId;

            id = ResourceIds.hint_text;
            final TextViewWithFont hintText = ViewBindings.findChildViewById(view, id);
            if (hintText == null) break missingId;

            id = ResourceIds.field_layout;
            final ConstraintLayout fieldLayout = ViewBindings.findChildViewById(view, id);
            if (fieldLayout == null) break missingId;

            id = ResourceIds.button_layout;
            final ConstraintLayout buttonLayout = ViewBindings.findChildViewById(view, id);
            if (buttonLayout == null) break missingId;

            id = ResourceIds.edit_field;
            final EditText editField = ViewBindings.findChildViewById(view, id);
            if (editField == null) break missingId;

            id = ResourceIds.primary_button;
            final MaterialButton primaryButton = ViewBindings.findChildViewById(view, id);
            if (primaryButton == null) break missingId;

            id = ResourceIds.secondary_button;
            final MaterialButton secondaryButton = ViewBindings.findChildViewById(view, id);
            if (secondaryButton == null) break missingId;

            id = ResourceIds.caption_text;
            final TextViewWithFont captionText = ViewBindings.findChildViewById(view, id);
            if (captionText == null) break missingId;

            id = ResourceIds.left_button;
            final ButtonWithFont leftButton = ViewBindings.findChildViewById(view, id);
            if (leftButton == null) break missingId;

            id = ResourceIds.right_button;
            final ButtonWithFont rightButton = ViewBindings.findChildViewById(view, id);
            if (rightButton == null) break missingId;

            id = ResourceIds.counter_text;
            final TextViewWithFont counterText = ViewBindings.findChildViewById(view, id);
            if (counterText == null) break missingId;

            // Reached only when all lookups succeed, so the constructor never receives a null
            // child.
            return new ContentViewBinding((ConstraintLayout) view, controlsBar, titleText, chipGroup, closeButton, headerLayout, actionButton, contentLayout, iconImage, footerLayout, subtitleText, bodyLayout, inputText, inputLayout, hintText, fieldLayout, buttonLayout, editField, primaryButton, secondaryButton, captionText, leftButton, rightButton, counterText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing here, rather than returning null, means callers never receive a partially bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
