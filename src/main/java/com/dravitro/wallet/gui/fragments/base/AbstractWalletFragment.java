/*
 * Base fragment for wallet screens that keeps a local list of credit cards in step with the shared
 * instrument core and offers it to subclasses through the logic interface it implements itself. On
 * resume it registers a model listener and a broadcast receiver, rebuilds the list and starts a
 * server refresh; on pause it removes both. A loading state machine (IDLE, INITIALIZED, LOADING,
 * READY, ERROR) decides what getCreditCards returns and whether a requested jump to an instrument
 * runs at once or waits for the next status change. Subclasses draw the list in
 * onInstrumentDataSetChanged and onLoadingStatusChanged and do the real navigation in
 * performGotoInstrument, while card actions are dispatched from performInstrumentAction.
 */
package com.dravitro.wallet.gui.fragments.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.enums.HceCardStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.EditInstrumentActivity;
import com.dravitro.wallet.gui.activities.VerifyCardActivity;
import com.dravitro.wallet.gui.enums.MasterpassBrandStyle;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.interfaces.ContactlessPaymentWallet;
import com.dravitro.wallet.gui.logic.AbstractWalletLogicInterface;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own logic interface: getLogicInterface returns this, so the framework calls
 * back into the methods overridden here.
 */
@Deprecated
public abstract class AbstractWalletFragment<IView extends ViewInterface>
        extends FrameworkFragment<AbstractWalletLogicInterface, IView>
        implements AbstractWalletLogicInterface {
    /**
     * Argument keys read once in onCreate; COMPACT_MODE_KEY is also written back by
     * setCompactMode.
     */
    public static final String COMPACT_MODE_KEY = "compactMode";
    public static final String FLAGS_KEY = "flags";
    /**
     * Bit tested with hasFlag; when set, the model listener keeps only cards whose HCE status is
     * READY.
     */
    public static final int FLAG_ONLY_CONTACTLESS_CREDIT_CARDS = (1 << 0);
    public static final String HIDE_ACTIONS_KEY = "hideActions";
    /**
     * Credit cards are the only group, so "all" equals INSTRUMENT_CREDIT_CARD; the forward
     * reference compiles because both are constant expressions.
     */
    public static final int INSTRUMENT_ALL = (AbstractWalletFragment.INSTRUMENT_CREDIT_CARD);
    public static final String INSTRUMENT_CLICK_LISTENER_KEY = "instrumentClickListener";
    public static final int INSTRUMENT_CREDIT_CARD = (1 << 0);
    public static final String MANAGED_INSTRUMENT_GROUP_KEY = "managedInstrumentGroup";
    /**
     * Sentinel compared by identity in gotoInstrument and swapped for the default card once the
     * list is ready.
     */
    private static final Instrument DEFAULT_INSTRUMENT_PLACEHOLDER = new InstrumentPlaceholder();
    /**
     * Local copy rebuilt by the model listener; the receiver patches MDES info into its entries in
     * place.
     */
    protected final List<CreditCard> creditCards = new ArrayList<>();
    protected boolean isMasterpass;
    /**
     * True while a delete is waiting for authorization or the server, so onResume after the
     * authorization screen does not rebuild or reload the list.
     */
    protected boolean updatingInstruments;
    protected MasterpassBrandStyle masterpassBrandStyle;

    /**
     * Handles refresh broadcasts; only the HCE card entity is acted on.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an entity extra are ignored.
            String type = intent.getStringExtra("com.dravitro.ppt.extra.entity");
            if (type == null) {
                return;
            }

            switch (type) {
                case "com.dravitro.ppt.entity.card.hce": {
                    // A missing id reads as 0, and only positive ids are handled.
                    long id = intent.getLongExtra("com.dravitro.ppt.extra.id", 0);
                    if (id > 0) {
                        // If the change is a result of an API call, reload the list, otherwise the changes already
                        // has been applied on the Card object
                        if (intent.getBooleanExtra("com.dravitro.ppt.extra.from_server", false)) {
                            reloadCardList();
                        } else {
                            // Local-only change: copy the core's MDES info onto every local entry
                            // with the same id, then let subclasses redraw.
                            CreditCard creditCard = Sparkling18Core.coreManager.instrumentCore.getCreditCard(id);
                            if (creditCard != null) {
                                for (CreditCard card : creditCards) {
                                    if (card.getId() == creditCard.getId()) {
                                        card.setMdesInfo(creditCard.getMdesInfo());
                                    }
                                }
                            }
                            onCardHceStatusChanged(id);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Rebuilds creditCards from the core whenever the instrument model changes, whatever the
     * reason.
     */
    private final InstrumentCoreInterface.InstrumentModelListener instrumentModelListener = new InstrumentCoreInterface.InstrumentModelListener() {
        @Override
        public void onInstrumentModelChanged(InstrumentCoreInterface.InstrumentChangeReason changed) {

            // Update the list of locally available credit cards
            creditCards.clear();
            if (hasFlag(FLAG_ONLY_CONTACTLESS_CREDIT_CARDS)) {
                for (CreditCard card : Sparkling18Core.coreManager.instrumentCore.getCreditCards()) {
                    if (card.getHceStatus() == HceCardStatus.READY) {
                        creditCards.add(card);
                    }
                }
            } else {
                creditCards.addAll(Sparkling18Core.coreManager.instrumentCore.getCreditCards());
            }

            // After the redraw, the first model change moves IDLE to INITIALIZED, which is what
            // lets reloadCardList send requests.
            onInstrumentDataSetChanged(Sparkling18Core.coreManager.instrumentCore.isCardLoaded());
            if (loadingStatus == LoadingStatus.IDLE) {
                setLoadingStatus(LoadingStatus.INITIALIZED);
            }
        }
    };
    private boolean compactMode;
    private int flags;
    private boolean hideItemActions;
    private int managedInstrumentGroups;
    private Instrument pendingPreselectedInstrument;
    private OnGotoInstrumentListener onGotoPendingPreselectedInstrumentListener;
    private OnInstrumentClickListener onInstrumentClickListener;
    private LoadingStatus loadingStatus;

    /**
     * Starting in IDLE blocks refreshes until the model listener has run once.
     */
    public AbstractWalletFragment(String name) {
        setName(name);
        loadingStatus = LoadingStatus.IDLE;
    }

    private void reloadCardList() {
        reloadCardList(null);
    }

    /**
     * In IDLE nothing is requested and the listener is told false. onResume runs the model
     * listener first, so on the first resume the status is already INITIALIZED here.
     */
    private void reloadCardList(OnRefreshCompleteListener listener) {
        if (loadingStatus == LoadingStatus.IDLE) {
            if (listener != null) {
                listener.onRefreshCompleted(false);
            }
            return;
        }

        // If the core already has cards the status jumps to READY, so cached cards stay visible
        // during the refresh; otherwise it shows LOADING.
        final boolean isLoading = !Sparkling18Core.coreManager.instrumentCore.isCardLoaded();
        setLoadingStatus(isLoading ? LoadingStatus.LOADING : LoadingStatus.READY);
        Sparkling18Core.coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
            @Override
            public void success(ResponseCardList response) {
                setLoadingStatus(LoadingStatus.READY);
                if (listener != null) {
                    listener.onRefreshCompleted(true);
                }
            }

            @Override
            public void failure(ErrorCode error, String errorMessage) {
                // ERROR is set only when nothing was loaded; with cached cards a failed refresh
                // leaves the status at READY.
                if (isLoading) {
                    setLoadingStatus(LoadingStatus.ERROR);
                }
                if (listener != null) {
                    listener.onRefreshCompleted(false);
                }
            }
        });
    }

    /**
     * Nothing happens unless the value changes, so subclasses and the pending goto react only to
     * transitions.
     */
    private void setLoadingStatus(LoadingStatus loadingStatus) {
        if (this.loadingStatus != loadingStatus) {
            this.loadingStatus = loadingStatus;
            onLoadingStatusChanged(loadingStatus);
            onInstrumentDataSetChanged(Sparkling18Core.coreManager.instrumentCore.isCardLoaded());

            // Retry the stored goto; gotoInstrument runs it only if the new status is READY, and
            // otherwise stores it again without failing it.
            if (pendingPreselectedInstrument != null) {
                gotoInstrument(pendingPreselectedInstrument, onGotoPendingPreselectedInstrumentListener);
            }
        }
    }

    /**
     * Deletion runs only after AuthorizationFragment returns a code through the listener;
     * cancelling just clears updatingInstruments.
     */
    protected void deleteCreditCard(final CreditCard creditCard) {
        updatingInstruments = true;

        DataBundle params = new DataBundle();
        params.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                long id = creditCard.getId();
                // The validation hash is read fresh from the core's copy of the card, looked up by
                // id.
                String hash = Sparkling18Core.coreManager.instrumentCore.getCreditCard(id).getValidation();

                Sparkling18Core.coreManager.instrumentCore.deleteCreditCard(
                        id,
                        authorizationCode,
                        hash,
                        new Callback<ResponseCancelCreditCard>() {
                            @Override
                            public void success(ResponseCancelCreditCard responseObject) {
                                // Both outcomes clear the flag; the toast is shown only while the
                                // fragment still has a context.
                                updatingInstruments = false;
                                Context context = getContext();
                                if (context != null) {
                                    Toast.makeText(context, "Carta rimossa con successo", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(ErrorCode error, String errorMessage) {
                                updatingInstruments = false;
                                Context context = getContext();
                                if (context != null) {
                                    Toast.makeText(context, "Errore nel rimuovere la carta", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }

            @Override
            public void onCancel() {
                updatingInstruments = false;
            }
        });

        // The listener travels in the DataBundle under the "listener" key.
        navigationController.push(AuthorizationFragment.class, params);
    }

    /**
     * Returns null unless the status is READY and the credit card group is managed; for example,
     * while LOADING the result is null even if cards are present.
     */
    @Override
    public List<CreditCard> getCreditCards() {
        List<CreditCard> creditCards = this.creditCards;

        // The customization key defaults to true, so unless it is turned off only verified cards
        // are returned, in a new list that leaves the local list untouched.
        if (Sparkling18.get().getCustomizationBundle().getBoolean("wallet_hide_non_verified_credit_cards", true)) {
            List<CreditCard> visibleCreditCards = new ArrayList<>();
            for (CreditCard card : creditCards) {
                // A null verification flag counts as not verified.
                if (Boolean.TRUE.equals(card.getIsVerified())) {
                    visibleCreditCards.add(card);
                }
            }
            creditCards = visibleCreditCards;
        }

        return (loadingStatus != LoadingStatus.READY || !hasInstrumentGroups(INSTRUMENT_CREDIT_CARD)) ? null : creditCards;

    }

    public final int getManagedInstrumentGroups() {
        return managedInstrumentGroups;
    }

    public OnInstrumentClickListener getOnInstrumentClickListener() {
        return onInstrumentClickListener;
    }

    public void setOnInstrumentClickListener(OnInstrumentClickListener listener) {
        onInstrumentClickListener = listener;
    }

    public int getSelectedInstrumentGroups() {
        return managedInstrumentGroups;
    }

    /**
     * Goes to whichever card the core marks as default, possibly after loading finishes.
     */
    public final void gotoDefaultInstrument() {
        gotoInstrument(DEFAULT_INSTRUMENT_PLACEHOLDER);
    }

    public final void gotoDefaultInstrument(OnGotoInstrumentListener onGotoLoadedInstrumentListener) {
        gotoInstrument(DEFAULT_INSTRUMENT_PLACEHOLDER, onGotoLoadedInstrumentListener);
    }

    public final void gotoInstrument(Instrument instrument) {
        gotoInstrument(instrument, null);
    }

    /**
     * When not READY the request is stored, replacing any earlier one, and retried on each status
     * change. When READY, a default placeholder is resolved and performGotoInstrument decides
     * success or failure. A null instrument is ignored and leaves any pending request in place.
     */
    public final void gotoInstrument(Instrument instrument, OnGotoInstrumentListener onGotoLoadedInstrumentListener) {
        if (instrument == null) {
            return;
        }
        // Fail and reset the pending preselected instrument if any
        if (pendingPreselectedInstrument != null
                && (instrument != pendingPreselectedInstrument
                || onGotoLoadedInstrumentListener != onGotoPendingPreselectedInstrumentListener)
                && onGotoPendingPreselectedInstrumentListener != null) {
            // A repeated call with the same instrument and listener, as setLoadingStatus makes,
            // does not fail the pending request.
            onGotoPendingPreselectedInstrumentListener.onFailed(pendingPreselectedInstrument);
        }
        pendingPreselectedInstrument = null;
        onGotoPendingPreselectedInstrumentListener = null;
        if (loadingStatus != LoadingStatus.READY) {
            pendingPreselectedInstrument = instrument;
            onGotoPendingPreselectedInstrumentListener = onGotoLoadedInstrumentListener;
            return;
        }

        // If several cards are marked default, the last one in list order wins.
        if (instrument == DEFAULT_INSTRUMENT_PLACEHOLDER) {
            for (CreditCard creditCard : creditCards) {
                if (creditCard.isDefault()) {
                    instrument = creditCard;
                }
            }
        }

        // No default card: return without calling either listener method.
        if (instrument == DEFAULT_INSTRUMENT_PLACEHOLDER) {
            return;
        }

        if (performGotoInstrument(instrument)) {
            if (onGotoLoadedInstrumentListener != null) {
                onGotoLoadedInstrumentListener.onSuccess(instrument);
            }
        } else {
            if (onGotoLoadedInstrumentListener != null) {
                onGotoLoadedInstrumentListener.onFailed(instrument);
            }
        }
    }

    /**
     * Every bit of flag must be set; hasFlag(0) is always true.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * ORs the groups and requires all of them to be managed; with managed groups 1,
     * hasInstrumentGroups(1) is true, and with no arguments the mask is 0 and the result is true.
     */
    public final boolean hasInstrumentGroups(int... groups) {
        int instrumentGroups = 0;
        for (int group : groups) {
            instrumentGroups |= group;
        }
        return (managedInstrumentGroups & instrumentGroups) == instrumentGroups;
    }

    @Override
    public boolean hideItemActions() {
        return hideItemActions;
    }

    @Override
    public boolean isCompactMode() {
        return compactMode;
    }

    /**
     * Default reactions just redraw; subclasses may override them.
     */
    protected void onCardHceStatusChanged(long id) {
        onInstrumentDataSetChanged(Sparkling18Core.coreManager.instrumentCore.isCardLoaded());
    }

    protected void onCompactModeChanged() {
        onInstrumentDataSetChanged(Sparkling18Core.coreManager.instrumentCore.isCardLoaded());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click listener is passed as an object in the framework's data bundle, so it is only
        // there when the caller put one in.
        onInstrumentClickListener = (OnInstrumentClickListener) data.get(INSTRUMENT_CLICK_LISTENER_KEY, null);
        hideItemActions = data.getBoolean(HIDE_ACTIONS_KEY, false);
        // Defaults to managing every group.
        managedInstrumentGroups = data.getInteger(MANAGED_INSTRUMENT_GROUP_KEY, INSTRUMENT_ALL);
        flags = data.getInteger(FLAGS_KEY, 0);
        compactMode = data.getBoolean(COMPACT_MODE_KEY, false);

        DataBundle customizationBundle = Sparkling18.get().getCustomizationBundle();
        // Branding defaults to on; when off, masterpassBrandStyle stays null.
        isMasterpass = (Boolean) customizationBundle.get("generic_masterpass_branded", true);
        if (isMasterpass) {
            masterpassBrandStyle = (MasterpassBrandStyle) customizationBundle.get("generic_masterpass_brand_style", MasterpassBrandStyle.LightContent);
        }
    }

    protected void onDeviceHceStatusChanged(boolean hceEnabled) {
        onInstrumentDataSetChanged(Sparkling18Core.coreManager.instrumentCore.isCardLoaded());
    }

    /**
     * Called on every model change, status transition and redraw request; modelLoaded is the
     * core's own loaded flag.
     */
    protected abstract void onInstrumentDataSetChanged(boolean modelLoaded);

    protected abstract void onLoadingStatusChanged(LoadingStatus loadingStatus);

    @Override
    public void onPause() {
        // Undoes the two registrations made in onResume.
        Sparkling18Core.coreManager.instrumentCore.removeListener(instrumentModelListener);
        getContext().unregisterReceiver(messageReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is added before the manual call, so changes during the reload are not
        // missed.
        Sparkling18Core.coreManager.instrumentCore.addListener(instrumentModelListener);
        // Skipped while a delete is in progress so the list is not rebuilt under it.
        if (!updatingInstruments) {
            instrumentModelListener.onInstrumentModelChanged(InstrumentCoreInterface.InstrumentChangeReason.INSTRUMENT_LIST_UPDATED);
            reloadCardList();
        }

        // Registered as not exported, so only broadcasts from within the app reach the receiver.
        getContext().registerReceiver(messageReceiver,
                new IntentFilter("com.dravitro.ppt.intent.refresh"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns whether navigation happened; this picks onSuccess or onFailed for the goto listener.
     */
    protected abstract boolean performGotoInstrument(Instrument instrument);

    /**
     * Does nothing unless the host activity implements ContactlessPaymentWallet and is in
     * contactless payment mode.
     */
    protected void payContactless(CreditCard creditCard) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof ContactlessPaymentWallet) {
            ContactlessPaymentWallet contactlessPaymentWallet = (ContactlessPaymentWallet) activity;
            if (contactlessPaymentWallet.isInContactlessPaymentMode()) {
                contactlessPaymentWallet.payContactless(creditCard);
            }
        }

    }

    /**
     * Action codes: 0 and 1 click, 2 delete, 3 verify, 4 set default, 5 pay contactless. Codes 2
     * to 5 apply only to credit cards, and other codes are ignored.
     */
    @Override
    public void performInstrumentAction(Instrument instrument, int action) {
        switch (action) {
            case 0:
                performInstrumentClick(instrument, action);
                break;

            case 1:
                performInstrumentClick(instrument, action);
                break;

            case 3:
                if (instrument instanceof CreditCard) {
                    verifyCard((CreditCard) instrument);
                }
                break;

            case 4:
                if (instrument instanceof CreditCard) {
                    selectDefaultCreditCard((CreditCard) instrument);
                }
                break;

            case 2:
                if (instrument instanceof CreditCard) {
                    deleteCreditCard((CreditCard) instrument);
                }
                break;

            case 5:
                if (instrument instanceof CreditCard) {
                    payContactless((CreditCard) instrument);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A listener returning true consumes the click; with no listener, or a false return, the
     * detail screen opens.
     */
    public final void performInstrumentClick(Instrument instrument, int action) {
        if (onInstrumentClickListener == null || !onInstrumentClickListener.onInstrumentClick(instrument, action)) {
            showDetailInstrument(instrument);
        }
    }

    /**
     * Before the first model change the status is IDLE and the listener gets false at once.
     */
    @Override
    public void refresh(OnRefreshCompleteListener onRefreshCompleteListener) {
        reloadCardList(onRefreshCompleteListener);
    }

    protected void selectDefaultCreditCard(CreditCard creditCard) {
        Sparkling18Core.coreManager.instrumentCore.setDefaultCreditCard(creditCard);
    }

    /**
     * The new value is also put into the argument Bundle under COMPACT_MODE_KEY, the key onCreate
     * reads, and subclasses are asked to redraw.
     */
    public void setCompactMode(boolean compactMode) {
        if (this.compactMode != compactMode) {
            this.compactMode = compactMode;

            Bundle data = getArguments();
            if (data != null) {
                data.putBoolean(COMPACT_MODE_KEY, compactMode);
            }

            onCompactModeChanged();
        }
    }

    protected void setManagedInstrumentGroups(int managedInstrumentGroups) {
        this.managedInstrumentGroups = managedInstrumentGroups;
    }

    /**
     * Sends an analytics action, then opens EditInstrumentActivity with the instrument as an
     * extra.
     */
    protected void showDetailInstrument(Instrument instrument) {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ShowCreditCardDetail", "Wallet", "Clicked on a credit card inside the list");

        Intent intent = new Intent(getActivity(), EditInstrumentActivity.class);
        intent.putExtra("com.dravitro.ppt.gui.activities.instrument", instrument);
        startActivity(intent);
    }

    /**
     * Asks for confirmation in a custom dialog; proceeding opens VerifyCardActivity with the card,
     * and cancelling only dismisses.
     */
    protected void verifyCard(final CreditCard creditCard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View messages = inflater.inflate(R.layout.dialog_confirm, null);

        if (messages != null) {
            ((TextView) messages.findViewById(R.id.text_title))
                    .setText(getContext().getResources().getString(R.string.dlg_title_warning));

            ((TextView) messages.findViewById(R.id.text_message))
                    .setText(getContext().getResources().getString(R.string.dlg_title_verify_card));

            builder.setView(messages);

            // The dialog is created before the button listeners so they can dismiss it.
            final AlertDialog dialog = builder.create();

            Button ok = messages.findViewById(R.id.button_ok);
            ok.setText(R.string.btn_proceed);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Intent intent = new Intent(getContext(), VerifyCardActivity.class);
                    intent.putExtra("com.dravitro.ppt.gui.activities.instrument", creditCard);
                    getActivity().startActivity(intent);
                }
            });
            Button cancel = messages.findViewById(R.id.button_cancel);
            cancel.setText(R.string.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected AbstractWalletLogicInterface getLogicInterface() {
        return this;
    }

    /**
     * This base class always reports HCE as inactive.
     */
    @Override
    public boolean isHceActive() {
        return false;
    }

    /**
     * IDLE until the first model change, then INITIALIZED; LOADING or READY during refreshes,
     * ERROR only after a failed refresh with nothing loaded.
     */
    public enum LoadingStatus {
        IDLE, INITIALIZED, LOADING, READY, ERROR
    }

    public interface OnGotoInstrumentListener {
        void onFailed(Instrument instrument);

        void onSuccess(Instrument instrument);
    }

    /**
     * Returning true stops the default detail screen from opening.
     */
    public interface OnInstrumentClickListener {
        boolean onInstrumentClick(Instrument instrument, int action);
    }

    public interface OnRefreshCompleteListener {
        void onRefreshCompleted(boolean success);
    }

    /**
     * Identity sentinel only, built with id 0 and null fields, never added to any list.
     */
    private static class InstrumentPlaceholder extends Instrument {
        public InstrumentPlaceholder() {
            super(0, null, null);
        }

        @Override
        public String getIssuerName() {
            return null;
        }

        @Override
        public String getTypeName() {
            return null;
        }
    }
}
