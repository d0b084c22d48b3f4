package print.io;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the requested product from the products response.
 */
class ActivityCanvasWrapsGrid$3$2 extends ResponseCallback<ProductsResponse>
{
    final ActivityCanvasWrapsGrid$3 runner;

    ActivityCanvasWrapsGrid$3$2(ActivityCanvasWrapsGrid$3 this$1)
    {
        runner = this$1;
    }

    @Override public void onResponse(ProductsResponse response)
    {
        runner.activity.product = Product.findById(response.getProducts(), runner.productId);
    }
}
