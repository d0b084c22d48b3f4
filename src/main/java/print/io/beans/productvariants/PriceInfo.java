/*
 * Holds one price, read from the variant's JSON as a double.
 */
package print.io.beans.productvariants;

/** A variant's price, in the currency that was asked for. */
public class PriceInfo {
    private double price;

    public double getPrice() {
        return price;
    }
}
