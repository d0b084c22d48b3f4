/*
 * Gson target for the build options request; options stays null when the JSON lacks it.
 */
package print.io.beans.response;

import java.util.List;

import print.io.beans.producttemplate.ProductBuildOption;

public class ProductBuildInfoResponse {
    private List<ProductBuildOption> options;

    public List<ProductBuildOption> getOptions() {
        return options;
    }
}
