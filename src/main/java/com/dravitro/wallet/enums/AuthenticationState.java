/*
 * Login progress: none, in progress, locally logged, server logged.
 */
package com.dravitro.wallet.enums;

public enum AuthenticationState {
    NOT_LOGGED,
    LOGGING,
    LOCALLY_LOGGED,
    SERVER_LOGGED
}
