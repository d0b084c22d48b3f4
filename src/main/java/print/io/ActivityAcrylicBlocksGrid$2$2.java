package print.io;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the requested product from the products response.
 */
class ActivityAcrylicBlocksGrid$2$2 extends ResponseCallback<ProductsResponse>
{
    final ActivityAcrylicBlocksGrid$2 runner;

    ActivityAcrylicBlocksGrid$2$2(ActivityAcrylicBlocksGrid$2 this$1)
    {
        runner = this$1;
    }

    @Override public void onResponse(ProductsResponse response)
    {
        runner.activity.product = Product.findById(response.getProducts(), runner.productId);
    }
}
