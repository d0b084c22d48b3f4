package print.io;

import unnamed.ProductApi;

class ActivityCanvasWrapsGrid$3 implements Runnable
{
    final ActivityCanvasWrapsGrid activity;
    int productId;

    ActivityCanvasWrapsGrid$3(ActivityCanvasWrapsGrid activity2)
    {
        this.activity = activity2;
    }

    @Override
	public void run()
    {
        // Any earlier task is cancelled and the state cleared before a new load starts, so results
        // from two loads never mix.
        this.activity.setLoading(true);
        if (this.activity.task != null)
            this.activity.task.cancel();
        this.activity.clearState();
        this.productId = this.activity.getIntent().getIntExtra("PRODUCT_ID", -1);
        // -1 is the default for a missing PRODUCT_ID extra. The screen cannot work without it, so
        // it closes.
        if (this.productId == -1)
        {
            ActivityCanvasWrapsGrid.LOG.error("Product ID must be defined for this activity.");
            this.activity.finish();
        } else {
            // Both requests share one task, which starts only after both are attached. That way
            // onComplete sees every result together.
            this.activity.task = new ActivityCanvasWrapsGrid$3$1(this, this.activity);
            ProductApi.getProducts(this.activity.task, this.activity, new ActivityCanvasWrapsGrid$3$2(this));
            ProductApi.getProductVariants(this.productId, this.activity.task, this.activity, new ActivityCanvasWrapsGrid$3$3(this));
            this.activity.task.start();
            this.activity.setUiLocked(true);
        }
    }
}
