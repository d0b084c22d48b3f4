package print.io;

import unnamed.ProductApi;

class ActivityAcrylicBlocksGrid$2
  implements Runnable
{
  int productId;
  final ActivityAcrylicBlocksGrid activity;
  
  ActivityAcrylicBlocksGrid$2(ActivityAcrylicBlocksGrid paramActivityAcrylicBlocksGrid)
  {
    this.activity = paramActivityAcrylicBlocksGrid;
  }
  
  @Override
  public void run()
  {
    this.activity.setLoading(true);
    
    // Tear down any model left over from a previous run
    if (this.activity.task!=null)
    {
      this.activity.task.cancel();
    }

    this.activity.clearState();

    // -1 is returned when the intent has no PRODUCT_ID extra, so it marks a missing id.
    this.productId = this.activity.getIntent().getIntExtra("PRODUCT_ID", -1);
    
    if (this.productId==-1)
    {
      ActivityAcrylicBlocksGrid.LOG.error("Product ID must be defined for this activity.");
      // Returning here means no model is created or fetched for a missing id.
      this.activity.finish();
      return;
    }
    
    this.activity.task = new ActivityAcrylicBlocksGrid$2$1(this, this.activity);

    ProductApi.getProducts(this.activity.task, this.activity, new ActivityAcrylicBlocksGrid$2$2(this));
    ProductApi.getProductVariants(this.productId, this.activity.task, this.activity, new ActivityAcrylicBlocksGrid$2$3(this));
    // Started only after both fetch calls have been given the model.
    this.activity.task.start();
    this.activity.setUiLocked(true);
  }
}
