/*
 * Loads an image from a URL on its own thread and scales it to a width, keeping its aspect ratio.
 * It then sets the image on the view and gives it to the optional callback on the main thread.
 * Failures are only logged, and the placeholder stays.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private static final Logger2 LOG = new Logger2(ImageLoader.class);

    /**
     * Shows the placeholder, then the image at the URL scaled to the given width, and hands that
     * image to the callback, if there is one.
     */
    public static void loadImage(Context context, final String url, final ImageView view, int placeholder, final int size, final ApiCallback<Bitmap> callback) {
        // Set at once, so the view never keeps an older image while this one loads, and the
        // placeholder is all it shows when the URL is empty.
        view.setImageResource(placeholder);
        if (TextHelper.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        LOG.error("Not an image: " + url);
                        return;
                    }
                    // The height follows the aspect ratio in integer arithmetic, multiplying
                    // before dividing: a 1000x800 image at size 300 becomes 300x(300*800/1000),
                    // that is 300x240.
                    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size * bitmap.getHeight() / bitmap.getWidth(), true);
                    // Views are changed only on the main thread, so the result is posted there.
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(scaled);
                            if (callback != null) {
                                callback.onSuccess(scaled);
                            }
                        }
                    });
                } catch (IOException e) {
                    LOG.error("Image not loaded: " + url + ": " + e);
                }
            }
        }).start();
    }
}
