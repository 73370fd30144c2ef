/*
 * Builds the app's dialogs for the shared DialogBuilder contract: three fragment dialogs whose
 * text, colors, image, size and buttons come from the string properties of a Siren entity passed
 * as a parcelable argument, two full-screen translucent progress dialogs, and two AppCompat alert
 * dialogs. Each fragment reads its entity during its lifecycle callbacks and hides any view whose
 * property is blank. Each fragment wires its buttons to a caller callback, to plain dismissal, or
 * to a navigation request sent through the host activity's Siren navigator. The fragments cast
 * their activity to CommonBaseActivity or GalrivexCommonBaseActivity, so they must be shown from
 * such a host. The factory methods only construct and configure the dialogs and return them
 * unshown.
 */
package it.galrivex.mobile.appuni.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.ColorIds;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.StyleIds;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

import javax.inject.Inject;

/**
 * Has no fields, so one instance can be shared; every create method returns a new dialog, and the
 * caller shows and dismisses it.
 */
public class GalrivexDialogBuilder implements DialogBuilder {

    /**
     * Full-width dialog anchored to the bottom of the screen, with its height set as a percentage
     * of the screen height. Its content comes from the entity's properties or, when the entity is
     * null, from the stored preferences.
     */
    public static class SlideUpGenericDialogFragment extends DialogFragment {

        /**
         * Held only in memory and not in the arguments bundle, so after the framework recreates
         * the fragment it is null and the button only dismisses.
         */
        private DialogBuilder.DialogCallback callback;
        private ImageView img;
        /**
         * Kept as text because it is read from string properties. It is set in onViewCreated,
         * where a blank value is replaced by "85", and parsed in onResume, which runs later.
         */
        private String heightPercent;

        public SlideUpGenericDialogFragment() {
        }

        /**
         * The entity goes into the arguments under "SIREN_ENTITY" so it survives recreation. A
         * null entity is allowed and makes onViewCreated read preferences instead.
         */
        static SlideUpGenericDialogFragment newInstance(ISirenEntity entity, DialogBuilder.DialogCallback callback) {
            SlideUpGenericDialogFragment fragment = new SlideUpGenericDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SIREN_ENTITY", entity);
            fragment.setCallback(callback);
            fragment.setArguments(bundle);
            return fragment;
        }

        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // The dialog already exists here because onCreateDialog has run, so its window can
            // take the enter and exit animation style.
            this.getDialog().getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A plain Dialog with the wide theme; the window's size and position are set later in
            // onResume.
            return new Dialog(getActivity(), StyleIds.AppTheme_WideDialog);
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so the root's own layout size is ignored and the window
            // attributes set in onResume decide the size.
            View v = inflater.inflate(LayoutIds.galrivex_slide_up_generic_dialog, null);
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();

            // Gravity is set both on the window and in the params; the params written back by
            // setAttributes are what finally apply.
            this.getDialog().getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The multiplication comes before the integer division to keep precision, e.g. 1920 px
            // * 85 / 100 = 1632 px, with any fraction truncated.
            params.height = getResources().getDisplayMetrics().heightPixels * Integer.parseInt(heightPercent) / 100;
            params.gravity = Gravity.BOTTOM;
            this.getDialog().getWindow().setAttributes(params);
        }

        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);

            TextView titleTV = (TextView) v.findViewById(ViewIdRes.generic_galrivex_dialog_title);
            TextView descriptionView = (TextView) v.findViewById(ViewIdRes.generic_galrivex_dialog_description);
            LinearLayout container = (LinearLayout) v.findViewById(ViewIdRes.generic_galrivex_dialog_container);
            img = (ImageView) v.findViewById(ViewIdRes.generic_galrivex_dialog_image);
            Button proceedBtn = (Button) v.findViewById(ViewIdRes.generic_galrivex_dialog_button);

            ISirenEntity entity = getArguments().getParcelable("SIREN_ENTITY");

            String title;
            String titleColor;
            String description;
            String descriptionColor;
            String buttonTitle;
            String buttonColor;
            String bgColor;
            String buttonBgColor;
            String thumbUrl;

            // Keys absent from the property map come back as null, which styleText and the blank
            // checks below treat like an empty value.
            if (entity != null) {
                Map<String, String> mapProps = entity.getPropertiesAsMap();

                title = mapProps.get("title");
                titleColor = mapProps.get("titleColor");

                description = mapProps.get("description");
                descriptionColor = mapProps.get("descriptionColor");

                buttonTitle = mapProps.get("buttonTitle");
                buttonColor = mapProps.get("buttonFontColor");

                bgColor = mapProps.get("bgColor");
                buttonBgColor = mapProps.get("buttonBgColor");

                thumbUrl = mapProps.get("thumb");

                heightPercent = mapProps.get("heightPercent");
            } else {
                // Without an entity, the settings are read from the stored preferences
                final ComponentProvider componentProvider = ComponentProvider.ServiceLocator.from(getContext());
                SharedPreferences pref = componentProvider.get(SharedPreferences.class);

                // Each missing preference falls back to a blank value, so the matching view is
                // hidden or a built-in color is used instead.
                title = pref.getString("DIALOG_BATTERY_TITLE", "");
                titleColor = pref.getString("DIALOG_BATTERY_TITLE_COLOR", "");
                description = pref.getString("DIALOG_BATTERY_DESCRIPTION", "");
                descriptionColor = pref.getString("DIALOG_BATTERY_DESCRIPTION_COLOR", "");
                buttonTitle = pref.getString("DIALOG_BATTERY_BUTTON_LABEL", "");
                buttonColor = pref.getString("DIALOG_BATTERY_BUTTON_LABEL_COLOR", "");
                bgColor = pref.getString("DIALOG_BATTERY_BG_COLOR", "");
                buttonBgColor = pref.getString("DIALOG_BATTERY_BUTTON_BG_COLOR", "");
                thumbUrl = pref.getString("DIALOG_BATTERY_IMAGE_URL", "");
                heightPercent = pref.getString("DIALOG_BATTERY_HEIGHT", "");
            }

            // Covers both sources: an absent property or preference gives the 85% default height.
            if (StringUtils.isBlank(heightPercent)) {
                heightPercent = "85";
            }

            styleText(titleTV, title, titleColor);

            styleText(descriptionView, description, descriptionColor);
            styleText(proceedBtn, buttonTitle, buttonColor);
            // Order on click: notify the caller, close this dialog, then ask the host activity to
            // close its blocking dialog.
            proceedBtn.setOnClickListener(v1 -> {
                if (callback != null) {
                    callback.onConfirm();
                }
                getDialog().dismiss();
                ((CommonBaseActivity) getActivity()).dismissBlockingDialog();
            });

            // The thumbnail is loaded asynchronously through the host activity's image loader, and
            // the image view is collapsed when there is no URL.
            if (!StringUtils.isBlank(thumbUrl)) {
                ((CommonBaseActivity) getActivity()).getImageLoader().load(thumbUrl, img.getClass().getName() + "__IMG_TASK")
                        .into(new ImageViewTarget(img));
            } else {
                img.setVisibility(View.GONE);
            }

            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot read; a blank value falls back to the
            // app's red.
            if (!StringUtils.isBlank(bgColor)) {
                container.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                container.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.html_red));
            }

            // Without a configured button color the button background is white.
            if (!StringUtils.isBlank(buttonBgColor)) {
                proceedBtn.setBackgroundColor(Color.parseColor(buttonBgColor));
            } else {
                proceedBtn.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.white));
            }
        }

        /**
         * Renders the text as HTML and colors it, defaulting to white; blank text collapses the
         * view instead. API 24 and later take the compact-mode flag, and older versions use the
         * single-argument form.
         */
        private void styleText(TextView view, String title, String titleColor) {
            if (!StringUtils.isBlank(title)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    view.setText(Html.fromHtml(title));
                }
                if (!StringUtils.isBlank(titleColor)) {
                    view.setTextColor(Color.parseColor(titleColor));
                } else {
                    view.setTextColor(ContextCompat.getColor(getContext(), ColorIds.white));
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        public void setCallback(DialogBuilder.DialogCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Centered dialog whose width is a percentage of the screen width. It shows a title, a
     * message, an optional image, a confirm button driven by the entity's first action, and either
     * a cancel button or a close icon.
     */
    public static class GenericAlertDialogFragment extends DialogFragment {

        /**
         * Replaced in onViewCreated before onResume parses it; the initial "80" matches the
         * fallback used in readWidthPercent.
         */
        private String widthPercent = "80";

        /**
         * The close icon and the cancel button are mutually exclusive: a non-blank "cancelLbl"
         * hides the icon. The click listener is attached in either case.
         */
        private void bindCloseButton(ImageView btnClose, Map<String, String> props) {
            if (!StringUtils.isBlank(props.get("cancelLbl"))) {
                btnClose.setVisibility(View.GONE);
            } else {
                if (props.containsKey("accessibility_close")) {
                    btnClose.setContentDescription(props.get("accessibility_close"));
                }
                btnClose.setVisibility(View.VISIBLE);
            }
            btnClose.setOnClickListener(v -> getDialog().dismiss());
        }

        /**
         * Unlike the slide-up dialog, this one needs a non-null entity, because onViewCreated
         * calls methods on it directly.
         */
        static GenericAlertDialogFragment newInstance(ISirenEntity entity) {
            GenericAlertDialogFragment fragment = new GenericAlertDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SIREN_ENTITY", entity);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new Dialog(getActivity(), StyleIds.AppTheme_WideDialog);
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(LayoutIds.galrivex_generic_alert_dialog, null);
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();

            getDialog().getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Worked example: a 1080 px wide screen with the default "80" gives 1080 * 80 / 100 =
            // 864 px.
            params.width = getResources().getDisplayMetrics().widthPixels * Integer.parseInt(widthPercent) / 100;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }

        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);

            ImageView btnClose = (ImageView) v.findViewById(ViewIdRes.generic_alert_close_btn);
            ImageView img = (ImageView) v.findViewById(ViewIdRes.generic_alert_image);
            TextView titleTV = (TextView) v.findViewById(ViewIdRes.generic_alert_title);
            TextView descriptionTV = (TextView) v.findViewById(ViewIdRes.generic_alert_description);
            Button btnOk = (Button) v.findViewById(ViewIdRes.generic_alert_confirm_btn);
            Button btnCancel = (Button) v.findViewById(ViewIdRes.generic_alert_cancel_btn);

            ISirenEntity entity = getArguments().getParcelable("SIREN_ENTITY");
            // The confirm button depends only on the entity's actions; the other views depend on
            // its property map.
            bindConfirmButton(btnOk, entity);

            Map<String, String> props = entity.getPropertiesAsMap();

            // A null color keeps the text color defined by the layout, because this styleText has
            // no color fallback.
            styleText(titleTV, props.get("title"), null);
            styleText(descriptionTV, props.get("message"), null);

            bindCancelButtonAndImage(img, btnCancel, props);

            bindCloseButton(btnClose, props);

            // Runs before onResume, so the width computed there already uses the entity's
            // "widthPercent".
            readWidthPercent(props);
        }

        private void readWidthPercent(Map<String, String> props) {
            widthPercent = props.get("widthPercent");
            if (StringUtils.isBlank(widthPercent)) {
                widthPercent = "80";
            }
        }

        /**
         * Cancel only dismisses. Its label and color come from "cancelLbl" and "cancelColor", and
         * a blank label hides the button.
         */
        private void bindCancelButtonAndImage(ImageView img, Button btnCancel, Map<String, String> props) {
            styleText(btnCancel, props.get("cancelLbl"), props.get("cancelColor"));
            btnCancel.setOnClickListener(v -> getDialog().dismiss());

            String imageUrl = props.get("thumb");
            // The image is shown only when "thumb" is set, and the accessibility description is
            // applied only when its key is present.
            if (!StringUtils.isBlank(imageUrl)) {
                ((CommonBaseActivity) getActivity()).getImageLoader().load(imageUrl, img.getClass().getName() + "__IMG_TASK")
                        .into(new ImageViewTarget(img));

                img.setVisibility(View.VISIBLE);
                if (props.containsKey("accessibility_thumb")) {
                    img.setContentDescription(props.get("accessibility_thumb"));
                }
            } else {
                img.setVisibility(View.GONE);
            }
        }

        /**
         * Takes the entity's first action. When there is none, the confirm button is hidden and
         * the dialog can only be closed by cancel or the close icon.
         */
        private void bindConfirmButton(Button btnOk, ISirenEntity entity) {
            ISirenAction action = ActionUtil.firstAction(entity.getActions());

            if (action != null) {
                btnOk.setText(action.getTitle());
                btnOk.setVisibility(View.VISIBLE);
                btnOk.setOnClickListener(v -> {
                    // The form supplies the action's field values as navigation parameters;
                    // nothing in this dialog edits them.
                    final ActionFormHolder form = ActionFormFactory.create(action);

                    // The confirm path needs a GalrivexCommonBaseActivity host, which provides
                    // both the foreground tag and the navigator.
                    final GalrivexCommonBaseActivity host = (GalrivexCommonBaseActivity) getActivity();
                    // BYPASS_CACHE sends the action to the navigator without a cached response;
                    // the dialog is dismissed right after the request is handed over.
                    final SimpleNavigationRequest snr = SimpleNavigationRequest.RequestBuilderProvider.builder()
                            .setEntity(action)
                            .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                            .setKind(host.getForegroundNavigationTag())
                            .setParameters(form.getValues())
                            .build();
                    host.getSirenNavigator().navigate(snr);
                    getDialog().dismiss();
                });
            } else {
                btnOk.setVisibility(View.GONE);
            }
        }

        /**
         * Differs from the slide-up version in two ways: it makes the view visible again
         * explicitly, and it keeps the layout's color when none is given.
         */
        private void styleText(TextView view, String title, String withColor) {
            if (!StringUtils.isBlank(title)) {
                view.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    view.setText(Html.fromHtml(title));
                }
                if (!StringUtils.isBlank(withColor)) {
                    view.setTextColor(Color.parseColor(withColor));
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Full-screen translucent spinner without a title. All the progress setters are no-ops, so the
     * title and message passed to the builder are never shown.
     */
    public static class IndeterminateProgressDialog extends Dialog implements ProgressDialogHandle {

        public IndeterminateProgressDialog(Context context) {
            // requestWindowFeature must come before setContentView, or Android throws. Cancelling
            // is off here, and createIndeterminateProgressDialog may turn it back on afterwards.
            super(context, android.R.style.Theme_Translucent);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setContentView(LayoutIds.layout_circular_indefinite_progress_dialog);
        }

        @Override
        public void setIndeterminate(boolean indeterminate) {
            // NOOP
        }

        @Override
        public void setMax(int max) {
            // NOOP
        }

        @Override
        public void setMessage(CharSequence message) {
            // NOOP
        }

        @Override
        public void setProgress(int value) {
            // NOOP
        }
    }

    /**
     * Full-screen translucent dialog showing a circular progress bar, a message and a cancel icon;
     * its view references are fixed once in the constructor.
     */
    public static class DeterminateProgressDialog extends Dialog implements ProgressDialogHandle {
        private final CircularProgressBar progressBar;
        private final ImageView cancelButton;
        private final TextView messageView;

        public DeterminateProgressDialog(Context context) {
            super(context, android.R.style.Theme_Translucent);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            // The layout is inflated by hand so the three child views can be kept before it
            // becomes the content view.
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(LayoutIds.layout_circular_progress_dialog, null);
            progressBar = (CircularProgressBar) v.findViewById(ViewIdRes.galrivex_dialog_determinate_progress_bar);
            cancelButton = (ImageView) v.findViewById(ViewIdRes.galrivex_dialog_determinate_progress_cancel);
            messageView = (TextView) v.findViewById(ViewIdRes.galrivex_dialog_determinate_progress_message);
            setContentView(v);
        }

        @Override
        public void setIndeterminate(boolean indeterminate) {
            // NOOP
        }

        @Override
        public void setMax(int max) {
            // NOOP
        }

        @Override
        public void setMessage(CharSequence message) {
            messageView.setText(message);
        }

        /**
         * The icon calls the listener directly instead of cancel(), so the dialog stays open
         * unless the listener closes it; the listener set by createDeterminateProgressDialog does.
         */
        @Override
        public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
            super.setOnCancelListener(listener);
            cancelButton.setOnClickListener(v -> {
                listener.onCancel(DeterminateProgressDialog.this);
            });
        }

        @Override
        public void setProgress(int value) {
            // setMax is ignored, so the value is read against the progress bar's own maximum.
            progressBar.setProgress(value);
        }
    }

    /**
     * Feedback popup with an optional length-limited text field. Its send button either submits a
     * "sendFeedback" action with the typed message or follows a "goBack" link, and an optional
     * exit button only closes it.
     */
    public static class ValueBeanDialogFragment extends DialogFragment {

        private TextView dialogTitle;
        private TextView titleLbl;
        private Button btnSendFeedback;
        private TextView exitBtn;
        private EditText formMessage;
        private TextView maxCharLbl;

        /**
         * Read from the arguments in onCreate. The action and the link are resolved from it in
         * bindViews, and either may be null.
         */
        private ISirenEntity entity;
        private ISirenAction sendFeedbackAction;
        private ISirenLink goBackLink;

        private void bindViews(View view) {
            // binding the views and filling them from the entity properties
            dialogTitle = (TextView) view.findViewById(ViewIdRes.dialog_title);

            titleLbl = (TextView) view.findViewById(ViewIdRes.et_title);
            formMessage = (EditText) view.findViewById(ViewIdRes.form_message);
            maxCharLbl = (TextView) view.findViewById(ViewIdRes.max_char_lbl);

            btnSendFeedback = (Button) view.findViewById(ViewIdRes.send_feedback_btn);
            exitBtn = (TextView) view.findViewById(ViewIdRes.exit_btn);

            Map<String, String> propertiesAsMap = entity.getPropertiesAsMap();

            dialogTitle.setText(propertiesAsMap.get("title"));
            titleLbl.setText(propertiesAsMap.get("message"));

            // "maxCharacters" is a format pattern filled with "maxDigit". For example, "Max %s
            // characters" with "200" gives "Max 200 characters", and the field is limited to 200
            // characters. When the pattern is present, "maxDigit" must be a parseable integer.
            String maxDigits = propertiesAsMap.get("maxCharacters");

            if (!StringUtils.isBlank(maxDigits)) {
                formMessage.setVisibility(View.VISIBLE);
                maxCharLbl.setVisibility(View.VISIBLE);
                maxCharLbl.setText(String.format(maxDigits, propertiesAsMap.get("maxDigit")));
                formMessage.setHint(propertiesAsMap.get("formTextHint"));
                // Setting a new filter array replaces any filters the layout had on the field.
                formMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(propertiesAsMap.get("maxDigit")))});
            } else {
                formMessage.setVisibility(View.GONE);
                maxCharLbl.setVisibility(View.GONE);
            }

            sendFeedbackAction = SirenModelUtil.getActionByName(entity, "sendFeedback");
            goBackLink = SirenModelUtil.getLinkByName(entity, "goBack");

            btnSendFeedback.setText(propertiesAsMap.get("buttonContinueTitle"));
            // The action takes priority over the link. The dialog and the host's blocking dialog
            // are dismissed on every click, even when neither the action nor the link exists.
            btnSendFeedback.setOnClickListener(v -> {
                if (sendFeedbackAction != null) {
                    submitFeedback();
                } else if (goBackLink != null) {
                    followGoBackLink();
                }

                getDialog().dismiss();
                ((CommonBaseActivity) getActivity()).dismissBlockingDialog();
            });


            String buttonCancelTitle = propertiesAsMap.get("buttonCancelTitle");

            // Without a cancel title the exit button is hidden, and the send button becomes the
            // only way out, since touches outside do not cancel.
            if (!StringUtils.isBlank(buttonCancelTitle)) {
                exitBtn.setVisibility(View.VISIBLE);
                exitBtn.setText(buttonCancelTitle);
                exitBtn.setOnClickListener(v -> getDialog().dismiss());
            } else {
                exitBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Adds the typed text as "message" to the action's form values and sends them with
         * BYPASS_CACHE under the host's foreground navigation tag.
         */
        private void submitFeedback() {
            ActionFormHolder form = ActionFormFactory.create(sendFeedbackAction);
            form.put("message", formMessage.getText().toString());

            // The context itself is cast to the host activity, so this dialog has to be attached
            // to an GalrivexCommonBaseActivity.
            final GalrivexCommonBaseActivity host = (GalrivexCommonBaseActivity) getContext();
            final SimpleNavigationRequest snr = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(sendFeedbackAction)
                    .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                    .setKind(((CommonBaseActivity) getActivity()).getForegroundNavigationTag())
                    .setParameters(form.getValues())
                    .build();
            host.getSirenNavigator().navigate(snr);
        }

        /**
         * Follows the link with UPDATE_CACHE under the host's refresh tag and no parameters; any
         * CommonBaseActivity host works here.
         */
        private void followGoBackLink() {
            final CommonBaseActivity host = (CommonBaseActivity) getActivity();
            final INavigableEntity.Strategy cachePolicy = INavigableEntity.Strategy.UPDATE_CACHE;
            final SimpleNavigationRequest snr = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(goBackLink)
                    .setStrategy(cachePolicy).setKind(host.getRefreshTag())
                    .build();
            host.getSirenNavigator().navigate(snr);
        }

        static ValueBeanDialogFragment newInstance(ISirenEntity entity) {
            ValueBeanDialogFragment fragment = new ValueBeanDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SIREN_ENTITY", entity);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * The entity must be read here, before onCreateView calls bindViews. setStyle only takes
         * effect when it is called before the dialog is created, which is why it is in onCreate.
         */
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            entity = getArguments().getParcelable("SIREN_ENTITY");
            setStyle(STYLE_NO_FRAME, StyleIds.ValueBeanDialogStyle);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutIds.valuebean_popup_dialog, null);

            // getDialog is null when the fragment is not shown as a dialog, so the window setup is
            // skipped in that case. The feature request comes before the content is attached,
            // which Android requires.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getDialog().getWindow().setBackgroundDrawableResource(AppDrawables.popup_rounded_rect_white);
                getDialog().setCanceledOnTouchOutside(false);
            }

            bindViews(view);
            return view;
        }

    }

    /**
     * Injectable with no dependencies, so the DI container can create it directly.
     */
    @Inject
    public GalrivexDialogBuilder() {
    }

    /**
     * The three fragment factories only wrap the entity, plus the callback for the slide-up
     * dialog, in a new fragment; showing it is left to the caller.
     */
    @Override
    public DialogFragment createSlideUpDialog(ISirenEntity entity, DialogCallback callback) {
        return SlideUpGenericDialogFragment.newInstance(entity, callback);
    }

    @Override
    public DialogFragment createGenericAlertDialog(ISirenEntity entity) {
        return GenericAlertDialogFragment.newInstance(entity);
    }

    @Override
    public DialogFragment createValueBeanDialog(ISirenEntity entity) {
        return ValueBeanDialogFragment.newInstance(entity);
    }

    /**
     * Single-button alert. A null listener is replaced by one that just dismisses, so the button
     * always closes the dialog.
     */
    @Override
    public Dialog createAlertDialog(Context context, String title, String message, String positiveActionLabel, DialogInterface.OnClickListener positiveActionListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveActionListener != null) {
            builder.setPositiveButton(positiveActionLabel, positiveActionListener);
        } else {
            builder.setPositiveButton(positiveActionLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    /**
     * The title and message are ignored by IndeterminateProgressDialog. cancellable decides
     * whether the back key cancels, which then calls onCancelListener.
     */
    @Override
    public ProgressDialogHandle createIndeterminateProgressDialog(Context context, String title, String message, boolean cancellable, DialogInterface.OnCancelListener onCancelListener) {
        final IndeterminateProgressDialog dialog = new IndeterminateProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancellable);
        dialog.setOnCancelListener(onCancelListener);

        return dialog;
    }

    @Override
    public Dialog createConfirmDialog(Context context, String title, String message, String positiveActionLabel, String negativeActionLabel, DialogInterface.OnClickListener positiveActionListener, DialogInterface.OnClickListener negativeActionListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        // Titles longer than 20 characters are replaced by a custom 14sp bold black TextView with
        // 16/12 dp padding. For example, a 25-character title uses the custom view, while "Delete
        // item?" (12) keeps the default title.
        if (!StringUtils.isBlank(title) && title.length() > 20) {
            final TextView titleView = new TextView(context);
            titleView.setPadding(DeviceCapabilityUtils.dp(16), DeviceCapabilityUtils.dp(12), DeviceCapabilityUtils.dp(16), DeviceCapabilityUtils.dp(12));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setText(title);
            builder.setCustomTitle(titleView);
        }

        // Each button falls back to a plain dismiss when its listener is null, so both buttons
        // always close the dialog.
        if (positiveActionListener != null) {
            builder.setPositiveButton(positiveActionLabel, positiveActionListener);
        } else {
            builder.setPositiveButton(positiveActionLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if (negativeActionListener != null) {
            builder.setNegativeButton(negativeActionLabel, negativeActionListener);
        } else {
            builder.setNegativeButton(negativeActionLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public ProgressDialogHandle createDeterminateProgressDialog(Context context, String message, final DialogInterface.OnDismissListener onCloseListener) {
        // onCloseListener must not be null, because the cancel handler calls it unconditionally.
        final DeterminateProgressDialog dialog = new DeterminateProgressDialog(context);
        // A cancel from the icon closes the dialog and is passed on as a dismiss to the caller's
        // close listener, so the caller gets one callback for both cases.
        dialog.setOnCancelListener(d -> {
            dialog.dismiss();
            onCloseListener.onDismiss(d);
        });

        // The message is shown from the start; later updates go through setMessage on the returned
        // handle.
        dialog.setMessage(message);
        return dialog;
    }
}
