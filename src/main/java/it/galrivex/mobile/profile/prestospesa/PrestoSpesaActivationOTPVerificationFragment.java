/*
 * Shows the one-time-code entry screen for PrestoSpesa activation and wires its bound elements to
 * handlers. The layout is inflated first and the token field, error text, resend message and
 * button are cached. Then each onResume registers the list factory, the resend link binder and a
 * token submit callback built on those cached views. onPause unsubscribes the input-error handler
 * that onResume subscribed. When an entity loads, its "resendMessage" property fills the resend
 * text and hides any earlier error. A nested factory builds the fragment with a conditional
 * cache-update strategy.
 */
package it.galrivex.mobile.profile.prestospesa;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.TokenEntryEditText;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.tracking.AnalyticsTracker;
import it.galrivex.mobile.commonassets.ui.binder.LinkHandler;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.binding.callback.TokenSubmitCallback;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.storeservices.payment.fragment.DeleteErrorListener;
import it.galrivex.mobile.R;

import javax.inject.Inject;

public class PrestoSpesaActivationOTPVerificationFragment extends GalrivexDataBindingFragment {

    private TokenEntryEditText tokenEntry;
    private TextView errorText;
    private TextView resendMessageText;
    private Button verifyButton;
    /**
     * Created once and then reused on every resume, so onPause unsubscribes the same instance that
     * updateComponent subscribed.
     */
    private DeleteErrorListener inputErrorHandler;
    @Inject protected DialogBuilder dialogBuilder;

    /**
     * Runs on every onResume, after createContentView has set tokenEntry and errorText. The submit
     * callback is built from those views, so calling this before inflation would hand it null
     * fields.
     */
    protected void registerHandlers() {
        getBindingHolder().getComponentRegistry().register("list", new ListItemFactory());
        getBindingHolder().register("resendSMS",new ResendSmsLinkBinder());
        final TokenSubmitCallback sendTokenBundleModel = new TokenSubmitCallback(tokenEntry, errorText);
        getBindingHolder().register("sendToken", sendTokenBundleModel);
        if (inputErrorHandler == null) {
            inputErrorHandler = new DeleteErrorListener(getGalrivexActivity(),
                    dialogBuilder,
                    tokenEntry);
        }
        // Subscribes the handler under the "deleteInputError" key with a null subtag; onPause
        // removes it with the same key and subtag.
        getGalrivexActivity().updateComponent("deleteInputError", null, inputErrorHandler);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_prestospesa_otp_verification, container, false);
        tokenEntry = (TokenEntryEditText)view.findViewById(R.id.activation_editable_text);
        errorText = (TextView)view.findViewById(R.id.activation_editable_text_error);
        verifyButton = (Button)view.findViewById(R.id.verify_btn_next);
        resendMessageText = (TextView)view.findViewById(R.id.resend_sms_message);
        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.onEntityLoaded(navigableEntity, entity);
        showResendMessage(entity);

    }

    /**
     * Hides the error text on every load, even when no message is present. A non-blank message
     * replaces the resend text and sets the keyboard action to Done. A blank or missing one leaves
     * both the old text and the IME options unchanged.
     */
    private void showResendMessage(ISirenEntity sirenEntity) {
        final String resendMessage = SirenModelUtil.getProperty("resendMessage", sirenEntity);
        errorText.setVisibility(View.GONE);
        if (!StringUtils.isBlank(resendMessage) ) {
            resendMessageText.setText(resendMessage);
            tokenEntry.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Binds the resend-SMS link. Each click first sends an analytics event whose label is the
     * "resendSMSNotification" text from the accessibility dictionary, then follows the link.
     */
    private static class ResendSmsLinkBinder extends LinkHandler {

        @Override
        protected void bindLink(BindingHolder bindingHolder, View view, ISirenLink link) {
            // Bypasses the cache so that each resend issues a fresh request and never reuses a
            // stored response. The binding context is cast to CommonBaseActivity.
            final View.OnClickListener onClickListener = new LinkClickListener((CommonBaseActivity) bindingHolder.getContext(), link, INavigableEntity.Strategy.BYPASS_CACHE);

            setLinkAction(view, clickedView -> {
                AccessibilityDictionary accessibility = ComponentProvider.ServiceLocator.from(bindingHolder.getContext()).get(AccessibilityDictionary.class);
                AnalyticsTracker.track(bindingHolder.getContext(), accessibility.getDictionary().getText("resendSMSNotification"));
                onClickListener.onClick(view);
            });
        }

        /**
         * Underlines the whole label, from index 0 to its length. A null or empty text leaves the
         * view untouched, so any earlier text stays shown.
         */
        @Override
        protected void bindLabel(TextView view, String text) {
            if(text != null && !text.isEmpty()) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                view.setText(spannableString);
            }
        }
    }

    @Override
    public void onPause() {
        if (inputErrorHandler != null) {
            getGalrivexActivity().unsubscribeComponent("deleteInputError", null, inputErrorHandler);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerHandlers();
    }

    @Override
    protected void onToolbarAvailable() {
        if(!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }
        final ISirenProperty prop = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(prop != null ? prop.getValue() : "");
        configureBackButton();
    }

    public static class ScreenFactory extends FragmentFactory<PrestoSpesaActivationOTPVerificationFragment> {

        public ScreenFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PrestoSpesaActivationOTPVerificationFragment createFragment() {
            return new PrestoSpesaActivationOTPVerificationFragment();
        }
    }
}
