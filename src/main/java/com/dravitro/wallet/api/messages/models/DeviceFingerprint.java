/*
 * Declares an empty class with no fields or methods.
 */
package com.dravitro.wallet.api.messages.models;

public class DeviceFingerprint {
}
