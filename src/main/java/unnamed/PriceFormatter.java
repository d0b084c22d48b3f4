/*
 * Formats with the default locale's currency format and the given currency: 50 in USD gives
 * "$50.00" under a US locale.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Currency;

public class PriceFormatter {
    /** The price in that currency, in the locale's currency format. */
    public static String format(String currencyCode, double price) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(price);
    }
}
