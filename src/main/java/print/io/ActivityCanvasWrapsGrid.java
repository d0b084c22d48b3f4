/*
 * Lets the user pick a product's options, first a shape (or print type or side) and then a size,
 * or only a size for some products, and then opens the next step for the matching variant.
 * onResume posts a LoadDataRunnable, which clears the product, variants and product options and
 * starts one LoadDataTask carrying a products request and a variants request. Their callbacks fill
 * those fields, and onComplete calls initScreen once all three are present. initScreen picks
 * labels and option names by product id and fills the shape row; a shape tap builds the size list
 * on a worker thread and then fills the size row. A size tap finds the variant having both chosen
 * options and starts the next activity, and an OK result from that activity closes this screen
 * too.
 */
package print.io;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import print.io.beans.CountryCode;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;
import print.io.imageloader.MyImageView;

import unnamed.AnalyticsTracker;
import unnamed.HelpDialogs;
import unnamed.AppUtils;
import unnamed.Holder;
import unnamed.PriceFormatter;
import unnamed.ActivityTask;
import unnamed.Logger2;
import unnamed.ApiCallback;
import unnamed.TextHelper;
import unnamed.ImageLoader;
import unnamed.ProductApi;
import unnamed.ResponseCallback;

public class ActivityCanvasWrapsGrid extends ActivitySideMenu
{
    static final Logger2 LOG = new Logger2(ActivityCanvasWrapsGrid.class);

    private TextView             step1Text;
    private TextView             step2Text;
    private LinearLayout         shapeLayout;
    private LinearLayout         sizeLayout;
    /**
     * Pixel size requested for each shape image: a third of the screen width, set in onCreate.
     */
    private int                  shapeImageSize;
    /**
     * Width of each size item and of its image: half the screen width.
     */
    private int                  sizeItemWidth;

    // Data
    private Option               selectedShape;
    /**
     * Set from the tapped view's tag by sizeClickListener and matched against variants there.
     */
    private Option               selectedSize;
    /**
     * Rebuilt on a worker thread on each shape tap, sorted, then read by populateSizes on the UI
     * thread.
     */
    private List<Option>         sizeOptions;
    /**
     * product, variants and productOptions are filled by the load callbacks and nulled by
     * clearState before each load.
     */
    Product                      product;
    List<ProductVariant>         variants;
    List<ProductOption>          productOptions;
    /**
     * Current load task; cancelled in onPause and before a new load starts.
     */
    ActivityTask                 task;
    /**
     * Set only after a load returns all three pieces of data, so later onResume calls skip
     * reloading; onNewIntent resets it.
     */
    boolean                      dataLoaded;
    /**
     * Null means the product has no shape step, which switches to the sizes-only flow and to
     * size-only variant matching.
     */
    private String               shapeOptionName;
    private String               sizeOptionName;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas_wraps_grid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // For example, a 1080 px wide screen gives 360 px shape images and 540 px size items.
        shapeImageSize = AppUtils.getScreenWidth(this) / 3;
        sizeItemWidth = AppUtils.getScreenWidth(this) / 2;

        step1Text = (TextView) findViewById(R.id.textview_step_1);
        step2Text = (TextView) findViewById(R.id.textview_step_2);
        shapeLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_shape);
        sizeLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_size);

        // Depends only on the intent's product id, so it can run before any data loads.
        setupCouch();
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in setupCouch and in LoadDataRunnable reads
        // the new product id.
        setIntent(intent);
        // Forces the next onResume to load data again for the new intent.
        dataLoaded = false;
        setupCouch();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Does nothing once data has loaded for the current intent.
        loadData();
    }

    protected void setupCouch()
    {
        Intent intent = getIntent();
        View couch = findViewById(R.id.imageview_couch);
        // A missing extra gives -1, which matches none of the ids below, so the image stays
        // visible.
        int productId = intent.getIntExtra("PRODUCT_ID", -1);
        if (productId == PublicConstants.ProductIds.CANVAS_MINIS
            || productId == PublicConstants.ProductIds.RUGS
            || productId == PublicConstants.ProductIds.TOTE_BAGS) {
            AppUtils.setVisible(false, couch);
        } else {
            AppUtils.setVisible(true, couch);
        }
    }

    @Override protected void onPause()
    {
        super.onPause();

        // Null until the first load has started.
        if (task != null) {
            task.cancel();
        }
    }

    protected void initScreen()
    {
        // Analytics
        AnalyticsTracker ga = AnalyticsTracker.getInstance(this);
        // product is non-null here, since LoadDataTask.onComplete calls initScreen only after
        // checking it.
        ga.trackScreen("Steps - Canvas Wraps Grid:" + product.getName());

        // Setup widgets and labels
        int productId = product.getId();
        // For product ids in none of these branches the step texts keep whatever the layout holds.
        if (productId == PublicConstants.ProductIds.CANVAS_WRAPS) {
            step1Text.setText(Html.fromHtml(getString(R.string.step_1_canvas_wraps)));
            step2Text.setText(Html.fromHtml(getString(R.string.step_2_choose_size)));
        } else if (productId == PublicConstants.ProductIds.ACRYLIC_PRINTS
                   || productId == PublicConstants.ProductIds.METAL_PRINTS
                   || productId == PublicConstants.ProductIds.WOOD_PRINTS) {
            step1Text.setText(Html.fromHtml(getString(R.string.step_1_acrylic_metal)));
            step2Text.setText(Html.fromHtml(getString(R.string.step_2_choose_size)));
        } else if (productId == PublicConstants.ProductIds.FRAMED_PRINTS) {
            step1Text.setText(Html.fromHtml(getString(R.string.step_1_framed_prints)));
            step2Text.setText(Html.fromHtml(getString(R.string.step_2_choose_size)));
        } else if (productId == PublicConstants.ProductIds.FLAT_CARDS) {
            step1Text.setText(Html.fromHtml(getString(R.string.step_1_choose_single_double_sided)));
            step2Text.setText(Html.fromHtml(getString(R.string.step_2_choose_size)));
        } else if (productId == PublicConstants.ProductIds.CANVAS_POSTERS
                   || productId == PublicConstants.ProductIds.RUGS
                   || productId == PublicConstants.ProductIds.TOTE_BAGS
                   || productId == PublicConstants.ProductIds.CANVAS_MINIS) {
            // Only step 1 is set for these products; the step 2 text is never made visible for
            // them because populateSizes does not run in the sizes-only flow.
            step1Text.setText(Html.fromHtml(getString(R.string.step_1_choose_size)));
        }

        // Product settings
        shapeOptionName = "Shape";
        sizeOptionName = "Canvas Size";
        if (productId == PublicConstants.ProductIds.FRAMED_PRINTS) {
            shapeOptionName = "Print Type";
            sizeOptionName = "Print Size";
        } else if (productId == PublicConstants.ProductIds.ACRYLIC_PRINTS) {
            sizeOptionName = "Print Size";
        } else if (productId == PublicConstants.ProductIds.METAL_PRINTS) {
            sizeOptionName = "Metal Print Size";
        } else if (productId == PublicConstants.ProductIds.WOOD_PRINTS) {
            sizeOptionName = "Wood Size";
        } else if (productId == PublicConstants.ProductIds.FLAT_CARDS) {
            shapeOptionName = "Side";
            sizeOptionName = "Size";
        } else if (productId == PublicConstants.ProductIds.CANVAS_POSTERS
                   || productId == PublicConstants.ProductIds.RUGS
                   || productId == PublicConstants.ProductIds.CANVAS_MINIS
                   || productId == PublicConstants.ProductIds.TOTE_BAGS) {
            // A null shape name sends initScreen to populateSizesOnly and makes sizeClickListener
            // skip shape matching.
            shapeOptionName = null;
            sizeOptionName = "Size";
        }

        // Populate areas
        if (shapeOptionName == null) {
            populateSizesOnly();
        } else {
            populateShapes();
        }
    }

    void clearState()
    {
        // Resets the fields so that LoadDataTask.onComplete's null and empty checks see only what
        // the new load fetched.
        product = null;
        variants = null;
        productOptions = null;
    }

    protected void loadData()
    {
        if (dataLoaded) {
            return;
        }

        // The load itself runs in LoadDataRunnable, handed to AppUtils.post.
        AppUtils.post(new LoadDataRunnable(this));
    }

    private void populateShapes()
    {
        findViewById(R.id.layout_choose_shape_separator).setVisibility(View.VISIBLE);
        // Old items are removed so a repeated initScreen does not duplicate the row.
        shapeLayout.removeAllViews();

        View firstShapeView = null;
        for (ProductOption option : productOptions) {
            // Only the first product option with the shape name is used, because of the break
            // below; if none matches, the row stays empty and no shape is selected automatically.
            if (option.getName().equalsIgnoreCase(shapeOptionName)) {
                for (Option value : option.getValues()) {
                    View item = inflater.inflate(R.layout.item_canvas_wrap_shape, shapeLayout, false);

                    MyImageView imageView = (MyImageView) item.findViewById(R.id.imageview_shape);
                    ImageLoader.loadImage(this, value.getImageUrl(), imageView, R.drawable.placeholder_flag_new, shapeImageSize, null);
                    ((TextView) item.findViewById(R.id.textview_shape)).setText(value.getValue());
                    // The tag carries the Option that shapeClickListener reads as the selected
                    // shape.
                    item.setTag(value);
                    item.setOnClickListener(shapeClickListener);
                    shapeLayout.addView(item);

                    if (firstShapeView == null) {
                        firstShapeView = item;
                    }
                }
                break;
            }
        }

        // Outside step-by-step mode the first shape is selected automatically, running the same
        // size lookup as a tap.
        if (firstShapeView != null && !PIO.getConfig().isStepByStep()) {
            shapeClickListener.onClick(firstShapeView);
        }
    }

    private void populateSizesOnly()
    {
        // With no shape step the sizes go into the step-1 row, and the step-2 row stays unused.
        shapeLayout.removeAllViews();

        int layoutId = R.layout.item_canvas_wrap_size;
        if (product.getId() == PublicConstants.ProductIds.RUGS
            || product.getId() == PublicConstants.ProductIds.CANVAS_MINIS
            || product.getId() == PublicConstants.ProductIds.TOTE_BAGS) {
            layoutId = R.layout.item_canvas_wrap_size_fixed_dim;
        }

        // One item per variant that has a size option, in the order of variants, with no
        // deduplication or sorting; a variant without that option gets no item.
        for (ProductVariant variant : variants) {
            Option option = Option.findByName(variant.getOptions(), sizeOptionName);
            if (option != null) {
                View item = createSizeView(variant, option, layoutId, shapeLayout);
                shapeLayout.addView(item);
            }
        }
    }

    private void populateSizes()
    {
        findViewById(R.id.textview_step_2).setVisibility(View.VISIBLE);
        sizeLayout.removeAllViews();

        // The outer loop walks sizeOptions, so the row follows its sorted order.
        for (int i = 0; i < sizeOptions.size(); ) {
            Option sizeOption = sizeOptions.get(i);

            // For each variant whose shape option matches the selected shape, the loop looks for
            // an option equal to sizeOption and adds an item only if no child already shows that
            // value; continue out then moves to the next variant. Example: sizes [A, B] with
            // variants v1 (S, A), v2 (S, A) and v3 (S, B) for shape S give an item for A built
            // from v1 (v2 is rejected as a duplicate) and an item for B built from v3.
            out:
            for (ProductVariant variant : variants) {
                for (Option option : variant.getOptions()) {
                    if (option.getName().equalsIgnoreCase(shapeOptionName)
                        && option.getValue().equalsIgnoreCase(selectedShape.getValue())) {

                        for (Option o : variant.getOptions()) {
                            if (o.equals(sizeOption)) {
                                // Now check if we have that option value displayed already
                                boolean isInList = false;
                                for (int x = 0; x < sizeLayout.getChildCount(); x++) {
                                    // Every child here was built by createSizeView, which tags it
                                    // with its Option, so the cast holds.
                                    Option selected = (Option) sizeLayout.getChildAt(x).getTag();
                                    if (o.getValue().equalsIgnoreCase(selected.getValue())) {
                                        isInList = true;
                                        break;
                                    }
                                }

                                if (!isInList) {
                                    View item = createSizeView(variant, o, R.layout.item_canvas_wrap_size, sizeLayout);
                                    sizeLayout.addView(item);
                                    continue out;
                                }
                            }
                        }

                        // Only the first matching shape option is checked
                        break;
                    }
                }
            }

            // Move to next item in list
            i++;
        }
    }

    private View createSizeView(ProductVariant variant, Option option, int layoutId, LinearLayout parent)
    {
        // Inflated against the parent for layout params but not attached; the caller adds it.
        View item = inflater.inflate(layoutId, parent, false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(params);

        MyImageView imageView = (MyImageView) item.findViewById(R.id.imageview_canvas_wrap_size);
        ImageLoader.loadImage(this, option.getImageUrl(), imageView, R.drawable.placeholder_canvas_wraps, sizeItemWidth, null);

        int productId = product.getId();
        // Inches are shown for the US country code, or whenever the option has no centimetre
        // value.
        boolean showInch = CountryCode.US.equalsCode(getCountry().getCode()) || TextHelper.isEmpty(option.getCmValue());

        if (productId == PublicConstants.ProductIds.FRAMED_PRINTS) {
            // The first space-separated token must be two integers joined by "x"; otherwise
            // Integer.valueOf throws NumberFormatException or the parts index fails. Example: a
            // value "8x10 in" gives dims {8, 10}.
            String[] metricData = showInch ? option.getValue().split(" ") : option.getCmValue().split(" ");
            String[] parts = metricData[0].split("x");
            int[] dims = { Integer.valueOf(parts[0]), Integer.valueOf(parts[1]) };

            // Frame size
            TextView textView1 = (TextView) item.findViewById(R.id.textview_canvas_wrap_size_1);
            textView1.setVisibility(View.VISIBLE);
            StringBuilder b = new StringBuilder();
            // The frame label adds 6 per side in inches or 15 in centimetres, so {8, 10} in inches
            // becomes "14x16".
            b.append(dims[0] + (showInch ? 6 : 15)).append("x").append(dims[1] + (showInch ? 6 : 15)).append(" ");
            // Any unit token after the dimensions is carried over to the frame label.
            b.append(metricData.length > 1 ? metricData[1] + " " : "");
            b.append(getString(R.string.frame));
            textView1.setText(b);

            // Print size
            textView1 = (TextView) item.findViewById(R.id.textview_canvas_wrap_size);
            b = new StringBuilder();
            b.append(showInch ? option.getValue() : option.getCmValue());
            b.append(" ").append(getString(R.string.print));
            textView1.setText(b);
        } else {
            TextView textView = (TextView) item.findViewById(R.id.textview_canvas_wrap_size);
            textView.setText(showInch ? option.getValue() : option.getCmValue());
        }

        // Canvas wraps, canvas minis and tote bags show no price from here.
        if (productId == PublicConstants.ProductIds.FRAMED_PRINTS
            || productId == PublicConstants.ProductIds.ACRYLIC_PRINTS
            || productId == PublicConstants.ProductIds.METAL_PRINTS
            || productId == PublicConstants.ProductIds.WOOD_PRINTS
            || productId == PublicConstants.ProductIds.FLAT_CARDS
            || productId == PublicConstants.ProductIds.CANVAS_POSTERS
            || productId == PublicConstants.ProductIds.RUGS) {
            TextView textViewPrice = (TextView) item.findViewById(R.id.textview_canvas_wrap_price);
            // The price comes from the variant passed in; from populateSizes that is the first
            // variant found with the selected shape and this size.
            textViewPrice.setText(PriceFormatter.format(getCurrency(), variant.getPriceInfo().getPrice()));
        }
        // sizeClickListener reads this Option back as the selected size.
        item.setTag(option);
        item.setOnClickListener(sizeClickListener);
        return item;
    }

    private View.OnClickListener shapeClickListener = new View.OnClickListener()
    {
        // Last tapped shape view, kept so its highlight can be cleared on the next tap.
        private View selectedView;

        @Override public void onClick(View v)
        {
            AppUtils.setSelectedBackground(v, R.drawable.bg_blue_phone_type);
            // Tapping the already selected view keeps its highlight.
            if (selectedView != null && selectedView != v) {
                selectedView.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedView = v;

            setLoading(true);
            // No second shape tap while this one's sizes are found, as both would fill sizeOptions.
            setUiLocked(true);

            // Get which shape was clicked
            selectedShape = (Option) v.getTag();

            // Stays false if selectedShape is null, which makes the UI-thread step show an error
            // dialog instead of sizes.
            final Holder<Boolean> holder = new Holder<Boolean>(false);
            new Thread(new Runnable() {
                @Override public void run()
                {
                    // A new list on each tap replaces the one populateSizes reads.
                    sizeOptions = new ArrayList<Option>();

                    // Loop thru all sizes only for the selected shape and find all size options
                    if (selectedShape != null) {
                        for (ProductVariant variant : variants) {
                            for (Option option : variant.getOptions()) {
                                // Only the first option of a variant matching the shape is used,
                                // and from that variant only its first size-named option, because
                                // of the two breaks.
                                if (option.getName().equalsIgnoreCase(shapeOptionName)
                                    && option.getValue().equalsIgnoreCase(selectedShape.getValue())) {

                                    // Find size options
                                    for (Option sizeOption : variant.getOptions()) {
                                        if (sizeOption.getName().equalsIgnoreCase(sizeOptionName)) {
                                            // contains relies on Option.equals, so a size shared
                                            // by several variants is added once.
                                            if (!sizeOptions.contains(sizeOption)) {
                                                sizeOptions.add(sizeOption);
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Sorts by Option's natural ordering, which sets the order of the size
                        // row.
                        Collections.sort(sizeOptions);
                        holder.value = true;
                    }

                    // Clear previous list and populate sizes
                    runOnUiThread(new Runnable() {
                        @Override public void run()
                        {
                            // Loading and the lock are cleared before the isActive check, so they
                            // end even when nothing is shown.
                            setLoading(false);
                            setUiLocked(false);
                            if (isActive()) {
                                if (!holder.value) {
                                    HelpDialogs.showErrorDialog(ActivityCanvasWrapsGrid.this);
                                    return;
                                }
                                populateSizes();
                            }

                        }
                    });
                }
            }).start();
        }
    };

    private View.OnClickListener sizeClickListener = new View.OnClickListener()
    {
        private View selectedView;

        @Override public void onClick(View v)
        {
            // Same highlight handling as the shape listener, with its own selectedView.
            AppUtils.setSelectedBackground(v, R.drawable.bg_blue_phone_type);
            if (selectedView != null && selectedView != v) {
                selectedView.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedView = v;

            // Get selected size
            selectedSize = (Option) v.getTag();

            final Holder<Intent> intent = new Holder<Intent>();
            // The next screen depends on the product; canvas wraps and framed prints share one,
            // the print and card products another.
            if (product.getId() == PublicConstants.ProductIds.CANVAS_WRAPS
                || product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
                intent.value = new Intent(ActivityCanvasWrapsGrid.this, ActivityCanvasWrapsNext.class);

            } else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_PRINTS
                       || product.getId() == PublicConstants.ProductIds.METAL_PRINTS
                       || product.getId() == PublicConstants.ProductIds.WOOD_PRINTS
                       || product.getId() == PublicConstants.ProductIds.FLAT_CARDS) {
                intent.value = new Intent(ActivityCanvasWrapsGrid.this, ActivityChooseGridLayout.class);

            } else {
                // No target class for the remaining products; for the four products below, a class
                // is set later only when build info has more than one option.
                intent.value = new Intent();
            }

            // Find the variant matching the selected size and shape
            ProductVariant variant = null;
            for (ProductVariant candidate : variants) {
                boolean sizeFound = false;
                // With no shape step any candidate counts as having the shape.
                boolean shapeFound = shapeOptionName == null;
                for (Option op : candidate.getOptions()) {
                    // The else-if keeps one option from counting for both size and shape, and each
                    // flag is set at most once. Example: a candidate with options (Shape S, Canvas
                    // Size A) matches selected S and A, while one with only (Canvas Size A) fails
                    // when a shape is required.
                    if (!sizeFound && op.getName().equalsIgnoreCase(selectedSize.getName())
                        && op.getValue().equalsIgnoreCase(selectedSize.getValue())) {
                        sizeFound = true;
                    } else if (!shapeFound && op.getName().equalsIgnoreCase(selectedShape.getName())
                               && op.getValue().equalsIgnoreCase(selectedShape.getValue())) {
                        shapeFound = true;
                    }
                }

                if (shapeFound && sizeFound) {
                    variant = candidate;
                    break;
                }
            }
            // Uses the first variant, in the order of variants, that has both the selected size
            // and the selected shape.
            intent.value.putExtra("PRODUCT_VARIANT_SKU", variant.getSku());

            // Put extra data into intent
            intent.value.putExtra("PRODUCT_ID", product.getId());
            if (shapeOptionName != null) {
                // The shape extra is sent only when the product has a shape step.
                intent.value.putExtra("OPTION_SHAPE", selectedShape);
            }
            intent.value.putExtra("OPTION_SIZE", selectedSize);

            if (product.getId() == PublicConstants.ProductIds.CANVAS_POSTERS
                || product.getId() == PublicConstants.ProductIds.RUGS
                || product.getId() == PublicConstants.ProductIds.CANVAS_MINIS
                || product.getId() == PublicConstants.ProductIds.TOTE_BAGS) {
                // Build info for the chosen SKU decides which screen follows for these four
                // products.
                ProductApi.getProductBuildInfo(variant.getSku(), ActivityCanvasWrapsGrid.this, new ApiCallback<ProductBuildInfoResponse>() {
                    @Override public void onSuccess(ProductBuildInfoResponse response)
                    {
                        // With exactly one build option its name is passed on as a one-element
                        // list.
                        if (response.getOptions().size() == 1) {
                            intent.value.putExtra("PRODUCT_BUILD_OPTION_NAMES", AppUtils.toArrayList(new String[] { response.getOptions().get(0).getName() }));
                            PIOActivity.start(ActivityCanvasWrapsGrid.this, intent.value);
                        } else {
                            intent.value.setClass(ActivityCanvasWrapsGrid.this, ActivityChooseGridLayout.class);
                            // Uses the same request code as the other branch, so onActivityResult
                            // handles a result from either.
                            startActivityForResult(intent.value, 49153);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
            } else {
                startActivityForResult(intent.value, 49153);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 49153 is the request code used by both starts in sizeClickListener.
        if (requestCode == 49153) {
            if (resultCode == RESULT_OK) {
                // An OK from the next step is passed to this screen's own caller and closes this
                // screen; any other result leaves it open.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        // Slides the reverse of the forward transition used when the next step starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View v)
    {
        // Routes to onBackPressed so this back control gets the same animation.
        onBackPressed();
    }

    /**
     * Products not listed here, such as canvas wraps, posters and rugs, get the canvas help text.
     * Nothing shows before the product has loaded.
     */
    @Override public void onClickHelp(View v)
    {
        // Returns early because the product id picks the help text.
        if (product == null) {
            return;
        }
        String title = getString(R.string.canvas_title);
        String text = getString(R.string.help_text_canvas_choose_options_1);

        int productId = product.getId();
        if (productId == PublicConstants.ProductIds.WOOD_PRINTS) {
            title = getString(R.string.wood_prints_title);
            text = getString(R.string.help_product_wood_prints_step_1_2);
        } else if (productId == PublicConstants.ProductIds.METAL_PRINTS) {
            title = getString(R.string.metal_prints_title);
            text = getString(R.string.help_product_metal_prints_step_1_2);
        } else if (productId == PublicConstants.ProductIds.ACRYLIC_PRINTS) {
            title = getString(R.string.acrylic_prints_title);
            text = getString(R.string.help_product_acrylic_print_step_1_2);
        } else if (productId == PublicConstants.ProductIds.FRAMED_PRINTS) {
            title = getString(R.string.framed_prints_title);
            text = getString(R.string.help_product_frame_print_step_1_2);
        } else if (productId == PublicConstants.ProductIds.FLAT_CARDS) {
            title = getString(R.string.flat_cards_title);
            text = getString(R.string.help_product_flat_cards_step_1_2);
        }

        // Show help
        HelpDialogs.showHelpDialog(this, text, title);
    }

    /**
     * Loads the product, its variants and its product options for the screen, in one task.
     */
    static class LoadDataRunnable implements Runnable
    {
        /**
         * The screen whose fields the load fills; the callbacks and task read it through this
         * runnable.
         */
        final ActivityCanvasWrapsGrid activity;
        /**
         * Read from the intent in run and used by ProductCallback to pick the product from the
         * full list.
         */
        int productId;

        LoadDataRunnable(ActivityCanvasWrapsGrid activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            this.activity.setLoading(true);
            // Cancels any earlier load so its callbacks do not mix with this one's.
            if (this.activity.task != null)
                this.activity.task.cancel();
            // Clears old data before the new requests so onComplete judges only this load.
            this.activity.clearState();
            this.productId = this.activity.getIntent().getIntExtra("PRODUCT_ID", -1);
            // A missing PRODUCT_ID extra gives -1; the screen then closes without making any
            // request.
            if (this.productId == -1)
            {
                ActivityCanvasWrapsGrid.LOG.error("Product ID must be defined for this activity.");
                this.activity.finish();
            } else {
                this.activity.task = new LoadDataTask(this, this.activity);
                // Both requests are registered on the same task before it starts, and the task's
                // onComplete checks the combined result.
                ProductApi.getProducts(this.activity.task, this.activity, new ProductCallback(this));
                ProductApi.getProductVariants(this.productId, this.activity.task, this.activity, new VariantsCallback(this));
                this.activity.task.start();
                this.activity.setUiLocked(true);
            }
        }
    }

    /**
     * Ends a load: it shows the screen when all data arrived and closes the screen if the load is
     * cancelled.
     */
    static class LoadDataTask extends ActivityTask
    {
        final LoadDataRunnable runner;

        LoadDataTask(LoadDataRunnable runner, ActivitySideMenu activity)
        {
            super(activity);
            this.runner = runner;
        }

        @Override public void onComplete()
        {
            // The product must be set and both lists must be non-empty; any gap shows the load
            // error and leaves dataLoaded false.
            if (this.runner.activity.product == null || AppUtils.isEmpty(this.runner.activity.variants) || AppUtils.isEmpty(this.runner.activity.productOptions)) {
                HelpDialogs.showLoadErrorDialog(this.runner.activity);
                ActivityCanvasWrapsGrid.LOG.error("Something was not fetched by batch API call.");
            } else {
                ActivityCanvasWrapsGrid.LOG.debug("Data fetched successfully.");
                // Set before initScreen so onResume does not start another load.
                this.runner.activity.dataLoaded = true;
                this.runner.activity.initScreen();
            }
        }

        @Override public void onCancel()
        {
            // A cancelled load closes the screen instead of leaving it without data.
            this.runner.activity.finish();
        }
    }

    /**
     * Stores the requested product from the products response.
     */
    static class ProductCallback extends ResponseCallback<ProductsResponse>
    {
        final LoadDataRunnable runner;

        ProductCallback(LoadDataRunnable runner)
        {
            this.runner = runner;
        }

        @Override public void onResponse(ProductsResponse response)
        {
            // If findById gives null, onComplete's null check shows the load error.
            runner.activity.product = Product.findById(response.getProducts(), runner.productId);
        }
    }

    /**
     * Stores the variants and the product options from the variants response.
     */
    static class VariantsCallback extends ResponseCallback<ProductVariantsResponse>
    {
        final LoadDataRunnable runner;

        VariantsCallback(LoadDataRunnable runner)
        {
            this.runner = runner;
        }

        @Override public void onResponse(ProductVariantsResponse response)
        {
            // The variants and product options come from the same response, so they describe the
            // same product.
            runner.activity.variants = response.getProductVariants();
            runner.activity.productOptions = response.getProductOptions();
        }
    }
}
