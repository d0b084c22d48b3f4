/*
 * Base for the screen tests. Before a test class it starts ProductApiStub's HTTP server, and
 * before each test configure points PIO's shared config at that server and turns step-by-step mode
 * off. Screens are opened through Robolectric with their extras. Their loaded data shows only
 * after queued main-looper work runs, so tests poll with waitFor, or use settle to show that
 * something did not happen. started and assertBuildStarted read the next screen a screen opened
 * for its result.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.ProductApiStub;

/** Opens the screens against the product API's stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** Nothing listens there: each request fails at once. */
    static final String DEAD_API = "http://127.0.0.1:1/";
    /**
     * Shared by every test of the class. configure reads its port, so startApi has to run first.
     */
    static HttpServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ProductApiStub.start(0);
    }

    @AfterClass
    public static void stopApi() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        api.stop(0);
    }

    @Before
    public void configure() {
        PIO.getConfig().setBaseUrl("http://127.0.0.1:" + api.getAddress().getPort() + "/");
        // With this off, screens choose their first entry by themselves; step-by-step tests turn
        // it on.
        PIO.getConfig().setStepByStep(false);
    }

    static <T extends Activity> T open(Class<T> type, Intent extras) {
        // A new Intent is needed for the explicit component, since putExtras copies only the
        // extras. setup() takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, int productId) {
        return open(type, new Intent().putExtra("PRODUCT_ID", productId));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before the looper runs, so one that already holds returns
        // without running any queued work.
        while (!condition.getAsBoolean()) {
            // Fails the test once ten seconds have passed, instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for a while, so that a request that should not come would have. */
    static void settle() throws InterruptedException {
        // The condition depends only on the clock, so this always runs the looper for about 300
        // ms.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The intent that the screen started for result 49153. */
    static Intent started(Activity screen) throws InterruptedException {
        // Peeking leaves the queue alone; the get below removes the entry it returns.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // ScreenRulesTest shows that only results with this request code close a screen.
        assertEquals(49153, next.requestCode);
        return next.intent;
    }

    /** The screen started the product's build with that variant and build option. */
    static Intent assertBuildStarted(Activity screen, int productId, String sku, String buildOptionName) throws InterruptedException {
        Intent intent = started(screen);
        assertEquals(PIOActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(productId, intent.getIntExtra("PRODUCT_ID", -1));
        assertEquals(sku, intent.getStringExtra("PRODUCT_VARIANT_SKU"));
        // List.equals compares elements, so any list holding exactly that one name passes.
        assertEquals(Collections.singletonList(buildOptionName), intent.getSerializableExtra("PRODUCT_BUILD_OPTION_NAMES"));
        return intent;
    }

    static String text(View parent, int id) {
        // A missing view makes findViewById return null, and the test then fails with a
        // NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static List<String> texts(ViewGroup group, int id) {
        // Gives one text per direct child, in order, so every child must contain a view with that
        // id.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(text(group.getChildAt(i), id));
        }
        return texts;
    }
}
