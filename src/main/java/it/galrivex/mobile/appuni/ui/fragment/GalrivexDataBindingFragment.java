package it.galrivex.mobile.appuni.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.support.listener.ContentChangeListener;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.fragment.SirenBaseFragment;

import javax.inject.Inject;

/**
 * Works in two modes chosen by isDialogMode(). Normally titles, colors and actions go to the host
 * activity's toolbar. In dialog mode the content is wrapped in its own layout with a private
 * toolbar. The private view fields are assigned only in dialog mode, by onCreateView.
 */
public class GalrivexDataBindingFragment extends SirenBaseFragment implements ContentChangeListener {

    @Inject ClipboardHelper clipboard;
    @Inject AccessibilityDictionary accessibility;
    @Inject BindingHolder bindingHolder;

    private Toolbar toolbar;

    private TextView titleView;
    private TextView leftActionView;
    private ImageView drawableImageView;

    private void setTitleDrawable(Drawable drawable) {
        // An icon is applied only when the title has no left drawable yet. It then clears the text
        // so the icon replaces it, and the view is made visible either way.
        if (titleView.getCompoundDrawables()[0] == null && drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            titleView.setText("");
        }
        titleView.setVisibility(View.VISIBLE);
    }

    private void setToolbarBackgroundColor(String color) {
        if (color != null) {
            // null keeps the current color. Other values go through Color.parseColor, e.g.
            // "#E30613" or "#80FFFFFF", and an unparsable string throws IllegalArgumentException.
            toolbar.setBackgroundColor(Color.parseColor(color));
        }
    }

    private void setTitleText(String title) {
        // Does nothing when the text is unchanged. Otherwise the text replaces any icon, becomes
        // the section name and clears the title's click action.
        if (!titleView.getText().equals(title)) {
            titleView.setText(title);
            titleView.setCompoundDrawables(null, null, null, null);
            getGalrivexActivity().setSectionName(title);
            setTitleAction((View.OnClickListener)null, null);
        }
    }

    /**
     * In dialog mode the fragment draws its own back arrow, which calls the activity's
     * onBackPressed. Otherwise the activity configures back navigation.
     */
    public void configureBackButton() {
        if (!isDialogMode()) {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                galrivexCommonBaseActivity.configureBackNavigation();
            }
        } else {
            Drawable drawable = DrawableUtils.getDrawable(getGalrivexActivity(), AppDrawables.ic_ab_back_material);
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGalrivexActivity().onBackPressed();
                }
            });
            toolbar.setNavigationContentDescription(accessibility.getDictionary().getString("backButton"));
        }
    }

    public void navigateUp() {
        // Outside dialog mode, this hands navigation back to the activity's drawer; in dialog mode
        // it does nothing.
        if (!isDialogMode()) {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                galrivexCommonBaseActivity.configureDrawer();
            }
        }
    }

    protected void setupCloseButton() {
        Drawable drawable = DrawableUtils.getDrawable(getGalrivexActivity(), AppDrawables.ic_clear_material);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGalrivexActivity().clearDialogStack();
            }
        });
    }

    public GalrivexCommonBaseActivity getGalrivexActivity() {
        // Never returns null: a null or foreign result from getActivity() throws IllegalStateException.
        if (!(getActivity() instanceof GalrivexCommonBaseActivity)) {
            throw new IllegalStateException("This fragment must be used with an instance of " + GalrivexCommonBaseActivity.class);
        } else {
            return (GalrivexCommonBaseActivity)getActivity();
        }
    }

    public void hideTitle() {
        if (isDialogMode()) {
            titleView.setVisibility(View.GONE);
        } else {
            getGalrivexActivity().hideToolbarTitle();
        }
    }

    protected void applyTitleFromEntity() {
        ISirenProperty property = this.getBindingHolder().resolve("title", ISirenProperty.class);
        if (property != null) {
            String title = property.getValue();
            // A missing or empty title property leaves the current title in place.
            if (title != null && !title.isEmpty()) {
                setTitle(title);
            }
        }
    }

    public void showTitle() {
        if (isDialogMode()) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                galrivexCommonBaseActivity.showToolbarTitle();
            }
        }
    }

    /** The screen's binding context, over the entity that it shows. */
    public BindingHolder getBindingHolder() {
        return bindingHolder;
    }

    /** The screens of this generation are told of their entity by the Siren navigation, not by this callback. */
    @Override
    public void onEntityConfigured(SirenLinkLike action, SirenEntity newEntity) {
    }

    /**
     * Shows the entity: the binding context holds it (bound for the activity first), and each view of the content whose tag is a
     * Siren path shows what is found there, by the binding registered for the path or the view's
     * type, else (a property in a text view) as text.
     */
    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity root) {
        // The screen's context is bound for its activity, which its links' listeners navigate with.
        if (bindingHolder.getContext() == null) {
            bindingHolder.init(getActivity(), getView(), null);
        }
        bindingHolder.updateEntity(root);
        if (getView() != null) {
            bindingHolder.bindViews(getView());
        }
    // The hook runs only when a toolbar exists. In dialog mode that means onCreateView has already
    // run.
    if (this.getToolbar() != null) {
        this.onToolbarAvailable();
    }
}

    @Override
    public void onContentChanged() {
    if (this.getToolbar() != null) {
        this.onToolbarAvailable();
    }

}
 protected Toolbar getToolbar() {
    // In dialog mode this is the fragment's own toolbar, which is null until onCreateView.
    // Otherwise it is the activity's toolbar.
    return isDialogMode() ? this.toolbar : this.getGalrivexActivity().getToolbar();
}

    /**
     * Subclass hook, called after binding and on content changes whenever getToolbar() is
     * non-null.
     */
    protected void onToolbarAvailable() {
    }

    public void applyBackgroundColor(String color) {
        GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
        if (galrivexCommonBaseActivity != null) {
            if (!isDialogMode()) {
                galrivexCommonBaseActivity.setToolbarColor(color);
            } else {
                setToolbarBackgroundColor(color);
            }
        }
    }

    public void setTitle(String title) {
        if (!isDialogMode()) {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                galrivexCommonBaseActivity.setToolbarTitle(title);
                // Giving the activity toolbar a title clears the section name. In dialog mode,
                // setTitleText stores the title as the section name instead.
                galrivexCommonBaseActivity.setSectionName("");
            }
        } else {
            setTitleText(title);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        if (!isDialogMode()) {
            return contentView;
        } else {
            View mainView = inflater.inflate(LayoutIds.fragment_galrivex_dialog_main, null);
            toolbar = (Toolbar)mainView.findViewById(ViewIdRes.galrivex_dialog_toolbar);
            titleView = (TextView)mainView.findViewById(ViewIdRes.galrivex_dialog_toolbar_title);
            leftActionView = (TextView)mainView.findViewById(ViewIdRes.galrivex_dialog_toolbar_left_action);
            drawableImageView = (ImageView)mainView.findViewById(ViewIdRes.galrivex_dialog_toolbar_drawable_img);
            // The section name left by the previous screen becomes this dialog's title.
            String title = getGalrivexActivity().getSectionName();
            if (title != null && !title.isEmpty()) {
                setTitle(title);
            }
            configureBackButton();
            FrameLayout content = (FrameLayout) mainView.findViewById(ViewIdRes.galrivex_dialog_content);
            // createContentView returns null unless overridden, and ViewGroup.addView rejects a
            // null child. Subclasses used in dialog mode must therefore override it.
            content.addView(contentView);
            return mainView;
        }
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void setNavigationDrawable(Drawable drawable) {
        GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
        if (galrivexCommonBaseActivity != null) {
            if (!isDialogMode()) {
                galrivexCommonBaseActivity.setToolbarTitleIcon(drawable);
            } else {
                // In dialog mode the section name is cleared and the icon takes the title's left
                // side.
                galrivexCommonBaseActivity.setSectionName("");
                setTitleDrawable(drawable);
            }
        }
    }

    private void applyTitleAction(View.OnClickListener listener, Drawable drawable) {
        // A null listener removes the click handler and every compound drawable, including a left
        // icon from setTitleDrawable. The drawable argument is ignored in that case.
        if (listener == null) {
            titleView.setCompoundDrawables(null, null, null, null);
            titleView.setOnClickListener(null);
        } else {
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                titleView.setCompoundDrawables(null, null, drawable, null);
            } else {
                titleView.setCompoundDrawables(null, null, null, null);
            }
            titleView.setOnClickListener(listener);
        }
    }

    public void setTitleAction(View.OnClickListener listener, Drawable drawable) {
        if (!isDialogMode()) {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                galrivexCommonBaseActivity.setToolbarTitleAction(listener, drawable);
            }
        } else {
            applyTitleAction(listener, drawable);
        }
    }

    protected void onEntityAction(INavigableEntity navigableEntity, ISirenEntity clickedEntity) {
        this.getGalrivexActivity().navigateToAction(navigableEntity, clickedEntity);
        // The "fromNotification" marker is removed after any entity action, so a marker stored
        // earlier does not carry past this navigation.
        clipboard.remove("fromNotification");
    }

    public void setLeftAction(String text, Drawable drawable, String colorStr, int visibility, View.OnClickListener listener) {
        if (!isDialogMode()) {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = getGalrivexActivity();
            if (galrivexCommonBaseActivity != null) {
                // Outside dialog mode the drawable argument is not passed on.
                galrivexCommonBaseActivity.setToolbarActionButton(text, colorStr, visibility, listener);
            }
        } else {
            // The left text replaces the navigation icon. A null drawable leaves any earlier image
            // showing. colorStr goes through Color.parseColor here, so it must be a parsable color
            // string.
            toolbar.setNavigationIcon(null);
            if (drawable != null) {
                drawableImageView.setImageDrawable(drawable);
                drawableImageView.setVisibility(View.VISIBLE);
            }
            leftActionView.setText(text);
            leftActionView.setTextColor(Color.parseColor(colorStr));
            leftActionView.setVisibility(visibility);
            leftActionView.setOnClickListener(listener);
        }
    }

}
