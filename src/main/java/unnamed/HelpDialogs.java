/*
 * Shows simple alert dialogs with a title, a message and an OK button that only dismisses. The two
 * error helpers differ only in which string resource forms the message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import print.io.R;

public class HelpDialogs {
    public static void showHelpDialog(Activity activity, String text, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showLoadErrorDialog(Activity activity) {
        showHelpDialog(activity, activity.getString(R.string.error_load), activity.getString(R.string.error_title));
    }

    public static void showErrorDialog(Activity activity) {
        showHelpDialog(activity, activity.getString(R.string.error_request), activity.getString(R.string.error_title));
    }
}
