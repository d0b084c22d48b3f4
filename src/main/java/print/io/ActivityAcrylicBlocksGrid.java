/*
 * Loads this grid's data on the main thread through its own runnable. It cancels any earlier task,
 * checks the PRODUCT_ID extra, then queues a products request and a variants request on a fresh
 * task and starts it. The two callbacks write the product, the variants and the product options
 * into the activity's fields, and the task hides the progress and unlocks touches after the last
 * response. The runnable's productId is set before either request is queued, so both callbacks can
 * read it.
 */
package print.io;

import print.io.beans.Product;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;

import unnamed.AppUtils;
import unnamed.ProductApi;
import unnamed.ResponseCallback;

/**
 * The canvas grid with its data loaded by its own loader.
 */
public class ActivityAcrylicBlocksGrid extends ActivityCanvasWrapsGrid
{
    @Override
    protected void loadData()
    {
        // Once dataLoaded is set, nothing is reloaded. Otherwise the load is posted, so it runs on
        // the main thread after what is already queued there, which is the thread ActivityTask
        // keeps its running flag on.
        if (!dataLoaded)
        {
            AppUtils.post(new LoadDataRunnable(this));
        }
    }

    /**
     * Loads the product, its variants and its product options for this screen, in one task.
     */
    static class LoadDataRunnable
        implements Runnable
    {
        int productId;
        final ActivityAcrylicBlocksGrid activity;

        LoadDataRunnable(ActivityAcrylicBlocksGrid activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            this.activity.setLoading(true);

            // Tear down any task left over from a previous run
            if (this.activity.task!=null)
            {
                // Cancelling stops the old task's queued callbacks and its completion from writing
                // into the fields that are cleared below.
                this.activity.task.cancel();
            }

            this.activity.clearState();

            // -1 is returned when the intent has no PRODUCT_ID extra, so it marks a missing id.
            this.productId = this.activity.getIntent().getIntExtra("PRODUCT_ID", -1);

            if (this.productId==-1)
            {
                ActivityAcrylicBlocksGrid.LOG.error("Product ID must be defined for this activity.");
                // Returning here means nothing is fetched for a missing id.
                this.activity.finish();
                return;
            }

            // The new task is stored on the activity before any request is queued, so a later run
            // can find and cancel it.
            this.activity.task = new LoadDataTask(this, this.activity);

            ProductApi.getProducts(this.activity.task, this.activity, new ProductCallback(this));
            ProductApi.getProductVariants(this.productId, this.activity.task, this.activity, new VariantsCallback(this));
            // Started only after both requests have been given the task.
            this.activity.task.start();
            // Locking after start() is still in time: the task's unlock is posted to the main
            // thread, and this method is running there, so the unlock always comes after this
            // line.
            this.activity.setUiLocked(true);
        }
    }

    /**
     * The acrylic blocks grid's load task. It completes and cancels as the canvas grid's task does,
     * on the same screen fields.
     */
    static class LoadDataTask extends ActivityCanvasWrapsGrid.LoadDataTask
    {
        LoadDataTask(LoadDataRunnable runner, ActivitySideMenu activity)
        {
            // Only runner.activity is used; the superclass gets a canvas-grid runnable built for
            // the same activity.
            super(new ActivityCanvasWrapsGrid.LoadDataRunnable(runner.activity), activity);
        }
    }

    /**
     * Stores the requested product from the products response.
     */
    static class ProductCallback extends ResponseCallback<ProductsResponse>
    {
        final LoadDataRunnable runner;

        ProductCallback(LoadDataRunnable runner)
        {
            this.runner = runner;
        }

        @Override public void onResponse(ProductsResponse response)
        {
            // findById gives null when the list is null or holds no product with this id, so
            // product can stay null after a response.
            runner.activity.product = Product.findById(response.getProducts(), runner.productId);
        }
    }

    /**
     * Stores the variants and the product options from the variants response.
     */
    static class VariantsCallback extends ResponseCallback<ProductVariantsResponse>
    {
        final LoadDataRunnable runner;

        VariantsCallback(LoadDataRunnable runner)
        {
            this.runner = runner;
        }

        @Override public void onResponse(ProductVariantsResponse response)
        {
            // Either list can be null when the JSON lacks it; this callback is reached only for a
            // non-null response.
            runner.activity.variants = response.getProductVariants();
            runner.activity.productOptions = response.getProductOptions();
        }
    }
}
