/*
 * Formats an amount in the device locale's currency style and also splits it into an integer part,
 * a decimal part and a symbol. A null currency defaults to euro. parseAmount builds a BigDecimal
 * from an integer amount in minor units and a scale.
 */
package com.dravitro.utils.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtils {

    private CurrencyUtils(){}

    public static FormattedAmount formatAmount(BigDecimal amount, Currency currency) {

        NumberFormat format = NumberFormat.getCurrencyInstance();

        if (currency == null) {
            currency = Currency.getInstance("EUR");
        }

        format.setCurrency(currency);

        // The full text must be taken before the currency symbol is blanked below.
        String fullAmount = format.format(amount);
        // The cast assumes the locale's currency format is a DecimalFormat.
        DecimalFormat decimalFormat = (DecimalFormat) format;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        decimalFormat.setDecimalFormatSymbols(symbols);

        // Formatting again with an empty symbol leaves only the number; non-breaking spaces (char
        // 160) become plain spaces and outer whitespace is trimmed.
        String justAmount = format.format(amount)
                .replace(String.valueOf((char)160), " ")
                .trim();

        String integers = "";
        String decimals = "";
        String symbol = "";
        int fractionDigits = currency.getDefaultFractionDigits();
        // The split counts the fraction digits plus one separator back from the end. For EUR in an
        // Italian locale, "1.234,50" gives "1.234" and ",50"; a currency with no fraction digits
        // keeps everything in integers.
        int integerDecimalIndex = justAmount.length() - (fractionDigits > 0 ? fractionDigits + 1 : 0);

        // Text shorter than the decimal part leaves all three parts empty.
        if (integerDecimalIndex >= 0) {
            integers = justAmount.substring(0, integerDecimalIndex);
            decimals = justAmount.substring(integerDecimalIndex);
            symbol = currency.getSymbol();
        }

        return new FormattedAmount(fullAmount, integers, decimals, symbol);
    }

    /**
     * Long.valueOf throws NumberFormatException on non-numeric text, e.g. "500" with 2 gives 5.00.
     */
    public static BigDecimal parseAmount(String amount, int decimals) {
        return parseAmount(Long.valueOf(amount), decimals);
    }

    /**
     * decimals is the scale, e.g. 12345 with 2 gives 123.45.
     */
    public static BigDecimal parseAmount(long amount, int decimals) {
        return new BigDecimal(BigInteger.valueOf(amount), decimals);
    }

    public static class FormattedAmount {
        private final String amount;
        private final String decimals;
        private final String fullAmount;
        private final String symbol;

        private FormattedAmount(String fullAmount, String amount, String decimals, String symbol) {
            this.fullAmount = fullAmount;
            this.amount = amount;
            this.decimals = decimals;
            this.symbol = symbol;
        }

        public String getAmount() {
            return amount;
        }

        public String getDecimals() {
            return decimals;
        }

        public String getFullAmount() {
            return fullAmount;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
