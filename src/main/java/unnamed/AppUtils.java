/*
 * Static helpers for screen width, null-safe emptiness, posting to the main thread, backgrounds,
 * visibility and list copying.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class AppUtils {
    /**
     * Bound to the main looper when the class loads, so post() reaches the main thread from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Runs the runnable on the main thread, after what is queued there already. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void setSelectedBackground(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }

    public static void setVisible(boolean visible, View view) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static <T> ArrayList<T> toArrayList(T[] array) {
        // The copy can grow, unlike the fixed-size list that Arrays.asList returns.
        return new ArrayList<T>(Arrays.asList(array));
    }
}
