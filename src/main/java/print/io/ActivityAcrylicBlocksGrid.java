package print.io;

import unnamed.AppUtils;

/**
 * The canvas grid with its data loaded by its own loader.
 */
public class ActivityAcrylicBlocksGrid extends ActivityCanvasWrapsGrid {
    @Override
    protected void loadData() {
        if (!dataLoaded) {
            AppUtils.post(new ActivityAcrylicBlocksGrid$2(this));
        }
    }
}
