/*
 * Robolectric tests that open a product grid for a product id and wait until a row of tiles fills.
 * They then check the texts shown and the intent a tap starts. The grid field holds the screen
 * opened last, and the later checks and clicks use it.
 */
package print.io;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static print.io.PublicConstants.ProductIds.*;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import print.io.beans.productvariants.Option;

public class CanvasGridTest extends ScreenTest {
    /**
     * Set by loaded() on every call and read by each test's later checks.
     */
    private ActivityCanvasWrapsGrid grid;

    private LinearLayout loaded(Class<? extends ActivityCanvasWrapsGrid> type, int productId, int tilesId) throws Exception {
        grid = open(type, productId);
        LinearLayout tiles = grid.findViewById(tilesId);
        // The data arrives asynchronously, so the test waits until the row has children before
        // reading it.
        waitFor(() -> tiles.getChildCount() > 0);
        return tiles;
    }

    @Test
    public void canvasWrapsShowShapesThenTheSizesOfTheTappedShape() throws Exception {
        LinearLayout sizes = loaded(ActivityCanvasWrapsGrid.class, CANVAS_WRAPS, R.id.linearlayout_choose_size);
        LinearLayout shapes = grid.findViewById(R.id.linearlayout_choose_shape);
        assertEquals("Step 1: Choose a shape", text(grid.getWindow().getDecorView(), R.id.textview_step_1));
        assertEquals("Step 2: Choose a size", text(grid.getWindow().getDecorView(), R.id.textview_step_2));
        assertEquals(asList("Rectangle", "Square"), texts(shapes, R.id.textview_shape));
        // The first shape has the selected background and the second has none, so the first shape
        // starts out selected, and the sizes listed next belong to it.
        assertNotNull(shapes.getChildAt(0).getBackground());
        assertNull(shapes.getChildAt(1).getBackground());
        assertEquals(asList("8x10", "11x14"), texts(sizes, R.id.textview_canvas_wrap_size));

        shapes.getChildAt(1).performClick();
        // Tapping Square replaces the sizes with that shape's only size.
        waitFor(() -> texts(sizes, R.id.textview_canvas_wrap_size).equals(asList("12x12")));
        sizes.getChildAt(0).performClick();
        // The tapped size starts ActivityCanvasWrapsNext, carrying the product id, the variant's
        // SKU and both chosen options.
        Intent intent = started(grid);
        assertEquals(ActivityCanvasWrapsNext.class.getName(), intent.getComponent().getClassName());
        assertEquals(CANVAS_WRAPS, intent.getIntExtra("PRODUCT_ID", -1));
        assertEquals("CW-SQ-12x12", intent.getStringExtra("PRODUCT_VARIANT_SKU"));
        assertEquals("Square", ((Option) intent.getSerializableExtra("OPTION_SHAPE")).getValue());
        assertEquals("12x12", ((Option) intent.getSerializableExtra("OPTION_SIZE")).getValue());
    }

    @Test
    public void framedPrintsShowPrintFrameAndPriceInInches() throws Exception {
        View tile = loaded(ActivityCanvasWrapsGrid.class, FRAMED_PRINTS, R.id.linearlayout_choose_size).getChildAt(0);
        assertEquals("Step 1: Choose a print type", text(grid.getWindow().getDecorView(), R.id.textview_step_1));
        assertEquals("16x20 in Print", text(tile, R.id.textview_canvas_wrap_size));
        assertEquals("22x26 in Frame", text(tile, R.id.textview_canvas_wrap_size_1));
        // Under the default US locale, sizes are in inches and the price is in dollars.
        assertEquals("$50.00", text(tile, R.id.textview_canvas_wrap_price));
    }

    /**
     * The qualifiers run this test under a German locale, so getCountry gives centimetres and the
     * price uses the euro format with a comma and a non-breaking space.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void framedPricesOutsideTheUsShowCentimetresAndTheLocalCurrency() throws Exception {
        View tile = loaded(ActivityCanvasWrapsGrid.class, FRAMED_PRINTS, R.id.linearlayout_choose_size).getChildAt(0);
        assertEquals("40x50 cm Print", text(tile, R.id.textview_canvas_wrap_size));
        assertEquals("55x65 cm Frame", text(tile, R.id.textview_canvas_wrap_size_1));
        assertEquals("45,00\u00a0€", text(tile, R.id.textview_canvas_wrap_price));
    }

    @Test
    public void acrylicMetalWoodAndFlatCardsShowPricedSizesThatLeadToTheLayoutChooser() throws Exception {
        int[] ids = {METAL_PRINTS, WOOD_PRINTS, FLAT_CARDS, ACRYLIC_PRINTS};
        String[] prices = {"$35.00", "$30.00", "$3.00", "$40.00"};
        // Each pass reopens the grid, so after the loop grid is the acrylic prints screen, whose
        // first tile is tapped below.
        for (int i = 0; i < ids.length; i++) {
            View tile = loaded(ActivityCanvasWrapsGrid.class, ids[i], R.id.linearlayout_choose_size).getChildAt(0);
            assertEquals(prices[i], text(tile, R.id.textview_canvas_wrap_price));
        }
        assertEquals("Step 1: Choose a shape", text(grid.getWindow().getDecorView(), R.id.textview_step_1));

        ((LinearLayout) grid.findViewById(R.id.linearlayout_choose_size)).getChildAt(0).performClick();
        Intent intent = started(grid);
        assertEquals(ActivityChooseGridLayout.class.getName(), intent.getComponent().getClassName());
        // Acrylic prints go straight to the layout chooser with the rectangle variant rather than
        // to ActivityCanvasWrapsNext.
        assertEquals("AP-RECT-8x10", intent.getStringExtra("PRODUCT_VARIANT_SKU"));
        assertEquals("Rectangle", ((Option) intent.getSerializableExtra("OPTION_SHAPE")).getValue());
    }

    @Test
    public void postersRugsAndMinisShowSizesInStepOneAndAskForBuildOptions() throws Exception {
        // For posters the sizes fill the step 1 row, and the step 2 row stays empty.
        LinearLayout tiles = loaded(ActivityCanvasWrapsGrid.class, CANVAS_POSTERS, R.id.linearlayout_choose_shape);
        assertEquals("Step 1: Choose a size", text(grid.getWindow().getDecorView(), R.id.textview_step_1));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.imageview_couch).getVisibility());
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.linearlayout_choose_size)).getChildCount());
        assertEquals("$25.00", text(tiles.getChildAt(0), R.id.textview_canvas_wrap_price));
        tiles.getChildAt(0).performClick();
        // Posters start the build step straight from a size tap, and the intent carries no shape
        // extra.
        assertFalse(assertBuildStarted(grid, CANVAS_POSTERS, "CP-18x24", "Single Photo").hasExtra("OPTION_SHAPE"));

        tiles = loaded(ActivityCanvasWrapsGrid.class, RUGS, R.id.linearlayout_choose_shape);
        assertEquals(View.GONE, grid.findViewById(R.id.imageview_couch).getVisibility());
        assertNull(tiles.getChildAt(0).findViewById(R.id.textview_canvas_wrap_size_1)); // fixed-dimension tile
        assertEquals("$80.00", text(tiles.getChildAt(0), R.id.textview_canvas_wrap_price));
        tiles.getChildAt(0).performClick();
        // Rugs go to the layout chooser instead of the build step.
        assertEquals(ActivityChooseGridLayout.class.getName(), started(grid).getComponent().getClassName());

        tiles = loaded(ActivityCanvasWrapsGrid.class, CANVAS_MINIS, R.id.linearlayout_choose_shape);
        assertEquals(View.GONE, grid.findViewById(R.id.imageview_couch).getVisibility());
        assertEquals("4x4", text(tiles.getChildAt(0), R.id.textview_canvas_wrap_size));
        // Minis show a size with an empty price text.
        assertEquals("", text(tiles.getChildAt(0), R.id.textview_canvas_wrap_price));
    }

    @Test
    public void acrylicBlocksGridLoadsThroughItsOwnLoader() throws Exception {
        // ActivityAcrylicBlocksGrid opened with the canvas wraps id still shows the two
        // canvas-wrap shapes, and its task is the acrylic blocks subclass.
        loaded(ActivityAcrylicBlocksGrid.class, CANVAS_WRAPS, R.id.linearlayout_choose_size);
        assertTrue(grid.task instanceof ActivityAcrylicBlocksGrid.LoadDataTask);
        assertEquals(2, ((LinearLayout) grid.findViewById(R.id.linearlayout_choose_shape)).getChildCount());
    }
}
