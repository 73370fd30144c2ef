/*
 * Tracks five account facts (email verified, phone verified, security question present, profile
 * completed, credit card present) as three-valued FieldState flags and announces some of their
 * changes as an ACCOUNT_CHANGED event. The constructor registers for USER_UPDATED. Each such event
 * makes checkUpdatedUser read the current user from UserCore and compare it with the stored flags.
 * Instrument-model changes run checkCreditCards against the instrument core's card list. The
 * getters return the stored flags, which stay NOT_INITIALIZED until the matching check has run
 * once.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;

import java.util.List;

public class AccountNotifications implements EventListener, InstrumentCoreInterface.InstrumentModelListener{

    // Constants ------------------------------------------------
    public static final String DATA_KEY_EMAIL = "email";
    public static final String DATA_KEY_PHONE = "phone";

    // Enumerations ------------------------------------------------
    public enum FieldState{
        NOT_INITIALIZED,
        TRUE,
        FALSE;

        /**
         * A null value maps to NOT_INITIALIZED, so a field the user object leaves unset keeps its
         * initial state and raises no change.
         */
        public static FieldState fromBoolean(Boolean value) {
            FieldState result = FieldState.NOT_INITIALIZED;
            if (value != null) {
                result =  value ? FieldState.TRUE : FieldState.FALSE;
            }
            return result;
        }
    }

    // Attributes ------------------------------------------------

    private UserCore userCore;
    private InstrumentCoreInterface instrumentCore;
    private EventManager eventManager;

    /** Email state */
    private FieldState emailVerified;
    /** Phone state */
    private FieldState phoneVerified;
    /** Security question state */
    private FieldState securityQuestion;
    /** Profile completed state */
    private FieldState profileCompleted;
    /** Credit card present state */
    private FieldState creditCardPresent;

    // Constructor and initialization ------------------------------------------------

    public AccountNotifications(UserCore userCore,
                                InstrumentCoreInterface instrumentCore,
                                EventManager eventManager){
        // The arguments are checked in order and the first null one throws, before any field is
        // assigned or the listener is registered.
        if( userCore == null ){
            throw new RuntimeException("UserCore passed as parameter to " + AccountNotifications.class.getSimpleName() + " should not be null.");
        }else if( instrumentCore == null ){
            throw new RuntimeException("BaseInstrumentCore passed as parameter to " + AccountNotifications.class.getSimpleName() + " should not be null.");
        }else if( eventManager == null ){
            throw new RuntimeException("EventManager passed as parameter to " + AccountNotifications.class.getSimpleName() + " should not be null.");
        }
        this.userCore = userCore;
        this.instrumentCore = instrumentCore;
        this.eventManager = eventManager;
        // Initialize the state of the values:
        emailVerified = FieldState.NOT_INITIALIZED;
        phoneVerified = FieldState.NOT_INITIALIZED;
        securityQuestion = FieldState.NOT_INITIALIZED;
        profileCompleted = FieldState.NOT_INITIALIZED;
        creditCardPresent = FieldState.NOT_INITIALIZED;

        // The listener is registered last, after every field is set, so events from here on find
        // the flags initialised.
        eventManager.addListener(this, Events.USER_UPDATED.event);

    }

    // Private methods ------------------------------------------------

    /**
     * Check credit cards
     */
    private void checkCreditCards(){
        List creditCards = this.instrumentCore.getCreditCards();
        // A null list and an empty list both give FALSE; any card gives TRUE, so this flag never
        // stays NOT_INITIALIZED after a check.
        FieldState newCreditCardPresent = FieldState.fromBoolean(creditCards != null && !creditCards.isEmpty());
        DataBundle data = new DataBundle();

        // On a change the stored flag is updated, and isCreditCardPresent then returns the new
        // value.
        if( this.creditCardPresent != newCreditCardPresent ){
            this.creditCardPresent = newCreditCardPresent;
        }

        if( !data.isEmpty() ){
            Event event = new Event(Events.ACCOUNT_CHANGED.event.name, data);
            Sparkling18Core.coreManager.eventManager.dispatchEvent(event);
        }
    }

    /**
     * Check if the user object changed.
     */
    private void checkUpdatedUser(){
        UserJson user = this.userCore.getUser();
        if( user != null ) {
            // Each flag is recomputed from the user. For example, a validated email gives TRUE,
            // and while the stored flag is still NOT_INITIALIZED the two differ, so the email goes
            // into the event data.
            FieldState newEmailVerified = FieldState.fromBoolean(user.isEmailIsValidated());
            FieldState newPhoneVerified =  FieldState.fromBoolean(user.isCellIsValidated());
            FieldState newProfileCompleted = FieldState.fromBoolean(user.isProfileComplete());
            List<Question> questions = null;
            // The questions container may be null; then questions stays null and the security flag
            // becomes FALSE, the same as for an empty list.
            if (user.getQuestions() != null) {
                questions =user.getQuestions().getItem();
            }
            FieldState newSecurityQuestion = FieldState.fromBoolean(questions != null && !questions.isEmpty());
            DataBundle data = new DataBundle();

            // A repeated USER_UPDATED with unchanged values leaves every flag equal, so data stays
            // empty and nothing is dispatched.
            if ( this.emailVerified != newEmailVerified) {
                this.emailVerified = newEmailVerified;
                data.put(DATA_KEY_EMAIL, user.getEmail());
            }

            if ( this.phoneVerified != newPhoneVerified ) {
                this.phoneVerified = newPhoneVerified;
                data.put(DATA_KEY_PHONE, user.getCellphone());
            }

            // Profile and security question changes update the stored flags but put nothing into
            // data, so on their own they raise no event.
            if ( this.profileCompleted != newProfileCompleted) {
                this.profileCompleted = newProfileCompleted;
            }

            if (this.securityQuestion != newSecurityQuestion) {
                this.securityQuestion = newSecurityQuestion;
            }

            // We alert about the modification if at least one value has been updated.
            if( !data.isEmpty() ) {
                Event event = new Event(Events.ACCOUNT_CHANGED.event.name, data);
                eventManager.dispatchEvent(event);
            }
        }
    }

    // Public methods ------------------------------------------------
    public FieldState isCreditCardPresent() {
        return creditCardPresent;
    }

    public FieldState isEmailVerified(){
        return emailVerified;
    }

    public FieldState isPhoneVerified(){
        return phoneVerified;
    }

    public FieldState isProfileCompleted(){
        return this.profileCompleted;
    }

    public FieldState isSecurityQuestionPresent(){
        return this.securityQuestion;
    }

    @Override
    public void onEvent(Event event){
        // Other events are ignored; only USER_UPDATED makes the user be checked again.
        if( event.is(Events.USER_UPDATED.event) ) {
            checkUpdatedUser();
        }
    }

    @Override
    public void onInstrumentModelChanged(InstrumentCoreInterface.InstrumentChangeReason reason) {
        // The reason is ignored; every instrument change checks the card list again.
        checkCreditCards();
    }

}
