/*
 * Stores on the grid the product whose id matches the one read from the intent. ProductLoadTask
 * treats a null result as a failed load.
 */
package print.io;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the requested product from the products response.
 */
class ProductsCallback extends ResponseCallback<ProductsResponse> {
    final FetchProductRunnable fetcher;

    ProductsCallback(FetchProductRunnable fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(ProductsResponse response) {
        fetcher.grid.product = Product.findById(response.getProducts(), fetcher.productId);
    }
}
