/*
 * Keeps the locally stored credit cards in step with the server. Each server operation goes
 * through APIExecutor with a wrapping callback. Only on success does that callback write to
 * DbAdapter, tell the registered listeners what changed and then forward to the caller's callback;
 * on failure, local data is left alone. A card list refresh asks for changes since the stored
 * update timestamp, deletes removed cards, inserts returned ones, dispatches events through
 * EventManager, stores the new timestamp and starts a background logo download. That download
 * writes the cards again only if cardChangeCount has not moved since it started.
 */
package com.dravitro.wallet.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew;
import com.dravitro.wallet.api.messages.requests.CancelCreditCardNew;
import com.dravitro.wallet.api.messages.requests.GetCardList;
import com.dravitro.wallet.api.messages.requests.GetCardListNew;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;
import com.dravitro.wallet.api.messages.requests.UpdateCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard;
import com.dravitro.wallet.api.v01.GetCardListApiCall;
import com.dravitro.wallet.api.v02.AddCreditCardApiCall;
import com.dravitro.wallet.api.v02.CancelCreditCardNewApiCall;
import com.dravitro.wallet.api.v02.GetCardListNewApiCall;
import com.dravitro.wallet.api.v02.SetDefaultUserCreditCardApiCall;
import com.dravitro.wallet.api.v02.UpdateCreditCardApiCall;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.domain.enums.HceCardStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampCardListPreference;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The two saveCreditCard overloads that take an Activity throw a RuntimeException here; only the
 * overload without one sends a request.
 */
public class BaseInstrumentCore implements InstrumentCoreInterface {
    private static final String LOG_TAG = "BaseInstrumentCore";

    /**
     * Plain ArrayList: add does not check for duplicates, so a listener added twice is notified
     * twice, and removeListener drops just one occurrence.
     */
    protected final ArrayList<InstrumentModelListener> listeners;
    protected Context context;
    protected DbAdapter dbAdapter;
    protected APIExecutor apiExecutor;
    protected PreferencesManager preferencesManager;
    protected EventManager eventManager;
    /**
     * Counts local card changes. Updates, default changes, deletions and each refresh raise it;
     * inserts and added cards do not. LoadCreditCardTask takes a snapshot of it so it can detect
     * changes made while logos download.
     */
    private int cardChangeCount;

    public BaseInstrumentCore(Context context, DbAdapter dbAdapter, APIExecutor apiExecutor, PreferencesManager preferencesManager, EventManager eventManager) {
        this.listeners = new ArrayList<>();
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.apiExecutor = apiExecutor;
        this.preferencesManager = preferencesManager;
        this.eventManager = eventManager;
    }

    @Override
    public void addListener(InstrumentModelListener instrumentListener) {
        this.listeners.add(instrumentListener);
    }

    @Override
    public void deleteCreditCard(long idCreditCard, AuthorizationCode authorizationCode, String text, final Callback<ResponseCancelCreditCard> callback) {
        final long cardId = idCreditCard;
        APIExecutor executor = this.apiExecutor;
        final Callback<ResponseCancelCreditCard> callback2 = callback;
        Callback<ApiResponse> deleteCallback = new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                callback2.failure(errorCode, message);
            }

            @Override
            public void success(ApiResponse apiResponse) {
                // Passing true makes listeners get CREDIT_CARD_DELETED before callback2 runs.
                BaseInstrumentCore.this.deleteCreditCard(cardId, true);
                callback2.success(null);
            }
        };
        executor.execute(new CancelCreditCardNewApiCall(new CancelCreditCardNew(idCreditCard, authorizationCode)), deleteCallback);
    }

    @Override
    public CreditCard getCreditCard(long cardId) {
        return this.dbAdapter.getCreditCard(cardId);
    }

    @Override
    public int getCreditCardCount() {
        return this.dbAdapter.getCreditCardCount();
    }

    @Override
    public ArrayList<CreditCard> getCreditCards() {
        return this.dbAdapter.getCreditCards();
    }

    @Override
    public Instrument getInstrument(String id) {
        return this.dbAdapter.getCreditCard(id);
    }

    @Override
    public ArrayList<Instrument> getPaymentInstruments() {
        // Collects only credit cards, copied into a new list typed as Instrument.
        ArrayList<Instrument> arrayList = new ArrayList<>();
        arrayList.addAll(getCreditCards());
        return arrayList;
    }

    @Override
    public void insertCVVCreditCard(long cardId, String cvv) {
        // Writes the CVV back with insertCreditCard without notifying listeners or raising
        // cardChangeCount; an id with no stored card does nothing.
        CreditCard creditCard = this.dbAdapter.getCreditCard(cardId);
        if (creditCard != null) {
            creditCard.setCvv(cvv);
            this.dbAdapter.insertCreditCard(creditCard);
        }
    }

    @Override
    public void insertCreditCard(CreditCard creditCard, boolean notifyChange) {
        // Only the notifyChange flag decides whether CREDIT_CARD_ADDED is sent. cardChangeCount is
        // left as it is, so an insert never makes a running logo task drop its cards.
        this.dbAdapter.insertCreditCard(creditCard);
        if (notifyChange) {
            notifyListeners(InstrumentChangeReason.CREDIT_CARD_ADDED);
        }
    }

    /**
     * Inserts each card silently; LoadCreditCardTask uses it to store cards once their logos are
     * set. An empty list does nothing.
     */
    void insertCreditCards(ArrayList<CreditCard> arrayList) {
        Iterator<CreditCard> it = arrayList.iterator();
        while (it.hasNext()) {
            insertCreditCard(it.next(), false);
        }
    }

    @Override
    public boolean isCardLoaded() {
        // Checks only that a card list update timestamp has been stored, which refreshCardSuccess
        // does after each successful refresh; the value itself is not examined.
        return this.preferencesManager.hasPreference(new UpdateTimestampCardListPreference());
    }

    /**
     * The order is database insert, then the caller's success, then CREDIT_CARD_ADDED to
     * listeners. The caller therefore runs before the listeners, the reverse of deletion, and
     * cardChangeCount is not raised.
     */
    protected void manageAddCreditCardResponse(ResponseAddCreditCard responseAddCreditCard, Callback<ResponseAddCreditCard> callback) {
        this.dbAdapter.insertCreditCard(responseAddCreditCard.getCreditCardParsed());
        callback.success(responseAddCreditCard);
        notifyListeners(InstrumentChangeReason.CREDIT_CARD_ADDED);
    }

    private void manageUpdateCreditCardResponse(CreditCard creditCard, ResponseUpdateCreditCard responseUpdateCreditCard, Callback<ResponseUpdateCreditCard> callback) {
        // Stores the card object the caller sent, not data from the server; updateCreditCard
        // passes null as the response, so the caller's success receives null.
        this.dbAdapter.updateCreditCard(creditCard);
        this.cardChangeCount++;
        callback.success(responseUpdateCreditCard);
        notifyListeners(InstrumentChangeReason.CREDIT_CARD_UPDATED);
    }

    private void notifyListeners(InstrumentChangeReason instrumentChangeReason) {
        // Listeners must not add or remove listeners inside onInstrumentModelChanged, because the
        // ArrayList iterator would throw ConcurrentModificationException on its next step.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((InstrumentModelListener) it.next()).onInstrumentModelChanged(instrumentChangeReason);
        }
    }

    private void refreshCardSuccess(ResponseCardList responseCardList) {
        // getCreditCardList and getRemovedCardList must return non-null here or this chain throws;
        // only the item list inside may be null or empty.
        List<Long> removedCards = responseCardList.getCreditCardList().getRemovedCardList().getItem();
        if (removedCards != null && removedCards.size() != 0) {
            Iterator<Long> it = removedCards.iterator();
            while (it.hasNext()) {
                Long l = it.next();
                // Read before deleting, so the CREDIT_CARD_DELETED event carries the card as it
                // was stored.
                CreditCard creditCard = getCreditCard(l.longValue());
                // No listener is notified per card; listeners get a single INSTRUMENT_LIST_UPDATED
                // at the end, while EventManager subscribers still get one event per removed id.
                deleteCreditCard(l.longValue(), false);
                Event event = new Event(Events.CREDIT_CARD_DELETED.event.name);
                event.data = new DataBundle();
                event.data.put("deletedCreditCard", creditCard);
                this.eventManager.dispatchEvent(event);
            }
        }
        // One array serves both the inserts and the logo task, so the task works on the very card
        // objects just inserted.
        CreditCard[] cards = responseCardList.getCreditCards().toArray(new CreditCard[responseCardList.getCreditCards().size()]);
        for (CreditCard card : cards) {
            // Read before the insert overwrites it, so the old MdesInfo can be compared with what
            // is now stored.
            CreditCard previousCard = getCreditCard(card.getId());
            this.dbAdapter.insertCreditCard(card);
            if (previousCard != null) {
                // Read again after the insert to see what the database now holds. If the stored
                // MdesInfo is null, nothing is sent. If it differs from the previous card's,
                // MDES_CARD_INFO_CHANGED is sent with both versions. If it is equal and its status
                // is HceCardStatus.DELETED, MDES_CARD_DEACTIVATION_REQUIRED is sent. Cards not
                // stored before send nothing.
                CreditCard storedCard = getCreditCard(previousCard.getId());
                if (storedCard.getMdesInfo() != null) {
                    if (!storedCard.getMdesInfo().equals(previousCard.getMdesInfo())) {
                        Event changedEvent = new Event(Events.MDES_CARD_INFO_CHANGED.event.name);
                        changedEvent.data = new DataBundle();
                        changedEvent.data.put("modifiedCreditCard", storedCard);
                        changedEvent.data.put("unmodifiedCreditCard", previousCard);
                        this.eventManager.dispatchEvent(changedEvent);
                    } else if (storedCard.getMdesInfo().getMdesCardStatus() == HceCardStatus.DELETED.code) {
                        Event deactivationEvent = new Event(Events.MDES_CARD_DEACTIVATION_REQUIRED.event.name);
                        deactivationEvent.data = new DataBundle();
                        deactivationEvent.data.put("creditCard", storedCard);
                        this.eventManager.dispatchEvent(deactivationEvent);
                    }
                }
            }
        }
        // Runs asynchronously, so the timestamp is stored and listeners are notified before logos
        // are downloaded. The task later writes the cards again, now with their logos, unless the
        // stored cards changed locally in the meantime.
        this.cardChangeCount++;
        new LoadCreditCardTask().execute(cards);
        // The server's update time becomes the since-value for the next refresh request.
        this.preferencesManager.store(responseCardList.getUpdateTime(), new UpdateTimestampCardListPreference());
        notifyListeners(InstrumentChangeReason.INSTRUMENT_LIST_UPDATED);
    }

    @Override
    public void refreshCardList() {
        refreshCardList2(null);
    }

    /**
     * Sends the v02 GetCardListNew call, while refreshCardList(Callback) below sends the v01
     * GetCardList call; both feed refreshCardSuccess, and the callback may be null.
     */
    @Override
    public void refreshCardList2(final Callback<ResponseCardList> callback) {
        // Defaults to 0 when no refresh has succeeded yet, so the first request asks with 0.
        Long retrieveLong = this.preferencesManager.retrieveLong(new UpdateTimestampCardListPreference(), 0L);
        APIExecutor executor = this.apiExecutor;
        final Callback<ResponseCardList> callback2 = callback;
        Callback<ResponseCardList> listCallback = new Callback<ResponseCardList>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                // A failed refresh changes no local state; the caller's callback is optional.
                Callback callback = callback2;
                if (callback != null) {
                    callback.failure(errorCode, message);
                }
            }

            @Override
            public void success(ResponseCardList responseCardList) {
                // Local cards, the timestamp and listeners are all updated before the caller's
                // callback sees the response.
                BaseInstrumentCore.this.refreshCardSuccess(responseCardList);
                Callback callback = callback2;
                if (callback != null) {
                    callback.success(responseCardList);
                }
            }
        };
        executor.execute(new GetCardListNewApiCall(new GetCardListNew(retrieveLong.longValue())), listCallback);
    }

    @Override
    public void removeListener(InstrumentModelListener instrumentListener) {
        this.listeners.remove(instrumentListener);
    }

    @Override
    public void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] integers, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback) {
        // Always throws a RuntimeException and sends no request.
        throw new RuntimeException("No implementation found");
    }

    @Override
    public void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] integers, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback, Function0<?> action) {
        throw new RuntimeException("No implementation found");
    }

    @Override
    public void saveCreditCard(CreditCard creditCard, Integer[] integers, Stripe stripe, AuthorizationCode authorizationCode, final Callback<ResponseAddCreditCard> callback) {
        // the CVV is not sent to the server; it is restored on the parsed card afterwards
        final String cvv = creditCard.getCvv();
        // Clears the CVV on the caller's own object, which keeps the empty value afterwards even
        // if the request fails; callback must be non-null.
        creditCard.setCvv("");
        APIExecutor executor = this.apiExecutor;
        final Callback<ResponseAddCreditCard> callback2 = callback;
        Callback<ResponseAddCreditCard> addCallback = new Callback<ResponseAddCreditCard>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                callback2.failure(errorCode, message);
            }

            @Override
            public void success(ResponseAddCreditCard responseAddCreditCard) {
                // The CVV is put onto the card parsed from the response before the logo task runs,
                // so the stored card carries it.
                responseAddCreditCard.getCreditCardParsed().setCvv(cvv);
                // AddCreditCardTask downloads the logo in the background; its onPostExecute then
                // stores the card and calls the caller back.
                new AddCreditCardTask(new OnPostExecuteAddCard() {
                    @Override
                    public void onPostExecute(ResponseAddCreditCard responseAddCreditCard) {
                        BaseInstrumentCore.this.manageAddCreditCardResponse(responseAddCreditCard, callback2);
                    }
                }).execute(new ResponseAddCreditCard[]{responseAddCreditCard});
            }
        };
        executor.execute(new AddCreditCardApiCall(new AddCreditCardNew(creditCard, integers, stripe, authorizationCode)), addCallback);
    }

    @Override
    public void setDefaultCreditCard(CreditCard creditCard) {
        // With no callback, failures are dropped and success only updates local state.
        setDefaultCreditCard(creditCard, null);
    }

    @Override
    public void setDefaultCreditCard(final CreditCard creditCard, final Callback<ApiResponse> callback) {
        APIExecutor executor = this.apiExecutor;
        final Callback<ApiResponse> callback2 = callback;
        Callback<ApiResponse> defaultCallback = new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                if (callback2 != null) {
                    callback2.failure(errorCode, message);
                }
            }

            @Override
            public void success(ApiResponse apiResponse) {
                // Runs only after server success: marks the card as default locally, raises
                // cardChangeCount, notifies listeners, then calls the optional callback.
                // creditCard must be non-null, since getId is read when sending.
                BaseInstrumentCore.this.dbAdapter.setDefaultCreditCard(creditCard.getId());
                BaseInstrumentCore.this.cardChangeCount++;
                BaseInstrumentCore.this.notifyListeners(InstrumentChangeReason.CREDIT_CARD_SET_DEFAULT);
                Callback callback = callback2;
                if (callback != null) {
                    callback.success(apiResponse);
                }
            }
        };
        executor.execute(new SetDefaultUserCreditCardApiCall(new SetDefaultUserCreditCard(creditCard.getId())), defaultCallback);
    }

    @Override
    public void updateCreditCard(CreditCard creditCard, AuthorizationCode authorizationCode, final Callback<ResponseUpdateCreditCard> callback) {
        final CreditCard cardToUpdate = creditCard;
        APIExecutor executor = this.apiExecutor;
        final Callback<ResponseUpdateCreditCard> callback2 = callback;
        Callback<ApiResponse> updateCallback = new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                // callback must be non-null; a failure leaves the stored card untouched.
                callback2.failure(errorCode, message);
            }

            @Override
            public void success(ApiResponse apiResponse) {
                // The ApiResponse from the server is ignored; only its arrival triggers the local
                // write.
                BaseInstrumentCore.this.manageUpdateCreditCardResponse(cardToUpdate, null, callback2);
            }
        };
        executor.execute(new UpdateCreditCardApiCall(new UpdateCreditCard(creditCard, authorizationCode)), updateCallback);
    }

    /**
     * Differs from refreshCardList2 only in the API call it sends; success goes through the same
     * refreshCardSuccess.
     */
    @Override
    public void refreshCardList(final Callback<ResponseCardList> callback) {

        Long retrieveLong = preferencesManager.retrieveLong(new UpdateTimestampCardListPreference(), 0L);
        GetCardList getCardList = new GetCardList(retrieveLong.longValue());
        GetCardListApiCall getCardListApiCall = new GetCardListApiCall(getCardList);
        Callback<ResponseCardList> listCallback = new Callback<ResponseCardList>() {

            @Override
            public void failure(ErrorCode errorCode, String message) {
                Callback callback1 = callback;
                if (callback1 != null) {
                    callback1.failure(errorCode, message);
                }
            }

            @Override
            public void success(ResponseCardList responseCardList) {
                refreshCardSuccess(responseCardList);
                Callback callback1 = callback;
                if (callback1 != null) {
                    callback1.success(responseCardList);
                }
            }
        };
        apiExecutor.execute(getCardListApiCall, listCallback);
    }

    private int deleteCreditCard(long cardId, boolean notifyChange) {
        // Raises cardChangeCount even when notifyChange is false, as during a refresh, and returns
        // whatever DbAdapter.deleteCreditCard returns.
        int deleteCreditCard = this.dbAdapter.deleteCreditCard(cardId);
        this.cardChangeCount++;
        if (notifyChange) {
            notifyListeners(InstrumentChangeReason.CREDIT_CARD_DELETED);
        }
        return deleteCreditCard;
    }

    /**
     * Downloads each card's logo in the background and hands the card to onProgressUpdate, which
     * collects it on the main thread. onPostExecute then inserts the collected cards without
     * notifying listeners, unless the stored cards changed after the task was created.
     */
    private class LoadCreditCardTask extends AsyncTask<CreditCard, CreditCard, Void> {
        /**
         * Filled on the main thread by onProgressUpdate, one card per published update.
         */
        private final ArrayList<CreditCard> creditCards;
        /**
         * The value of cardChangeCount when the task was created.
         */
        private final int changeCount;

        private LoadCreditCardTask() {
            this.creditCards = new ArrayList<>();
            this.changeCount = BaseInstrumentCore.this.cardChangeCount;
        }

        @Override
        protected Void doInBackground(CreditCard... cards) {
            for (CreditCard creditCard : cards) {
                // A network download off the main thread; the result is set on the card object
                // itself, which refreshCardSuccess has already inserted.
                creditCard.setTypeLogo(Utils.downloadImage(creditCard.getTypeLogoUrl(), true));
                publishProgress(new CreditCard[]{creditCard});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Example: a refresh raises cardChangeCount from 4 to 5 and the task keeps 5. If
            // setDefaultCreditCard succeeds during the download, the count becomes 6. Since 5 !=
            // 6, this task never writes the downloaded logos.
            if (this.changeCount != BaseInstrumentCore.this.cardChangeCount) {
                return;
            }
            BaseInstrumentCore.this.insertCreditCards(this.creditCards);
        }

        @Override
        protected void onProgressUpdate(CreditCard... cards) {
            // Each publishProgress call passes a single card, so only the first element is read.
            this.creditCards.add(cards[0]);
        }
    }

    /**
     * Called by AddCreditCardTask once the logo download is done.
     */
    protected interface OnPostExecuteAddCard {
        void onPostExecute(ResponseAddCreditCard responseAddCreditCard);
    }

    /**
     * Static, so it holds no reference to BaseInstrumentCore; all it knows is the
     * OnPostExecuteAddCard it is given. Only the first response passed to execute is processed.
     */
    public static class AddCreditCardTask extends AsyncTask<ResponseAddCreditCard, Void, ResponseAddCreditCard> {
        private OnPostExecuteAddCard postExecute;

        public AddCreditCardTask(OnPostExecuteAddCard onPostExecuteAddCard) {
            this.postExecute = onPostExecuteAddCard;
        }

        @Override
        protected ResponseAddCreditCard doInBackground(ResponseAddCreditCard... responses) {
            ResponseAddCreditCard responseAddCreditCard = responses[0];
            // Sets the logo on the parsed card from the response, in the background; the second
            // downloadImage argument is false here but true in LoadCreditCardTask.
            responseAddCreditCard.getCreditCardParsed().setTypeLogo(Utils.downloadImage(responseAddCreditCard.getCreditCardParsed().getTypeLogoUrl(), false));
            return responseAddCreditCard;
        }

        @Override
        protected void onPostExecute(ResponseAddCreditCard responseAddCreditCard) {
            // Runs on the main thread after the download and hands the updated response to the
            // hook.
            this.postExecute.onPostExecute(responseAddCreditCard);
        }
    }

}
