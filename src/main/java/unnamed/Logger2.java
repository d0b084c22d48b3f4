/*
 * Logs at debug or error level under a tag taken from the class's simple name, such as
 * "ProductApi".
 */
package unnamed;

import android.util.Log;

public class Logger2 {
    private final String tag;

    public Logger2(Class<?> type) {
        tag = type.getSimpleName();
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
