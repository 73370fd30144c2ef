/*
 * Shows a screen where the user types a token, with an error line and a resend-SMS message, and
 * connects it to the shared binding holder. createContentView inflates the layout, binds the views
 * and registers the submit callback. onEntityLoaded reads the resendMessage property and resets
 * the input state. onResume registers the list factory, the resendSMS link handler and the
 * deleteInputError listener, and onPause unsubscribes that listener. The listener lives across
 * resume cycles and is dropped in onDestroyView along with the view bindings, so a new view gets a
 * new listener.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.TokenEntryEditText;
import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.binding.callback.TokenSubmitCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.ui.binder.LinkHandler;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import javax.inject.Inject;

public class TokenActivationFragment extends GalrivexDataBindingFragment {

    /**
     * Set by ButterKnife.bind in createContentView and set back to null by unbind in
     * onDestroyView, so these views are usable only between those two calls.
     */
    @BindView(R.id.activation_editable_text)
    TokenEntryEditText inputToken;

    @BindView(R.id.activation_editable_text_error)
    TextView inputTokenErrorMessage;

    @BindView(R.id.resend_sms_message)
    TextView resendSmsMessageTextView;

    @Inject
    protected StyleSheet styleSheet;

    @Inject
    protected DialogBuilder dialogBuilder;

    @Inject
    protected AccessibilityDictionary accessibility;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls the three view
     * fields above.
     */
    private Unbinder binding;
    /**
     * Holds null until the first onEntityLoaded copies the entity's resendMessage property into
     * it.
     */
    private String resendMessage;

    /**
     * Created lazily on the first resume of a view and set to null in onDestroyView, so each new
     * view builds a listener around its own input field.
     */
    private DeleteErrorListener deleteInputErrorListener;

    /**
     * Passes the CONDITIONAL_USE_CACHE strategy and the value 4 to FragmentFactory, which decides
     * how they are used.
     */
    public static class TokenActivationFactory extends FragmentFactory<TokenActivationFragment> {

        public TokenActivationFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 4);
        }

        @Override
        protected TokenActivationFragment createFragment() {
            return new TokenActivationFragment();
        }
    }

    /**
     * Builds the same fragment with the same arguments as TokenActivationFactory.
     */
    public static class TokenActivationFactoryBackup extends FragmentFactory<TokenActivationFragment> {

        public TokenActivationFactoryBackup() {
            super(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 4);
        }

        @Override
        protected TokenActivationFragment createFragment() {
            return new TokenActivationFragment();
        }
    }

    /**
     * Builds the same fragment with the same arguments as TokenActivationFactory.
     */
    public static class TokenActivationFactoryAlternate extends FragmentFactory<TokenActivationFragment> {

        public TokenActivationFactoryAlternate() {
            super(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 4);
        }

        @Override
        protected TokenActivationFragment createFragment() {
            return new TokenActivationFragment();
        }
    }

    /**
     * Registers a TokenSubmitCallback under the key read from the input. When no key is returned,
     * nothing is bound.
     */
    private void submitToken() {
        String token = TextInputKeys.getKey(inputToken);
        if (token != null) {
            getBindingHolder().register(token, new TokenSubmitCallback(inputToken, inputTokenErrorMessage));
        }
    }

    /**
     * Hides any earlier error, puts the stored resend message into its text view and sets the
     * keyboard action to Done.
     */
    private void resetInputState(ISirenEntity entity) {

        inputTokenErrorMessage.setVisibility(View.GONE);

        resendSmsMessageTextView.setText(resendMessage);
        inputToken.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Called on every onResume. The listener is built once per view and reused, so onPause unregisters the
     * same instance that was registered.
     */
    protected void registerInputListeners() {

        getBindingHolder().getComponentRegistry().register("list", new ListItemFactory());
        // Links under the resendSMS key are bound by ResendSmsLinkHandler, which follows them with
        // BYPASS_CACHE.
        getBindingHolder().register("resendSMS", new ResendSmsLinkHandler());

        if (deleteInputErrorListener == null) {
            deleteInputErrorListener = new DeleteErrorListener(getGalrivexActivity(), dialogBuilder, inputToken);
        }
        // Subscribes with the deleteInputError key and a null second argument; onPause
        // unsubscribes with the same key, null and instance, so the two calls match.
        getGalrivexActivity().updateComponent("deleteInputError", null, deleteInputErrorListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_token_activation, group, false);
        binding = ButterKnife.bind(this, view);
        // This must come after ButterKnife.bind, because TokenSubmitCallback takes the bound input and
        // error views, which are null before binding.
        submitToken();

        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity entity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(entity, sirenEntity);
        // Must be read before resetInputState, because that method shows resendMessage in the
        // resend text view.
        resendMessage = SirenModelUtil.getProperty("resendMessage", sirenEntity);
        resetInputState(sirenEntity);
    }

    @Override
    protected void onToolbarAvailable() {
        // In portrait the toolbar menu is emptied; in landscape its items stay.
        if (!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }
        // The title comes from the title property in the binding holder; if none is found, an
        // empty title is set.
        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(titleProperty != null ? titleProperty.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, and a second call throws IllegalStateException, so it must
        // run once for each createContentView.
        binding.unbind();
        deleteInputErrorListener = null;
    }

    @Override
    public void onPause() {
        // Null until the first onResume. This pairs with registerInputListeners in onResume, so the
        // event reaches this fragment only while it is resumed.
        if (deleteInputErrorListener != null) {
            getGalrivexActivity().unsubscribeComponent("deleteInputError", null, deleteInputErrorListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerInputListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Announces the dictionary's enterCode text to accessibility services once the view
        // exists.
        AccessibilityHelper.sendAnnouncement(getContext(), accessibility.getDictionary().getText("enterCode"));
    }

    /**
     * Handles the resendSMS link: a click follows it with BYPASS_CACHE, and its label is shown
     * underlined.
     */
    private class ResendSmsLinkHandler extends LinkHandler {

        @Override
        protected void bindLink(BindingHolder holder, View layout, ISirenLink link) {
            // The holder's context is cast to CommonBaseActivity, so the holder must be hosted by
            // one or a ClassCastException is thrown.
            setLinkAction(layout, new LinkClickListener((CommonBaseActivity) holder.getContext(), link, INavigableEntity.Strategy.BYPASS_CACHE));
        }

        @Override
        protected void bindLabel(TextView textView, String label) {

            // Shows the resend label underlined, like a link
            if (label != null && !label.isEmpty()) {
                // A null or empty label leaves the text view as it was.
                SpannableString spannableString = new SpannableString(label);
                // The span covers the whole label, so a six-character label is underlined from
                // index 0 to 6.
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                textView.setText(spannableString);
            }
        }
    }
}
