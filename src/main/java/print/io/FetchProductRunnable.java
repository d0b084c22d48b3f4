/*
 * Starts one batched load for the grid. It cancels any earlier task, clears product and variants,
 * reads PRODUCT_ID from the intent, and registers both API calls on a new ProductLoadTask before
 * starting it.
 */
package print.io;

import unnamed.ProductApi;

/**
 * Loads the product and its variants for the phone case grid.
 */
class FetchProductRunnable implements Runnable {
    final ActivityPhoneCaseGrid grid;
    int productId;

    FetchProductRunnable(ActivityPhoneCaseGrid grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.setLoading(true);
        if (grid.loadTask != null) {
            grid.loadTask.cancel();
        }
        grid.resetState();

        productId = grid.getIntent().getIntExtra("PRODUCT_ID", -1);
        // -1 is the default for a missing extra, so the screen closes.
        if (productId == -1) {
            ActivityPhoneCaseGrid.log.error("Product ID must be defined for this activity.");
            grid.finish();
            return;
        }

        grid.loadTask = new ProductLoadTask(this, grid);
        ProductApi.getProducts(grid.loadTask, grid, new ProductsCallback(this));
        ProductApi.getProductVariants(productId, grid.loadTask, grid, new ProductVariantsCallback(this));
        grid.loadTask.start();
        grid.setUiLocked(true);
    }
}
