/*
 * Stores the response's variants on the grid, where ProductLoadTask checks them for emptiness once
 * the batch completes.
 */
package print.io;

import print.io.beans.response.ProductVariantsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the product variants from the response.
 */
class ProductVariantsCallback extends ResponseCallback<ProductVariantsResponse> {
    final FetchProductRunnable fetcher;

    ProductVariantsCallback(FetchProductRunnable fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(ProductVariantsResponse response) {
        fetcher.grid.variants = response.getProductVariants();
    }
}
