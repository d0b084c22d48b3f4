/*
 * Gson target for the variants request, carrying the variants and the product options;
 * VariantsCallback copies both lists into the grid activity.
 */
package print.io.beans.response;

import java.util.List;

import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

public class ProductVariantsResponse {
    private List<ProductVariant> productVariants;
    private List<ProductOption> productOptions;

    public List<ProductVariant> getProductVariants() {
        return productVariants;
    }

    public List<ProductOption> getProductOptions() {
        return productOptions;
    }
}
