package print.io;

import print.io.beans.response.ProductVariantsResponse;

import unnamed.ResponseCallback;

/**
 * Stores the variants and the product options from the variants response.
 */
class ActivityAcrylicBlocksGrid$2$3 extends ResponseCallback<ProductVariantsResponse>
{
    final ActivityAcrylicBlocksGrid$2 runner;

    ActivityAcrylicBlocksGrid$2$3(ActivityAcrylicBlocksGrid$2 this$1)
    {
        runner = this$1;
    }

    @Override public void onResponse(ProductVariantsResponse response)
    {
        runner.activity.variants = response.getProductVariants();
        runner.activity.productOptions = response.getProductOptions();
    }
}
