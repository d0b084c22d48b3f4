/*
 * Checks rules shared by the product screens: help dialogs, going back, which results of the next
 * step close a screen, a missing product id, load errors, leaving during a load, reloading on a
 * new intent, and step-by-step mode. Tests switch PIO's base URL between the running server,
 * DEAD_API and a socket that never answers, so failures and pending requests can be seen.
 * configure() is called mid-test to restore the working URL.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static print.io.PublicConstants.ProductIds.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreenRulesTest extends ScreenTest {
    /**
     * Waits for a dialog, then clears Robolectric's record of it, so a later call waits for a new
     * dialog and a later assertNull sees only new ones.
     */
    private static String shownTitle() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Every type other than ActivityPhoneCaseGrid is cast to ActivityCanvasWrapsGrid for its
     * dataLoaded flag, so it must be that class or a subclass, or the wait throws
     * ClassCastException.
     */
    private static <T extends ActivitySideMenu> T loaded(Class<T> type, int productId) throws Exception {
        T grid = open(type, productId);
        waitFor(() -> grid instanceof ActivityPhoneCaseGrid ? ((ActivityPhoneCaseGrid) grid).dataLoaded : ((ActivityCanvasWrapsGrid) grid).dataLoaded);
        return grid;
    }

    @Test
    public void helpShowsTheTitleAndTextOfTheProduct() throws Exception {
        loaded(ActivityCanvasWrapsGrid.class, ACRYLIC_PRINTS).onClickHelp(null);
        assertEquals("Acrylic Prints", shownTitle());
        // The title follows the product that was loaded, not the screen class.
        loaded(ActivityAcrylicBlocksGrid.class, CANVAS_POSTERS).onClickHelp(null);
        assertEquals("Canvas", shownTitle());
        loaded(ActivityPhoneCaseGrid.class, TABLET_CASES).onClickHelp(null);
        // This is read without waiting, so the help dialog is already shown when onClickHelp
        // returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tablet Cases", shadowOf(dialog).getTitle().toString());
        assertEquals("Choose your tablet, then a photo layout.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backSlidesBackAndAnOkResultOfTheNextStepClosesTheScreenWithOk() throws Exception {
        ActivityCanvasWrapsGrid back = loaded(ActivityCanvasWrapsGrid.class, CANVAS_WRAPS);
        back.onClickBack(null);
        assertTrue(back.isFinishing());
        // Going back finishes the screen with the slide-in-left transition.
        assertEquals(R.anim.slide_in_left, shadowOf(back).getPendingTransitionEnterAnimationResourceId());

        ActivityCanvasWrapsGrid canvas = loaded(ActivityCanvasWrapsGrid.class, CANVAS_WRAPS);
        // Fresh screens are used, since the first one is already finishing.
        assertOnlyAnOkResultCloses(canvas, canvas::onActivityResult);
        ActivityPhoneCaseGrid phone = loaded(ActivityPhoneCaseGrid.class, PHONE_CASES);
        assertOnlyAnOkResultCloses(phone, phone::onActivityResult);
        // The chooser is opened with no PRODUCT_ID, and result handling still applies.
        ActivityChooseGridLayout chooser = open(ActivityChooseGridLayout.class, new Intent().putExtra("PRODUCT_VARIANT_SKU", "AP-RECT-8x10"));
        assertOnlyAnOkResultCloses(chooser, chooser::onActivityResult);
    }

    /**
     * This matches Activity.onActivityResult, so each screen's method can be passed as a method
     * reference.
     */
    private interface Results {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static void assertOnlyAnOkResultCloses(Activity screen, Results results) {
        // A cancel with the right request code, and an OK with another code, must both leave the
        // screen open.
        results.onActivityResult(49153, Activity.RESULT_CANCELED, null);
        results.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
        // Only RESULT_OK with request code 49153 closes the screen. It passes RESULT_OK on, so the
        // screen before it gets an OK result too.
        results.onActivityResult(49153, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aScreenWithoutProductIdCloses() throws Exception {
        for (Class<? extends Activity> type : new Class[]{ActivityCanvasWrapsGrid.class, ActivityAcrylicBlocksGrid.class, ActivityPhoneCaseGrid.class}) {
            Activity screen = open(type, new Intent());
            // Closing may come after queued work, so the test polls instead of checking at once.
            waitFor(screen::isFinishing);
        }
    }

    @Test
    public void anUnknownProductOrAnApiThatIsDownShowsTheLoadErrorAndNoTiles() throws Exception {
        // 999 is not in the server's catalogue, so loading fails.
        ActivityCanvasWrapsGrid canvas = open(ActivityCanvasWrapsGrid.class, 999);
        assertEquals("Error", shownTitle());
        assertEquals(0, ((LinearLayout) canvas.findViewById(R.id.linearlayout_choose_shape)).getChildCount());
        assertFalse(canvas.dataLoaded);
        // With no product loaded, help shows nothing.
        canvas.onClickHelp(null); // no product, no help
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PIO.getConfig().setBaseUrl(DEAD_API);
        ActivityPhoneCaseGrid phone = open(ActivityPhoneCaseGrid.class, PHONE_CASES);
        assertEquals("Error", shownTitle());
        assertEquals(0, ((LinearLayout) phone.findViewById(R.id.linearlayout_photos)).getChildCount());
    }

    @Test
    public void leavingWhileLoadingClosesTheScreenAndOnlyANewIntentReloadsAfterALoad() throws Exception {
        // Binds a loopback port but never accepts, so requests stay pending. Closing the socket at
        // the end of the block ends them.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            PIO.getConfig().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/"); // never answers
            for (Class<? extends Activity> type : new Class[]{ActivityCanvasWrapsGrid.class, ActivityAcrylicBlocksGrid.class, ActivityPhoneCaseGrid.class}) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent().putExtra("PRODUCT_ID", CANVAS_WRAPS)).setup();
                settle();
                // Pausing while the load is still pending finishes the screen.
                controller.pause();
                assertTrue(controller.get().isFinishing());
            }
        }

        configure();
        ActivityController<ActivityCanvasWrapsGrid> controller = Robolectric.buildActivity(ActivityCanvasWrapsGrid.class,
                new Intent().putExtra("PRODUCT_ID", CANVAS_WRAPS)).setup();
        waitFor(() -> controller.get().dataLoaded);
        // After a finished load, pausing and resuming must neither reload (that would fail and
        // show a dialog) nor close the screen.
        PIO.getConfig().setBaseUrl(DEAD_API); // a reload would fail and show a dialog
        controller.pause().resume();
        settle();
        assertFalse(controller.get().isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        configure();
        // A new intent followed by pause and resume loads the new product.
        controller.newIntent(new Intent().putExtra("PRODUCT_ID", RUGS)).pause().resume();
        waitFor(() -> controller.get().dataLoaded);
        assertEquals(RUGS, controller.get().product.getId());
        assertEquals(View.GONE, controller.get().findViewById(R.id.imageview_couch).getVisibility());
    }

    @Test
    public void aFailedBuildOptionsRequestShowsTheErrorDialog() throws Exception {
        ActivityPhoneCaseGrid phone = loaded(ActivityPhoneCaseGrid.class, PHONE_CASES);
        // Waits until the first model's options are loaded, so the only request left to fail is
        // the one from the tap.
        waitFor(() -> ((GridView) phone.findViewById(R.id.gridview_phone_case)).getAdapter() != null);
        PIO.getConfig().setBaseUrl(DEAD_API);
        ((LinearLayout) phone.findViewById(R.id.linearlayout_photos)).getChildAt(1).performClick();
        assertEquals("Error", shownTitle());
    }

    @Test
    public void stepByStepModeSelectsNothingByItself() throws Exception {
        // Set before the screens open. configure() turns it off again for the next test.
        PIO.getConfig().setStepByStep(true);
        ActivityCanvasWrapsGrid canvas = loaded(ActivityCanvasWrapsGrid.class, CANVAS_WRAPS);
        ActivityPhoneCaseGrid phone = loaded(ActivityPhoneCaseGrid.class, PHONE_CASES);
        // Gives any automatic selection time to happen before the checks.
        settle();
        assertEquals(2, ((LinearLayout) canvas.findViewById(R.id.linearlayout_choose_shape)).getChildCount());
        // The shapes are listed, but no sizes, since no shape is chosen.
        assertEquals(0, ((LinearLayout) canvas.findViewById(R.id.linearlayout_choose_size)).getChildCount());
        assertEquals(2, ((LinearLayout) phone.findViewById(R.id.linearlayout_photos)).getChildCount());
        // The models are listed, but no build options, since no model is chosen.
        assertNull(((GridView) phone.findViewById(R.id.gridview_phone_case)).getAdapter());
    }
}
