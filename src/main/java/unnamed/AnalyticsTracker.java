/*
 * Writes each tracked screen name to the info log under the tag "AnalyticsTracker"; getInstance
 * ignores its context and always returns the same instance.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this library: it logs the screens that
 * would be tracked.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void trackScreen(String name) {
        Log.i("AnalyticsTracker", name);
    }
}
