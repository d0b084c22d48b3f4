/*
 * Checks the product-list screens against the catalogue served by ProductApiStub: rows for models
 * or sizes fill linearlayout_photos, tapping a row loads its build options into a GridView, and
 * tapping an option starts the build. load must run first in each test, since it sets grid and
 * rows and waits for dataLoaded. The expected texts and counts come from the server's catalogue.
 * Some steps point PIO's base URL at DEAD_API to show that no request is made, and configure()
 * then restores the working URL.
 */
package print.io;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static print.io.PublicConstants.ProductIds.*;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhoneCaseGridTest extends ScreenTest {
    private ActivityPhoneCaseGrid grid;
    private LinearLayout rows;

    private void load(int productId) throws Exception {
        grid = open(ActivityPhoneCaseGrid.class, productId);
        // rows is looked up before the wait, and the same layout is filled in when loading ends.
        rows = grid.findViewById(R.id.linearlayout_photos);
        waitFor(() -> grid.dataLoaded);
    }

    private static String optionName(GridView gridView, int position) {
        // Builds the item view straight from the adapter with no recycled view, so the label can
        // be read even if the grid has laid out no children.
        return text(gridView.getAdapter().getView(position, null, gridView), android.R.id.text1);
    }

    @Test
    public void phoneCasesListModelsAndFillTheGridWithTheBuildOptionsOfTheTappedOne() throws Exception {
        load(PHONE_CASES);
        GridView gridView = grid.findViewById(R.id.gridview_phone_case);
        // Step-by-step mode is off (see configure), so the screen picks the first model by itself
        // and loads its options with no tap.
        waitFor(() -> gridView.getAdapter() != null);
        assertEquals("Step 1: Choose your phone", text(grid.getWindow().getDecorView(), R.id.textview_step_1));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.textview_step_2).getVisibility());
        assertEquals(asList("Phone 9", "Phone 12"), texts(rows, R.id.textview_phone_type));
        // The background on the first row marks it as the chosen one.
        assertNotNull(rows.getChildAt(0).getBackground());
        assertEquals(2, gridView.getCount());

        // Tapping the model that is already chosen must not send a new request, or a dialog would
        // show.
        PIO.getConfig().setBaseUrl(DEAD_API); // a new request would fail and show a dialog
        rows.getChildAt(0).performClick();
        // Gives a stray request time to fail before the dialog check.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        configure();
        rows.getChildAt(1).performClick();
        // This is checked without running the looper, so the tap clears the adapter at once.
        assertNull(gridView.getAdapter()); // the first model's layouts are gone until the second's come
        waitFor(() -> gridView.getCount() == 3);
        assertEquals("2 Photos", optionName(gridView, 1));
        // Position 1 and id 1 pick the "2 Photos" option read above.
        gridView.performItemClick(null, 1, 1);
        assertBuildStarted(grid, PHONE_CASES, "PC-PHONE-12", "2 Photos");
    }

    @Test
    public void tabletCasesListTabletModels() throws Exception {
        load(TABLET_CASES);
        assertEquals("Step 1: Choose your tablet", text(grid.getWindow().getDecorView(), R.id.textview_step_1));
        assertEquals(asList("Tablet 10"), texts(rows, R.id.textview_phone_type));
    }

    @Test
    public void blanketSizesAreCentredWithPricesInInches() throws Exception {
        load(FLEECE_BLANKETS);
        // The rows' parent is a FrameLayout, and for blankets the rows are centred horizontally in
        // it.
        assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) rows.getLayoutParams()).gravity);
        assertEquals("50x60 in", text(rows.getChildAt(0), R.id.textview_phone_type));
        assertEquals("$60.00", text(rows.getChildAt(0), R.id.textview_canvas_wrap_price));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void blanketSizesOutsideTheUsShowCentimetresAndTheLocalCurrency() throws Exception {
        load(WOVEN_BLANKETS);
        assertEquals("127x152 cm", text(rows.getChildAt(0), R.id.textview_phone_type));
        assertEquals("81,00\u00a0€", text(rows.getChildAt(0), R.id.textview_canvas_wrap_price));
    }

    @Test
    public void layoutChooserShowsTheBuildOptionsAndPassesTheTappedOneOn() throws Exception {
        // The chooser gets the product and variant SKU directly, with no list step before it.
        Intent extras = new Intent().putExtra("PRODUCT_ID", ACRYLIC_PRINTS).putExtra("PRODUCT_VARIANT_SKU", "AP-RECT-8x10");
        ActivityChooseGridLayout chooser = open(ActivityChooseGridLayout.class, extras);
        GridView gridView = chooser.findViewById(R.id.gridview_layouts);
        waitFor(() -> gridView.getAdapter() != null);
        assertEquals(3, gridView.getCount());
        assertEquals("4 Photos", optionName(gridView, 2));
        gridView.performItemClick(null, 2, 2);
        assertBuildStarted(chooser, ACRYLIC_PRINTS, "AP-RECT-8x10", "4 Photos");

        // Changing the SKU on the same Intent leaves the chooser alone, because open copied its
        // extras into a new Intent.
        GridView nextGrid = open(ActivityCanvasWrapsNext.class, extras.putExtra("PRODUCT_VARIANT_SKU", "CW-RECT-8x10")).findViewById(R.id.gridview_layouts);
        waitFor(() -> nextGrid.getAdapter() != null);
        assertEquals("Collage", optionName(nextGrid, 1));
    }
}
