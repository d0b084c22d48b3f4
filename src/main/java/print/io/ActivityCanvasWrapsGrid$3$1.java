package print.io;

import unnamed.HelpDialogs;
import unnamed.AppUtils;
import unnamed.ActivityTask;

class ActivityCanvasWrapsGrid$3$1 extends ActivityTask
{
    final ActivityCanvasWrapsGrid$3 runner;
    
    ActivityCanvasWrapsGrid$3$1(ActivityCanvasWrapsGrid$3 this$1, ActivitySideMenu param2)
    {
        super(param2);
        runner = this$1;
    }
    
    /**
     * All three results must be present and non-empty. Otherwise an error dialog is shown and the
     * screen is not built.
     */
    @Override public void onComplete()
    {
        if (this.runner.activity.product == null || AppUtils.isEmpty(this.runner.activity.variants) || AppUtils.isEmpty(this.runner.activity.productOptions)) {
            HelpDialogs.showLoadErrorDialog(this.runner.activity);
            ActivityCanvasWrapsGrid.LOG.error("Something was not fetched by batch API call.");
        } else {
            ActivityCanvasWrapsGrid.LOG.debug("Data fetched successfully.");
            // Set before initScreen, so a resume during or after setup does not start a second
            // load.
            this.runner.activity.dataLoaded = true;
            this.runner.activity.initScreen();
        }
    }
    
    @Override public void onCancel()
    {
        this.runner.activity.finish();
    }
}
