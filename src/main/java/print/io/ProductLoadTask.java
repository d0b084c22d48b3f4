package print.io;

import unnamed.ActivityTask;
import unnamed.HelpDialogs;
import unnamed.AppUtils;

/**
 * Sets up the grid once the product and its variants have been fetched.
 */
class ProductLoadTask extends ActivityTask {
    final FetchProductRunnable fetcher;

    ProductLoadTask(FetchProductRunnable fetcher, ActivitySideMenu syncedActivity) {
        super(syncedActivity);
        this.fetcher = fetcher;
    }

    @Override
    public void onComplete() {
        // Both the product and a non-empty variant list are required. Otherwise an error dialog
        // shows and dataLoaded stays false, so the next resume fetches again.
        if (fetcher.grid.product == null || AppUtils.isEmpty(fetcher.grid.variants)) {
            HelpDialogs.showLoadErrorDialog(fetcher.grid);
            ActivityPhoneCaseGrid.log.error("Something was not fetched by batch API call.");
            return;
        }

        // product and variants loaded successfully.
        ActivityPhoneCaseGrid.log.debug("Data fetched successfully.");
        fetcher.grid.dataLoaded = true;
        fetcher.grid.setupStepsAndOptions();
    }

    @Override
    public void onCancel() {
        // close the screen
        fetcher.grid.finish();
    }
}
