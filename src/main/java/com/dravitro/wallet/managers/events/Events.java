/*
 * Each constant carries an Event built from its own name when the enum is loaded, so the same
 * constant always gives the same Event object.
 */
package com.dravitro.wallet.managers.events;

import com.dravitro.utils.managers.events.Event;

/**
 * The events that the SDK's cores dispatch through its EventManager.
 */
public enum Events {
    SESSION_STARTING,
    SESSION_STARTED,
    SESSION_FAILED,
    SESSION_INVALID,
    LOGIN_STARTED,
    LOGIN_SUCCESSFUL,
    LOGIN_FAILED,
    REGISTRATION_AND_LOGIN_SUCCESSFUL,
    LOGOUT_STARTED,
    LOGOUT_SUCCESSFUL,
    LOGOUT_FAILED,
    ACCOUNT_CHANGED,
    USER_UPDATED,
    NOTIFICATION_TOKEN_CHANGED,
    CREDIT_CARD_DELETED,
    MDES_CARD_INFO_CHANGED,
    MDES_CARD_DEACTIVATION_REQUIRED,
    KEYSTORE_NOT_INITIALIZED;

    public final Event event = new Event(name());
}
