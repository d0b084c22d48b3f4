/*
 * A product bean filled from JSON, with a lookup that scans a list in order and returns the first
 * product whose id matches.
 */
package print.io.beans;

import java.util.List;

public class Product {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The product with that id, or null. */
    public static Product findById(List<Product> products, int id) {
        if (products != null) {
            for (Product product : products) {
                if (product.id == id) {
                    return product;
                }
            }
        }
        return null;
    }
}
