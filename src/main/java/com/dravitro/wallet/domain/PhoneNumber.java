package com.dravitro.wallet.domain;

import android.content.Intent;
import android.net.Uri;

import com.dravitro.utils.data.CountryUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private String country;
    private String number;

    public PhoneNumber() {}

    public PhoneNumber(String country, String number) {
        this.country = country;
        this.number = number;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. The
     * number goes through getFormatted, so a number that can't be formatted still produces a dial
     * string.
     */
    public Intent getCallIntent() {
        Uri uri = Uri.fromParts("tel", getFormatted(), null);
        return new Intent(Intent.ACTION_DIAL, uri);
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Uses the number together with its country, so the country must be set. Only a parse failure
     * is caught and falls back; any other exception propagates to the caller.
     */
    public String getFormatted() {
        String res;
        try {
            Phonenumber.PhoneNumber phoneNumber = CountryUtils.getPhoneNumberUtilInstance().parse(this.number, this.country);
            res = CountryUtils.getPhoneNumberUtilInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // Fall back to the country calling code followed by the raw number
            res = String.format("+%d %s", CountryUtils.getPhoneNumberUtilInstance().getCountryCodeForRegion(this.country), this.number);
        }
        return res;
    }

    public String getNumber() {
        return this.number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "PhoneNumber{" +
                "country='" + this.country + '\'' +
                ", number='" + this.number + '\'' +
                '}';
    }
}
