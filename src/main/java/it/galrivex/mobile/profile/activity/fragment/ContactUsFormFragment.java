/*
 * Drives a contact form with an email field, a reason field, a spinner and a privacy switch, bound
 * to a server entity through the binding holder. createContentView finds the views, attaches error
 * listeners under each field's key and builds text watchers. bindEntity then binds each new
 * entity, shows the privacy text and reacts to a submit result with an error dialog, or with a
 * toast followed by a delayed back press. The toolbar gets one always-visible item for the
 * "contact" action, and its click is blocked while the privacy switch is off and a client warning
 * exists.
 */
package it.galrivex.mobile.profile.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.appuni.ui.widget.ItemWithSwitchAction;
import it.galrivex.mobile.commonassets.Strings;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.databinding.adapter.ActionSheetTypeAdapter;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.validation.FieldErrorListener;
import it.galrivex.mobile.commonassets.databinding.validation.SpinnerErrorBinder;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener;
import it.galrivex.mobile.commonassets.LayoutIds;
import app.res.ResourceIds;
import it.galrivex.mobile.ui.renderer.DrawableEditTextRenderer;

import javax.inject.Inject;

public class ContactUsFormFragment extends GalrivexDataBindingFragment {

    private Spinner spinner;

    private DrawableEditText reasonEditText;

    private DrawableEditText emailEditText;

    private ItemWithSwitchAction privacySwitch;

    private TextInputLayout emailLayout;
    private TextInputLayout reasonLayout;

    private TextView spinnerError;

    private FieldTextWatcher emailWatcher;
    private FieldTextWatcher reasonWatcher;

    @Inject
    StyleSheet sirenStyleSheet;

    @Inject
    ToastBuilder toastBuilder;

    @Inject
    DialogBuilder dialogBuilder;

    /**
     * Created on the main looper in createContentView; it only carries the delayed back press
     * after a successful submit.
     */
    private Handler handler;

    @Override
    protected void onToolbarAvailable() {

        // The menu is cleared first so repeated calls do not stack duplicate items.
        getToolbar().getMenu().clear();

        ISirenProperty title = getBindingHolder().resolve("title", ISirenProperty.class);
        this.setTitle(title.getValue());

        this.configureBackButton();

        // If the entity has no "contact" action, no menu item is added and the toolbar offers no
        // submit.
        ISirenAction continueAction = getBindingHolder().resolve("contact", ISirenAction.class);
        if (continueAction != null) {
            MenuItem actionMenuItem = getGalrivexActivity().getToolbar().getMenu().add(continueAction.getTitle());

            actionMenuItem.setTitle(continueAction.getTitle());
            actionMenuItem.setTitleCondensed(continueAction.getTitle());
            // Wrapping the action in this listener lets the privacy check veto a click before the
            // base listener runs the action.
            ActionMenuClickListener listener = new ContactUsActionMenuItemListener(continueAction, toastBuilder,
                getGalrivexActivity(), getBindingHolder());
            actionMenuItem.setOnMenuItemClickListener(listener);
            actionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Must run after bindViews, since it reads the layouts and the spinner; a view for which
     * TextInputKeys returns no key gets no error listener.
     */
    private void registerFieldValidators() {
        // register email validator
        String key = TextInputKeys.getKey(emailLayout);

        if (key != null) {
            BindingHolder.FormFieldListener listener = new FieldErrorListener(emailLayout);
            getBindingHolder().register(key, listener);
        }

        // register reason validator
        key = TextInputKeys.getKey(reasonLayout);

        if (key != null) {
            BindingHolder.FormFieldListener listener = new FieldErrorListener(reasonLayout);
            getBindingHolder().register(key, listener);
        }

        key = TextInputKeys.getKey(spinner);

        if (key != null) {
            // Spinner errors are shown in the separate spinnerError text view, handed to the
            // binder together with the spinner.
            BindingHolder.FormFieldListener listener = new SpinnerErrorBinder(spinner, spinnerError);
            getBindingHolder().register(key, listener);
        }
    }

    /**
     * Every action-sheet field of every action gets a listener keyed as action name, dot, field
     * name; e.g. action "send" with field "topic" gives "send.topic". This runs on each
     * bindEntity, so the same keys are registered again for each new entity.
     */
    private void registerActionSheets(ISirenEntity entity) {

        for (ISirenAction action : entity.getActions()) {

            // for each action field of type action-sheet
            for (Object obj : SirenModelUtil.getActionFieldByType(action, "action-sheet")) {
                BindingHolder.FormFieldListener listener = new FieldErrorClearWatcher();

                getBindingHolder().register(action.getName() + "." + ((ISirenActionField) obj).getName(),
                    listener);
            }
        }
    }

    private final class FieldErrorClearWatcher implements BindingHolder.FormFieldListener {

        @Override
        public void onFieldErrorChanged(
            DataBindingContextImpl dataBindingContext, String message, String key
        ) {
            // Only a cleared error (null message) matters: a visible spinner error is then emptied
            // and hidden, while a new error message leaves it alone.
            if (message == null && spinnerError.getVisibility() == View.VISIBLE) {
                spinnerError.setText("");
                spinnerError.setVisibility(View.GONE);
            }
        }
    }

    private void showPrivacyMessage(ISirenEntity entity) {

        String value = SirenModelUtil.getProperty("messageCheckPrivacy", entity);
        privacySwitch.setDescriptionText(value);
        // Binding a new entity also hides any previous spinner error.
        spinnerError.setVisibility(View.GONE);
    }

    private void handleSubmitResult(ISirenEntity entity) {

        Context context = this.getContext();
        String errorTitle = getResources().getString(Strings.errorTitle);
        String okButton = getResources().getString(android.R.string.ok);

        // The "result" property holds the message for both outcomes.
        String error = SirenModelUtil.getProperty("result", entity);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
        // other value counts as no error.
        Boolean isError = Boolean.parseBoolean(SirenModelUtil.getProperty("error", entity));

        // There are three cases. A true error flag shows a dialog with the message that a tap
        // outside cannot dismiss. Otherwise a non-null message means the submit succeeded. With
        // neither, as on a plain load of the form, nothing happens.
        if (isError) {
            Dialog dialog = dialogBuilder.createAlertDialog(context, errorTitle, error, okButton, null);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        } else if(error != null) {
            // This runs while bindEntity has the text watchers detached, so clearing the field
            // does not reach the reason watcher.
            reasonEditText.setText("");
            privacySwitch.setSwitchStatus(false);
            toastBuilder.makeLongToast(context, error).show();
            // The back press runs 4000 ms later on the main thread, giving the toast time to be
            // read; onDestroyView drops it if the view goes away first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGalrivexActivity().onBackPressed();
                }
            }, 4000);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.fragment_contact_us_form, container, false);

        bindViews(rootView);

        // Uses the main looper, so the posted back press runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        registerFieldValidators();

        // The watchers are only built here; bindEntity attaches them.
        this.emailWatcher = new FieldTextWatcher(getBindingHolder(), emailLayout);

        this.reasonWatcher = new FieldTextWatcher(getBindingHolder(), reasonLayout);

        emailEditText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawablePosition target) {
                // Only a tap on the right drawable clears the email; other positions are ignored.
                switch (target) {
                    case RIGHT:
                        emailEditText.setText("");
                        break;
                    default:
                        break;
                }
            }
        });

        // register action field type adapter
        this.getBindingHolder().register("this.action-sheet-type", new ActionSheetTypeAdapter());

        DrawableEditTextRenderer drawableEditTextRenderer = new DrawableEditTextRenderer();

        // Both registrations happen here, before any entity is bound.
        this.getBindingHolder().register(DrawableEditText.class, drawableEditTextRenderer);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops the pending delayed back press so it cannot reach the activity after this view
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void bindViews(View rootView) {

        reasonLayout = rootView.findViewById(ResourceIds.contact_us_form_reason_message);
        reasonEditText = rootView.findViewById(ResourceIds.contact_us_form_reason_edit_text);
        spinnerError = rootView.findViewById(ResourceIds.contact_us_form_spinner_error);
        emailLayout = rootView.findViewById(ResourceIds.contact_us_form_email);
        emailEditText = rootView.findViewById(ResourceIds.contact_us_form_email_edittext);
        spinner = rootView.findViewById(ResourceIds.contact_us_form_spinner);
        privacySwitch = rootView.findViewById(ResourceIds.contact_us_privacy_switch);
    }

    private void setTextWatchersEnabled(boolean enabled) {

        // bindEntity always calls this with false and then true, so each watcher is attached at
        // most once; removing a watcher that is not attached does nothing.
        if (enabled) {
            emailEditText.addTextChangedListener(emailWatcher);
            reasonEditText.addTextChangedListener(reasonWatcher);
        } else {
            emailEditText.removeTextChangedListener(emailWatcher);
            reasonEditText.removeTextChangedListener(reasonWatcher);
        }
    }

    @Override
    public void bindEntity(
        INavigableEntity navigableEntity, ISirenEntity sirenEntity
    ) {
        // Watchers are detached first. super.bindEntity then runs so the entity is in the binding
        // context. Watchers are attached after handleSubmitResult has run.
        setTextWatchersEnabled(false);

        // Because the watchers are detached, text filled in by binding and by handleSubmitResult
        // reaches the fields without triggering them.
        super.bindEntity(navigableEntity, sirenEntity);

        showPrivacyMessage(sirenEntity);

        handleSubmitResult(sirenEntity);

        setTextWatchersEnabled(true);

        // Runs after every bind, keying listeners to the actions of the entity just bound.
        registerActionSheets(sirenEntity);
    }

    private class ContactUsActionMenuItemListener extends ActionMenuClickListener {

        private ToastBuilder toastBuilder;

        public ContactUsActionMenuItemListener(
            ISirenAction action, ToastBuilder toastBuilder, CommonBaseActivity activity, BindingHolder holder
        ) {
            super(action, activity, holder);
            this.toastBuilder = toastBuilder;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // With the switch off and a resolvable "clientWarning" entity, its message is toasted
            // and false is returned without running the action. If no such entity exists, the
            // action runs even with the switch off.
            if (!privacySwitch.isSwitchChecked()) {
                ISirenEntity clientWarning = getBindingHolder().resolve("clientWarning", ISirenEntity.class);
                if (clientWarning != null) {
                    String message = SirenModelUtil.getProperty("message", clientWarning);
                    toastBuilder.makeLongToast(
                            getContext(),
                            message
                    ).show();
                    return false;
                }
            }

            return super.onMenuItemClick(item);
        }
    }

    @Override
    protected boolean isCurrentEntity(ISirenObject obj) {
        // Returns false for every object passed in.
        return false;
    }

    public static class ContactUsFormFragmentFactory extends FragmentFactory<ContactUsFormFragment> {

        public ContactUsFormFragmentFactory() {
            // Every form instance is built with the BYPASS_CACHE strategy.
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ContactUsFormFragment createFragment() {
            return new ContactUsFormFragment();
        }
    }
}
