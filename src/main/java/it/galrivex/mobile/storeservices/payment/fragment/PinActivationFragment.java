/*
 * Collects an activation PIN in a TokenEntryEditText that has an error text view below it. Views
 * are bound in createContentView and unbound in onDestroyView. On each resume the fragment
 * subscribes a "deleteInputError" listener with the activity and, if accessibility is on,
 * schedules a spoken prompt for 1.5 seconds later. onPause cancels the pending prompt and
 * unsubscribes the listener, so resume and pause must stay paired. Each time an entity loads, the
 * error text is hidden and the keyboard action is reset to Done.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.callback.TokenSubmitCallback;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import javax.inject.Inject;

public class PinActivationFragment extends GalrivexDataBindingFragment {

    /**
     * Filled by ButterKnife.bind in createContentView and set back to null by unbind in
     * onDestroyView, so these are usable only while the view exists.
     */
    @BindView(R.id.activation_editable_text) TokenEntryEditText inputToken;
    @BindView(R.id.activation_editable_text_error) TextView inputTokenErrorMessage;
    @Inject AccessibilityDictionary accessibility;
    @Inject protected DialogBuilder dialogBuilder;
    @Inject
    protected StyleSheet styleSheet;
    private Unbinder unbinder;
    private DeleteErrorListener deleteErrorListener;
    /**
     * Bound to the main looper, so the delayed announcement runs on the UI thread; onPause removes
     * every message it holds.
     */
    private final Handler announceHandler = new Handler(Looper.getMainLooper());

    private void submitToken() {
        // Reads the key text from the input; nothing is registered when it is null.
        String tokenText = TextInputKeys.getKey(inputToken);
        if (tokenText != null) {
            // The text itself becomes the registration key, mapped to a callback that holds both
            // the input field and its error view.
            getBindingHolder().register(tokenText, new TokenSubmitCallback(inputToken, inputTokenErrorMessage));
        }
    }

    private void resetInputError(ISirenEntity entity) {
        // Hiding the error and setting IME_ACTION_DONE makes the keyboard's action button show
        // Done again after a previous error.
        inputTokenErrorMessage.setVisibility(View.GONE);
        inputToken.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The listener is created once per view and reused. It is registered on every resume and
     * removed in onPause, so at most one registration is active.
     */
    protected void registerDeleteErrorListener() {
        BindingHolder holder = getBindingHolder();
        ComponentRegistry registry = holder.getComponentRegistry();
        // Also registers ListItemFactory under "list" on each resume, before the listener is
        // subscribed.
        registry.register("list", new ListItemFactory());
        // The instance is kept so that onPause can pass the same object to unsubscribeComponent.
        if(deleteErrorListener == null) {
            deleteErrorListener = new DeleteErrorListener(getGalrivexActivity(), dialogBuilder, inputToken);
        }
        getGalrivexActivity().updateComponent("deleteInputError", null, deleteErrorListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_activation, container, false);
        // Binding must come before submitToken, which reads inputToken.
        unbinder = ButterKnife.bind(this, view);
        submitToken();
        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity boundEntity, ISirenEntity entity) {
        super.onEntityLoaded(boundEntity, entity);
        // Runs after the base handling, so the reset applies to the freshly loaded entity.
        resetInputError(entity);
    }

    @Override protected void onToolbarAvailable() {
        // In landscape the existing menu items are left in place.
        if (!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }
        // A missing title property gives an empty title.
        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(title != null ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls both view fields. Dropping the listener makes the next view build a new one
        // around its own inputToken.
        unbinder.unbind();
        deleteErrorListener = null;
    }

    @Override
    public void onPause() {
        // A null token removes all pending callbacks, including a not-yet-run accessibility
        // announcement.
        announceHandler.removeCallbacksAndMessages(null);
        // Unsubscribes only when a listener exists; it is null after onDestroyView or if resume
        // never registered it.
        if(deleteErrorListener != null) {
            getGalrivexActivity().unsubscribeComponent("deleteInputError", null, deleteErrorListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDeleteErrorListener();
        // The prompt is only scheduled when accessibility is enabled, and its text is looked up
        // under "fidatyInsertPin" when it runs, 1500 ms after resume.
        if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                announceHandler.postDelayed(() -> {
                    String text = accessibility.getDictionary().getText("fidatyInsertPin");
                    AccessibilityHelper.sendAnnouncement(getContext(), text);
                }, 1500);
        }
    }

    public static class PinActivationFactory extends FragmentFactory<PinActivationFragment> {
        public PinActivationFactory() {
            // Same strategy and value as the phone activation factories.
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PinActivationFragment createFragment() {
            return new PinActivationFragment();
        }
    }
}
