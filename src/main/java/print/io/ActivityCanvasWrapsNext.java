package print.io;

/**
 * The step after the size for canvas wraps and framed prints: the layout chooser under its own name.
 */
public class ActivityCanvasWrapsNext extends ActivityChooseGridLayout {
}
