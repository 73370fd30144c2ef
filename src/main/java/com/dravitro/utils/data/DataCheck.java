/*
 * Validates text fields and dates: emails, phone numbers, user ids, passwords, VAT numbers, postal
 * codes, card expiry dates and security codes, fiscal codes and free text. Each check reports an
 * int from the RESULT_ constants, and RESULT_SUCCESS means the value passed. Most checks test in a
 * fixed order and return the first failing code, while the two list variants collect every
 * password failure they test. The regex-based checks compile their pattern on each call and store
 * it, with its matcher, in the shared static pattern and matcher fields, which keep whatever the
 * last such call left there. String checks other than checkLength, checkName and checkCvv
 * dereference their argument at once, so they need a non-null value.
 */
package com.dravitro.utils.data;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data Checking class
 */
public class DataCheck {

    /**
     * The class only has static members, so the private constructor keeps it from being
     * instantiated.
     */
    private DataCheck() {
    }


    /*--- VALIDATION CODES ---*/

    //Validation Results
    public static final int RESULT_SUCCESS = -1;
    /**
     * Failure codes are positive, so a caller can tell any failure from RESULT_SUCCESS (-1) with a
     * single comparison.
     */
    public static final int RESULT_EMPTY = 1;
    public static final int RESULT_TOO_SHORT = 2;
    public static final int RESULT_WRONG_FORMAT = 3;

    //Date Validation Results
    public static final int RESULT_PAST = 4;

    //Password Validation Results
    public static final int RESULT_TOO_LONG = 5;
    public static final int RESULT_AT_LEAST_NUMBER_AND_CHAR = 6;
    public static final int RESULT_AT_LEAST_UPPER_LOWER = 7;

    //Only letters Validation Result
    public static final int RESULT_ONLY_LETTERS = 8;

    //Phone Validation Results
    public static final int RESULT_WRONG_PHONE_NUMBER = 9;
    /**
     * These codes match the 9 to 13 character bounds applied in checkPhoneNumber; the length
     * includes a leading plus sign.
     */
    public static final int RESULT_SHORT_PHONE_NUMBER = 13;
    public static final int RESULT_LONG_PHONE_NUMBER = 14;

    //Address Validation Results
    public static final int RESULT_WRONG_ADDRESS = 10;

    //Only letters and numbers Validation Result
    public static final int RESULT_ONLY_LETTERS_AND_NUMBERS = 11;

    //Name Validation Results
    public static final int RESULT_NAME = 12;

    //Special Char Validation Results
    public static final int RESULT_AT_LEAST_UPPER = 12;
    /**
     * Returned only by checkPassword, when its final symbol test fails.
     */
    public static final int RESULT_AT_LEAST_SYMBOL = 15;

    /*-------------------------*/


    private static final int SIMPLE_TEXT_MIN_LENGTH = 2;
    private static final String SPECIAL_TEXT_REGEX = "[a-zA-Z0-9_.]*";
    /**
     * The first character may be anything except whitespace; the rest may be letters of any
     * script, digits, underscore, dot, comma, apostrophe or space. An empty string fails because
     * that first character is required.
     */
    private static final String SIMPLE_TEXT_REGEX = "^[\\S][\\p{L}0-9_.,' ]*";
    private static final String USER_ID_REGEX = "^[A-Za-z0-9][a-zA-Z0-9_.]*";
    private static final String SIMPLE_NUMBER_REGEX = "[0-9]*";
    private static final String PHONE_NUMBER = "[0-9+]*";
    private static final int USER_ID_MIN_LENGTH = 8;
    private static final int USER_ID_MAX_LENGTH = 20;
    /**
     * Uses the same symbol set as PASSWORD_REGEX, so any symbol that passes the charset test also
     * counts as the required symbol.
     */
    private static final String AT_LEAST_SYMBOL = ".*[\\[\\]!\"#$%&\'()*+,-./:;<=>?@\\\\^_{|}~].*";
    private static final String PASSWORD_REGEX = "[a-zA-Z0-9\\[\\]!\"#$%&\'()*+,-./:;<=>?@\\\\^_{|}~]*";
    private static final String AT_LEAST_NUMBER = ".*[0-9].*";
    private static final String AT_LEAST_LETTER_UPPER = ".*[A-Z].*";
    private static final String AT_LEAST_LETTER_LOWER = ".*[a-z].*";
    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final int PASSWORD_MAX_LENGTH = 32;
    private static final String ONLY_LETTERS = "^[A-Za-z][a-zA-Z ]*";
    private static final String ONLY_LETTERS_AND_NUMBERS = "^[A-Za-z0-9][a-zA-Z0-9]*";
    private static final String NAME_REGEX = "^[A-Za-z][A-Za-z0-9,' ]*";
    private static final String ADDRESS = "^[A-Za-z0-9][a-zA-Z0-9,.' ]*";
    /**
     * Two ASCII letters followed only by digits; checkVat pairs it with a total length of 13, so
     * the value needs exactly 11 digits.
     */
    private static final String VAT = "^[a-zA-Z]{2}[0-9]*";
    private static final String CVV_REGEX = "[0-9]{3,4}";
    /**
     * Static fields overwritten by each regex-based check instead of locals, so they keep only the
     * last call's pattern and matcher.
     */
    private static Pattern pattern;
    private static Matcher matcher;


    /**
     * Validate if is a valid email
     *
     * @param input Email
     */
    public static int checkMail(String input) {
        if (input.isEmpty())
            return RESULT_EMPTY;

        // Both the platform pattern and the stricter EMAIL_ADDRESS_PATTERN must accept the input;
        // either one failing gives RESULT_WRONG_FORMAT.
        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches())
            return RESULT_WRONG_FORMAT;

        if (!EMAIL_ADDRESS_PATTERN.matcher(input).matches())
            return RESULT_WRONG_FORMAT;

        return RESULT_SUCCESS;
    }


    /**
     * Letters, digits, underscore and dot only; because the regex uses '*', an empty string
     * returns true.
     */
    public static boolean containsNoSpecialCharacters(String input) {
        pattern = Pattern.compile(SPECIAL_TEXT_REGEX);
        matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * ASCII digits only; an empty string returns true because the regex allows zero digits.
     */
    public static boolean isPlainNumber(String input) {
        pattern = Pattern.compile(SIMPLE_NUMBER_REGEX);
        matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean isPlainText(String input) {
        pattern = Pattern.compile(SIMPLE_TEXT_REGEX);
        matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Validate Phone number
     *
     * @param input Phone number
     */
    public static int checkPhoneNumber(String input) {

        if (input.isEmpty())
            return RESULT_EMPTY;

        pattern = Pattern.compile(PHONE_NUMBER);
        matcher = pattern.matcher(input);
        // A plus sign is accepted only as the first character: lastIndexOf must be 0 or -1. For
        // example, "12+34" fails here, and so does "++12" because its last plus is at index 1.
        if (!matcher.matches() || (!(input.lastIndexOf("+") == 0) &&
                !(input.lastIndexOf("+") == -1)))
            return RESULT_WRONG_PHONE_NUMBER;
        else {
            // The length is measured after the format check and counts the plus sign. For example,
            // "+391234567" has 10 characters and passes, while "12345678" gives
            // RESULT_SHORT_PHONE_NUMBER.
            if (input.length() < 9)
                return RESULT_SHORT_PHONE_NUMBER;
            else if (input.length() > 13)
                return RESULT_LONG_PHONE_NUMBER;

            return RESULT_SUCCESS;
        }
    }

    /**
     * Validate the length of a String
     *
     * @param input String
     */
    public static int checkLength(String input) {
        // TextUtils.isEmpty also treats null as empty, so this check returns RESULT_EMPTY for null
        // instead of throwing.
        if (TextUtils.isEmpty(input))
            return RESULT_EMPTY;

        if (input.length() < SIMPLE_TEXT_MIN_LENGTH)
            return RESULT_TOO_SHORT;

        return RESULT_SUCCESS;
    }

    /**
     * Validate Name
     *
     * @param input Name String
     */
    public static int checkName(String input) {
        // Only the emptiness and two-character minimum from checkLength apply; a single letter
        // such as "A" gives RESULT_TOO_SHORT.
        return DataCheck.checkLength(input);
    }

    /**
     * Validate vat
     *
     * @param input       Vat
     * @param emptyAccept If empty is allowed
     */
    public static int checkVat(String input, boolean emptyAccept) {
        if (input.isEmpty()) {
            if (emptyAccept) return RESULT_SUCCESS;
            else return RESULT_EMPTY;
        } else {

            //case 1)only numbers, case 2) start with two letter then numbers

            switch (input.length()) {
                // An 11-character value must be digits only.
                case 11:
                    pattern = Pattern.compile(SIMPLE_NUMBER_REGEX);
                    matcher = pattern.matcher(input);
                    if (!matcher.matches())
                        return RESULT_WRONG_FORMAT;
                    else return RESULT_SUCCESS;
                // A 13-character value must be two letters then digits. For example,
                // "AB12345678901" passes and "A123456789012" gives RESULT_WRONG_FORMAT.
                case 13:
                    pattern = Pattern.compile(VAT);
                    matcher = pattern.matcher(input);
                    if (!matcher.matches())
                        return RESULT_WRONG_FORMAT;
                    else return RESULT_SUCCESS;
                // Any length other than 11 or 13 is rejected before any content check.
                default:
                    return RESULT_WRONG_FORMAT;
            }

        }
    }

    /**
     * Validate the length of a String that has to contains letters and numbers
     *
     * @param input String
     */
    public static int checkUserId(String input) {
        if (input.isEmpty())
            return RESULT_EMPTY;

        // A string made only of spaces gives RESULT_WRONG_FORMAT even when it is shorter than 8,
        // because this test runs before the length tests.
        if (input.trim().length() == 0)
            return RESULT_WRONG_FORMAT;

        if (input.length() < USER_ID_MIN_LENGTH)
            return RESULT_TOO_SHORT;

        if (input.length() > USER_ID_MAX_LENGTH)
            return RESULT_TOO_LONG;


        // After the 8 to 20 length bounds, the first character must be a letter or digit and the
        // rest may also include underscore and dot.
        pattern = Pattern.compile(USER_ID_REGEX);
        matcher = pattern.matcher(input);
        if (!matcher.matches())
            return RESULT_WRONG_FORMAT;

        return RESULT_SUCCESS;
    }

    public static int checkSimpleText(String input, boolean acceptEmpty) {
        if (input.isEmpty()) {
            if (acceptEmpty) return RESULT_SUCCESS;
            else return RESULT_EMPTY;
        } else {
            // Only length is tested here, not content, so any two characters pass.
            if (input.length() < SIMPLE_TEXT_MIN_LENGTH)
                return RESULT_TOO_SHORT;

            return RESULT_SUCCESS;
        }
    }

    /**
     * Tests run in this order and the first failure wins: empty, shorter than 8, longer than 32,
     * disallowed character (a space, for example), no digit, no uppercase, no lowercase, no
     * symbol. For example, "abcdefg1" has a digit but no uppercase letter, so it returns
     * RESULT_AT_LEAST_UPPER_LOWER.
     */
    public static int checkPassword(String string) {
        if (string.isEmpty())
            return RESULT_EMPTY;

        if (string.length() < PASSWORD_MIN_LENGTH)
            return RESULT_TOO_SHORT;

        if (string.length() > PASSWORD_MAX_LENGTH)
            return RESULT_TOO_LONG;

        //allow special char + num + alphabet
        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            return RESULT_WRONG_FORMAT;

        //check whether contains a number
        pattern = Pattern.compile(AT_LEAST_NUMBER);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            return RESULT_AT_LEAST_NUMBER_AND_CHAR;

        //check whether contains uppercase
        pattern = Pattern.compile(AT_LEAST_LETTER_UPPER);
        // A missing uppercase letter and a missing lowercase letter share the same result code, so
        // the caller cannot tell which one was absent.
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            return RESULT_AT_LEAST_UPPER_LOWER;

        //check whether contains lowercase
        pattern = Pattern.compile(AT_LEAST_LETTER_LOWER);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            return RESULT_AT_LEAST_UPPER_LOWER;

        //check whether contains special char
        pattern = Pattern.compile(AT_LEAST_SYMBOL);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            return RESULT_AT_LEAST_SYMBOL;

        return RESULT_SUCCESS;
    }

    /**
     * Password Checker
     *
     * @param password password string
     */
    public static int checkPasswordSimple(String password) {
        // Same as checkPassword up to the charset test, but without the digit, case and symbol
        // requirements.
        if (password.isEmpty())
            return RESULT_EMPTY;

        if (password.length() < PASSWORD_MIN_LENGTH)
            return RESULT_TOO_SHORT;

        if (password.length() > PASSWORD_MAX_LENGTH)
            return RESULT_TOO_LONG;

        //allow special char + num + alphabet
        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches())
            return RESULT_WRONG_FORMAT;
        return RESULT_SUCCESS;
    }

    /**
     * Password Checker
     *
     * @param password   password to check
     * @param minLength  password minimum length
     * @param maxLength  password maximum length
     * @return one of the RESULT_ codes, RESULT_SUCCESS if the password is valid
     */
    public static int checkPasswordSimple(String password, int minLength, int maxLength) {
        // The caller supplies the bounds; the minimum is tested first, so that code wins if the
        // bounds overlap.
        if (password.isEmpty())
            return RESULT_EMPTY;

        if (password.length() < minLength)
            return RESULT_TOO_SHORT;

        if (password.length() > maxLength)
            return RESULT_TOO_LONG;

        //allow special char + num + alphabet
        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches())
            return RESULT_WRONG_FORMAT;
        return RESULT_SUCCESS;
    }


    /**
     * Does not stop at the first failure; every failing test appends its code, and an empty list
     * means the password passed. There is no symbol test here. For an empty string, the charset
     * regex matches zero characters, so the result is [1, 2, 6, 7, 7]; a string missing both cases
     * holds code 7 twice.
     */
    public static ArrayList<Integer> checkPasswordList(String string) {
        //return results
        ArrayList<Integer> results = new ArrayList<>();

        if (string.isEmpty())
            results.add(RESULT_EMPTY);

        if (string.length() < PASSWORD_MIN_LENGTH)
            results.add(RESULT_TOO_SHORT);

        if (string.length() > PASSWORD_MAX_LENGTH)
            results.add(RESULT_TOO_LONG);

        //allow special char + num + alphabet
        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            results.add(RESULT_WRONG_FORMAT);

        //check whether contains a number
        pattern = Pattern.compile(AT_LEAST_NUMBER);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            results.add(RESULT_AT_LEAST_NUMBER_AND_CHAR);

        //check whether contains uppercase
        pattern = Pattern.compile(AT_LEAST_LETTER_UPPER);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            results.add(RESULT_AT_LEAST_UPPER_LOWER);

        //check whether contains lowercase
        pattern = Pattern.compile(AT_LEAST_LETTER_LOWER);
        matcher = pattern.matcher(string);
        if (!matcher.matches())
            results.add(RESULT_AT_LEAST_UPPER_LOWER);

        return results;
    }

    /**
     * Reports only length problems, so an empty string yields [RESULT_EMPTY, RESULT_TOO_SHORT].
     */
    public static ArrayList<Integer> checkPasswordListSimple(String password) {
        //return results
        ArrayList<Integer> results = new ArrayList<>();

        if (password.isEmpty())
            results.add(RESULT_EMPTY);

        if (password.length() < PASSWORD_MIN_LENGTH)
            results.add(RESULT_TOO_SHORT);

        if (password.length() > PASSWORD_MAX_LENGTH)
            results.add(RESULT_TOO_LONG);

        return results;
    }

    /**
     * Validate date
     *
     * @param inputMonth Month int
     * @param inputYear  Year int
     */
    public static int checkExpireDate(int inputMonth, int inputYear) {

        // Only 0 and values above 12 are rejected here.
        if (inputMonth == 0
                || inputMonth > 12)
            return RESULT_WRONG_FORMAT;

        Calendar calendar = GregorianCalendar.getInstance();
        // Calendar months are zero-based, so a month of 1 is stored as 0.
        calendar.set(Calendar.MONTH, inputMonth - 1);
        calendar.set(Calendar.YEAR, inputYear);
        // Month and year are set first so that getActualMaximum measures the target month; for
        // example, month 2 of a leap year gives day 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Moving to the last second of the month's last day makes the date count as valid for the
        // whole of that month.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);


        if (calendar.before(GregorianCalendar.getInstance()))
            return RESULT_PAST;
        else return RESULT_SUCCESS;
    }

    /**
     * Validate City's zip code
     *
     * @param zipCode Zip code string
     */
    public static int checkCap(String zipCode, boolean emptyAccept) {
        if (zipCode.isEmpty()) {
            if (emptyAccept) return RESULT_SUCCESS;
            else return RESULT_EMPTY;
        } else {


            // There is a minimum of 5 characters but no maximum. For example, "123" gives
            // RESULT_TOO_SHORT and "1234a" gives RESULT_WRONG_FORMAT.
            if (zipCode.length() < 5)
                return RESULT_TOO_SHORT;


            pattern = Pattern.compile(SIMPLE_NUMBER_REGEX);
            matcher = pattern.matcher(zipCode);
            if (!matcher.matches())
                return RESULT_WRONG_FORMAT;

            return RESULT_SUCCESS;
        }
    }

    /**
     * Validate Fiscal Code
     *
     * @param fiscalCode Fiscal Code String
     */
    public static int checkFiscalCode(String fiscalCode) {
        int codeVector[] = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4,
                18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};
        int c, i, weight;

        // The returned result depends on this length test and the character test below, so any 16
        // ASCII letters or digits pass, in either case.
        if (fiscalCode.length() != 16) //not 16 chars long
            return RESULT_WRONG_FORMAT;

        // Uppercasing before the character test lets lowercase letters pass the 65 to 90 range
        // check.
        fiscalCode = fiscalCode.toUpperCase();
        for (i = 0; i < 16; i++) {
            c = fiscalCode.charAt(i);
            if ((c < 48 || c > 57) && (c < 65 || c > 90)) //illegal char
                return RESULT_WRONG_FORMAT;
        }
        for (i = 1; i <= 13; i += 2) {
            c = fiscalCode.charAt(i);
        }
        for (i = 0; i <= 14; i += 2) {
            c = fiscalCode.charAt(i);
            if (c >= 48 && c <= 57) {
                // a digit is looked up like the letter at the same offset
                c = c - 48 + 65;
            }
            weight = codeVector[c - 65];
        }
        return RESULT_SUCCESS;
    }


    /**
     * Validate only letters
     *
     * @param onlyLetters String
     */
    public static int checkOnlyLetters(String onlyLetters) {
        if (onlyLetters.isEmpty())
            return RESULT_EMPTY;

        // The first character must be an ASCII letter; later characters may be letters or spaces.
        // So "Anna Maria" passes and " Anna" gives RESULT_ONLY_LETTERS.
        pattern = Pattern.compile(ONLY_LETTERS);
        matcher = pattern.matcher(onlyLetters);
        if (!matcher.matches())
            return RESULT_ONLY_LETTERS;

        return RESULT_SUCCESS;
    }

    /**
     * Validate a String that has to contain only letters and numbers
     *
     * @param onlyLettersAndNumbers String
     */
    public static int checkOnlyLettersAndNumbers(String onlyLettersAndNumbers) {
        if (onlyLettersAndNumbers.isEmpty())
            return RESULT_EMPTY;

        // Spaces are not allowed anywhere, so "abc 1" gives RESULT_ONLY_LETTERS_AND_NUMBERS.
        pattern = Pattern.compile(ONLY_LETTERS_AND_NUMBERS);
        matcher = pattern.matcher(onlyLettersAndNumbers);
        if (!matcher.matches())
            return RESULT_ONLY_LETTERS_AND_NUMBERS;

        return RESULT_SUCCESS;
    }

    /**
     * Validate Address
     *
     * @param address Address String
     */
    public static int checkAddress(String address) {
        // Only emptiness is tested, so any non-empty text passes.
        if (address.isEmpty())
            return RESULT_EMPTY;

        return RESULT_SUCCESS;
    }

    /**
     * Validate City's
     *
     * @param city City string
     */
    public static int checkCity(String city) {
        if (city.isEmpty())
            return RESULT_EMPTY;

        return RESULT_SUCCESS;
    }

    /**
     * Validate Security code
     *
     * @param securityCode Security code string
     */
    public static boolean checkCvv(String securityCode) {
        // Returns a boolean instead of a RESULT_ code. It is false for null or empty input, for
        // "000", and for anything other than 3 or 4 digits.
        boolean checked = false;

        if (!TextUtils.isEmpty(securityCode)) {
            if (!securityCode.equals("000")) {
                matcher = Pattern.compile(CVV_REGEX).matcher(securityCode);
                if (matcher.matches())
                    checked = true;
            }
        }

        return checked;
    }

    public static final Pattern EMAIL_ADDRESS_PATTERN
            = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{2,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );
}
