/*
 * Receives the chosen product and its options in its intent at the end of the choosing flow.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the next step of the larger program, building the product, which is not part of
 * this library: it only receives the chosen product.
 */
public class PIOActivity extends Activity {
    public static void start(Activity activity, Intent intent) {
        intent.setClass(activity, PIOActivity.class);
        // ActivityChooseGridLayout.onActivityResult checks this same request code. setClass
        // changes the caller's intent in place, and the transition set right after the start
        // animates this change.
        activity.startActivityForResult(intent, 49153);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
