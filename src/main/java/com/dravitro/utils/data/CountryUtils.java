/*
 * Builds, once per process, a name-sorted list of the regions that libphonenumber supports, each
 * with its region code, calling prefix and display name, plus a map from code to country. init
 * must run first; before it, getCountries returns an empty list and countryFromCode and
 * getPhoneNumberUtilInstance return null.
 */
package com.dravitro.utils.data;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryUtils {

    /**
     * getCountries returns this same list instance, not a copy.
     */
    private static final ArrayList<Country> countries = new ArrayList<>();
    private static final Map<String, Country> countryCodesMap = new HashMap<>();
    private static final Comparator<Country> comparator = new Comparator<Country>() {
        @Override
        public int compare(Country o1, Country o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    private static boolean initialized;
    private static PhoneNumberUtil phoneNumberUtil;

    private CountryUtils(){}

    public static Country countryFromCode(String code) {
        return countryCodesMap.get(code);
    }

    public static ArrayList<Country> getCountries() {
        return countries;
    }

    public static PhoneNumberUtil getPhoneNumberUtilInstance() {
        return phoneNumberUtil;
    }

    public static void init(Context context) {
        // Initialize a single time
        if (!initialized) {
            // Later calls return at once, even with another Context or locale, so names stay in
            // the language of the first call.
            initialized = true;

            phoneNumberUtil = PhoneNumberUtil.getInstance();
            for (String code : phoneNumberUtil.getSupportedRegions()) {
                Locale locale = new Locale("", code);
                // The calling code for the region, e.g. 39 for "IT".
                int prefix = phoneNumberUtil.getCountryCodeForRegion(code);
                // The name is in the device's default display locale at the time of the first
                // init.
                String name = locale.getDisplayCountry();

                Country country = new Country(code, prefix, name);

                countries.add(country);
            }

            Collections.sort(countries, comparator);

            // The map is filled after sorting, and region codes are unique, so each code maps to
            // exactly one country.
            for (Country country : countries) {
                countryCodesMap.put(country.code, country);
            }
        }
    }

    public static class Country{

        private final String code;
        private final String name;
        private final int prefix;

        private Country(String code, int prefix, String name){
            this.code = code;
            this.prefix = prefix;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getPrefix() {
            return prefix;
        }
    }
}
