package print.io;

/**
 * The acrylic blocks grid's load task. It completes and cancels as the canvas grid's task does,
 * on the same screen fields.
 */
class ActivityAcrylicBlocksGrid$2$1 extends ActivityCanvasWrapsGrid$3$1
{
    ActivityAcrylicBlocksGrid$2$1(ActivityAcrylicBlocksGrid$2 this$1, ActivitySideMenu param2)
    {
        super(new ActivityCanvasWrapsGrid$3(this$1.activity), param2);
    }
}
