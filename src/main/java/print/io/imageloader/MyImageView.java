/*
 * An ImageView with only the two-argument constructor, which is the one used when inflating from
 * layout XML.
 */
package print.io.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view that ImageLoader fills. */
public class MyImageView extends ImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
