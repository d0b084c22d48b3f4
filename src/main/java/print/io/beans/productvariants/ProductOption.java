/*
 * Pairs an option name, such as a shape or a size, with the Option values that the product's
 * variants offer.
 */
package print.io.beans.productvariants;

import java.util.List;

/** An option name with its values among the product's variants. */
public class ProductOption {
    private String name;
    private List<Option> values;

    public String getName() {
        return name;
    }

    public List<Option> getValues() {
        return values;
    }
}
