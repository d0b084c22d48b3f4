package print.io;

import print.io.beans.response.ProductVariantsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the variants and the product options from the variants response.
 */
class ActivityCanvasWrapsGrid$3$3 extends ResponseCallback<ProductVariantsResponse>
{
    final ActivityCanvasWrapsGrid$3 runner;

    ActivityCanvasWrapsGrid$3$3(ActivityCanvasWrapsGrid$3 this$1)
    {
        runner = this$1;
    }

    @Override public void onResponse(ProductVariantsResponse response)
    {
        runner.activity.variants = response.getProductVariants();
        runner.activity.productOptions = response.getProductOptions();
    }
}
