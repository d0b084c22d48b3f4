/*
 * Holds the option name that BuildOptionAdapter shows and the layout chooser passes on.
 */
package print.io.beans.producttemplate;

/** A way to build a variant, such as a photo layout. */
public class ProductBuildOption {
    private String name;

    public String getName() {
        return name;
    }
}
