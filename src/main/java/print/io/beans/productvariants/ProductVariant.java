/*
 * One variant: its SKU, the options that describe it and its price info, all read from JSON.
 */
package print.io.beans.productvariants;

import java.util.List;

public class ProductVariant {
    private String sku;
    private List<Option> options;
    private PriceInfo priceInfo;

    public String getSku() {
        return sku;
    }

    public List<Option> getOptions() {
        return options;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }
}
