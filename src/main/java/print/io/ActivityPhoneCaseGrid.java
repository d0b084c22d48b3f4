/*
 * Lets the user pick a case model or blanket size from a row of tappable views, then a build
 * option from a grid, and launches the product build with both choices. Each resume calls
 * fetchProductData, which posts a FetchProductRunnable unless dataLoaded is set; its callbacks
 * fill product and variants, and ProductLoadTask calls setupStepsAndOptions once both have
 * arrived. setupStepsAndOptions collects the distinct options, and addPhoneTypeViews turns them
 * into views tagged with a variant. Tapping a view fetches that variant's build options into the
 * grid, and tapping a grid item starts PIOActivity. product, variants, dataLoaded and loadTask are
 * package-visible because the runnable, callbacks and task write them directly.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import print.io.PublicConstants.ProductIds;
import print.io.beans.CountryCode;
import print.io.beans.Product;
import print.io.beans.producttemplate.ProductBuildOption;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.imageloader.MyImageView;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.ActivityTask;
import unnamed.AppUtils;
import unnamed.BuildOptionAdapter;
import unnamed.HelpDialogs;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.PriceFormatter;
import unnamed.ProductApi;
import unnamed.ValueUtils;

/**
 * Screen to pick a phone/tablet case model or a blanket size, then a build
 * option from a grid.
 */
public class ActivityPhoneCaseGrid extends ActivitySideMenu {
    /**
     * Package-visible so FetchProductRunnable and ProductLoadTask log through the same logger.
     */
    static final Logger2 log = new Logger2(ActivityPhoneCaseGrid.class);

    /**
     * Written by ProductsCallback. It is set back to null by resetState before each fetch.
     */
    Product product;
    /**
     * Written by ProductVariantsCallback. Read by both setupStepsAndOptions and addPhoneTypeViews.
     */
    List<ProductVariant> variants;
    /**
     * Set true only by ProductLoadTask after both product and a non-empty variants list arrived.
     * onNewIntent clears it.
     */
    boolean dataLoaded; // has the data been loaded from the server yet?
    ActivityTask loadTask;

    private BuildOptionAdapter adapter;

    /**
     * Image size handed to ImageLoader for each variant view. For example, a 1080 px wide screen
     * gives 270.
     */
    private int columnWidth;
    private GridView gridView;
    /**
     * Set by the grid's item click immediately before startProductBuild reads it.
     */
    private String selectedBuildOptionName;
    /**
     * Same list handed to BuildOptionAdapter, so a grid position indexes it directly.
     */
    private List<ProductBuildOption> buildOptions;
    private ProductVariant selectedVariant; // phone case selected
    /**
     * Option name that identifies the step-one choice; every comparison against it ignores case.
     */
    private String optionName;
    private TextView step1Label;
    private TextView step2Label;

    /**
     * One listener shared by every variant view. selectedView remembers which view currently
     * carries the highlight.
     */
    private OnClickListener variantClickListener = new OnClickListener() {
        private View selectedView;

        @Override
        public void onClick(View view) {
            AppUtils.setSelectedBackground(view, R.drawable.bg_blue_phone_type);

            // reset selected item background
            if (selectedView != null && selectedView != view) {
                selectedView.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedView = view;
            // Starts empty so the SKU comparison below still runs when no variant was selected
            // before.
            String currentProductVariantSku = "";
            if (selectedVariant != null) {
                currentProductVariantSku = selectedVariant.getSku();
            }

            // Each variant view's tag was set to its ProductVariant in addPhoneTypeViews.
            selectedVariant = (ProductVariant) view.getTag();
            if (selectedVariant != null) {
                // Re-tapping a variant with the same SKU (ignoring case) keeps the current grid
                // and sends no request.
                if (!currentProductVariantSku.equalsIgnoreCase(selectedVariant.getSku())) {
                    // Captured so the callback can compare it with whatever is selected when the
                    // reply arrives.
                    final ProductVariant variant = selectedVariant;
                    // The previous variant's build options go, so none is tapped before this one's come.
                    gridView.setAdapter(null);
                    ProductApi.getProductBuildInfo(selectedVariant.getSku(), ActivityPhoneCaseGrid.this, new ApiCallback<ProductBuildInfoResponse>() {
                        @Override
                        public void onSuccess(ProductBuildInfoResponse response) {
                            // A reply for a variant that is no longer selected is dropped.
                            if (variant != selectedVariant) {
                                return;
                            }
                            // Kept for onItemClick, which maps a grid position back to a build
                            // option.
                            buildOptions = response.getOptions();
                            findViewById(R.id.textview_step_2).setVisibility(View.VISIBLE);
                            adapter = new BuildOptionAdapter(ActivityPhoneCaseGrid.this, buildOptions);
                            gridView.setAdapter(adapter);
                        }
                    });
                }
            }
        }
    };

    /**
     * Adds all different phone/tablet types to list items.
     */
    @SuppressWarnings("deprecation")
    private void addPhoneTypeViews(List<Option> options) {
        // First view added to the row; it may be auto-clicked at the end.
        View firstPhoneCase = null;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout_photos);
        // For blankets the row wraps its content and is centred horizontally.
        if (product.getId() == ProductIds.FLEECE_BLANKETS || product.getId() == ProductIds.WOVEN_BLANKETS) {
            LayoutParams linearLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.setLayoutParams(linearLayoutParam);
        }

        if (variants != null) {
            // True when the country measures in centimetres; cm values are then preferred wherever
            // an option has one.
            boolean needCmUnit = "cm".equalsIgnoreCase(getCountry().getMeasurementCode());
            for (Option option : options) {
                for (ProductVariant variant : variants) {
                    for (Option currOption : variant.getOptions()) {
                        // For each sorted option, the first variant holding an equal option under
                        // optionName supplies the view's tag and price.
                        if (currOption.getName().equalsIgnoreCase(optionName) && currOption.equals(option)) {
                            boolean phoneTypeAlreadyExist = false;
                            // Skips the option if a view whose label matches its displayed value,
                            // ignoring case, already exists in the row.
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                View childView = linearLayout.getChildAt(i);
                                String optionValue;
                                if (needCmUnit && ValueUtils.isNotEmpty(option.getCmValue())) {
                                    optionValue = option.getCmValue();
                                } else {
                                    optionValue = option.getValue();
                                }
                                if (optionValue.equalsIgnoreCase(((TextView) childView.findViewById(R.id.textview_phone_type)).getText().toString())) {
                                    phoneTypeAlreadyExist = true;
                                    break;
                                }
                            }
                            if (!phoneTypeAlreadyExist) {
                                View view = inflater.inflate(R.layout.item_phone_case, linearLayout, false);
                                MyImageView imageView = (MyImageView) view.findViewById(R.id.imageview_phone_case);
                                //Load phone model image from phone model list
                                ImageLoader.loadImage(this, option.getImageUrl(), imageView, R.drawable.icon_iphone, columnWidth, null);

                                if (product.getId() == ProductIds.FLEECE_BLANKETS || product.getId() == ProductIds.WOVEN_BLANKETS) {
                                    TextView textviewCanvasWrapPrice = (TextView) view.findViewById(R.id.textview_canvas_wrap_price);
                                    textviewCanvasWrapPrice.setVisibility(View.VISIBLE);
                                    // Price comes from the variant that matched this option.
                                    textviewCanvasWrapPrice.setText(PriceFormatter.format(getCurrency(), variant.getPriceInfo().getPrice()));
                                    TextView textviewBlanketSize = (TextView) view.findViewById(R.id.textview_phone_type);
                                    // Showing size in US and CM
                                    if (CountryCode.US.equalsCode(getCountry().getCode())) {
                                        textviewBlanketSize.setText(option.getValue());
                                    } else {
                                        textviewBlanketSize.setText(ValueUtils.isNotEmpty(option.getCmValue()) ? option.getCmValue() : option.getValue());
                                    }
                                } else {
                                    ((TextView) view.findViewById(R.id.textview_phone_type)).setText(option.getValue());
                                }

                                view.setTag(variant);
                                view.setOnClickListener(variantClickListener);
                                linearLayout.addView(view);
                                if (firstPhoneCase == null) {
                                    firstPhoneCase = view;
                                }
                            }
                            // Stops scanning this variant's other options. Later variants are
                            // still checked, but the label check above keeps them from adding a
                            // duplicate view.
                            break;
                        }
                    }
                }
            }
        }
        // If not step by step select the first variant and load its build options
        if (firstPhoneCase != null && !PIO.getConfig().isStepByStep()) {
            variantClickListener.onClick(firstPhoneCase);
        }
    }

    /**
     * Cleared before each fetch so ProductLoadTask's null and empty checks reflect only the
     * current load.
     */
    void resetState() {
        product = null;
        variants = null;
    }

    private void fetchProductData() {
        // Once loaded, a later resume reuses the data unless onNewIntent has cleared the flag.
        if (dataLoaded) {
            return;
        }
        AppUtils.post(new FetchProductRunnable(this));
    }

    private void startProductBuild() {
        Intent intent = new Intent();
        // The build option name travels as a one-element list under PRODUCT_BUILD_OPTION_NAMES.
        intent.putExtra("PRODUCT_ID", this.product.getId());
        intent.putExtra("PRODUCT_VARIANT_SKU", this.selectedVariant.getSku());
        intent.putExtra("PRODUCT_BUILD_OPTION_NAMES", AppUtils.toArrayList(new String[]{this.selectedBuildOptionName}));
        PIOActivity.start(this, intent);
    }

    protected void setupStepsAndOptions() {
        AnalyticsTracker.getInstance(this).trackScreen("Steps - Phone Case Grid:"+this.product.getName());
        // Only these four product ids set the step labels and optionName.
        if (product.getId() == ProductIds.PHONE_CASES) {
            step1Label.setText(Html.fromHtml(getString(R.string.step_1_phone)));
            step2Label.setText(Html.fromHtml(getString(R.string.step_2_choose_photo_layout_design)));
            optionName = "Phone Model for Case";
        } else if (product.getId() == ProductIds.TABLET_CASES) {
            step1Label.setText(Html.fromHtml(getString(R.string.step_1_tablet)));
            step2Label.setText(Html.fromHtml(getString(R.string.step_2_choose_photo_layout_design)));
            optionName = "Tablet Model for Case";
        } else if (product.getId() == ProductIds.FLEECE_BLANKETS
                || product.getId() == ProductIds.WOVEN_BLANKETS) {
            step1Label.setText(Html.fromHtml(getString(R.string.step_1_flece_blanket)));
            step2Label.setText(Html.fromHtml(getString(R.string.step_2_flece_blanket)));
            optionName = "Blanket Size";
        }

        // Collects each distinct option (by equals) named optionName across all variants, sorted
        // by Option's natural order.
        List<Option> phoneTypes = new ArrayList<Option>();
        for (ProductVariant variant : variants) {
            for (Option currOption : variant.getOptions()) {
                if (optionName.equalsIgnoreCase(currOption.getName())) {
                    if (!phoneTypes.contains(currOption)) {
                        phoneTypes.add(currOption);
                    }
                }
            }
        }
        Collections.sort(phoneTypes);
        addPhoneTypeViews(phoneTypes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 49153 with RESULT_OK passes success back to the caller and closes this
        // screen.
        if (requestCode == 49153 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is set after super so it applies to the closing animation.
        super.onBackPressed();

        // play left out right transition
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Routes a view click through onBackPressed so it gets the same slide transition.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onClickHelp(View view) {
        // Does nothing until the product is loaded. Any other product id shows the dialog with a
        // null message and title.
        if (product != null) {
            String message = null;
            String helpTitle = null;
            if (product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS) {
                message = getString(R.string.help_product_woven_blanket_step_1_2);
                helpTitle = getString(R.string.woven_blanket_title);
            } else if (product.getId() == PublicConstants.ProductIds.TABLET_CASES) {
                message = getString(R.string.help_product_tablet_cases_step_1_2);
                helpTitle = getString(R.string.tablet_case_title);
            } else if (product.getId() == PublicConstants.ProductIds.PHONE_CASES) {
                message = getString(R.string.help_product_phone_case_step_1_2);
                helpTitle = getString(R.string.phone_case_title);
            } else if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS) {
                message = getString(R.string.help_product_fleece_blanket_step_1_2);
                helpTitle = getString(R.string.fleece_blanket_title);
            }
            HelpDialogs.showHelpDialog(this, message, helpTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_case_grid);

        // width of each image: a quarter of the screen width
        columnWidth = AppUtils.getScreenWidth(this) / 4;

        step1Label = (TextView) findViewById(R.id.textview_step_1);
        step2Label = (TextView) findViewById(R.id.textview_step_2);
        gridView = (GridView) findViewById(R.id.gridview_phone_case);
        // The help layout is hidden on this screen.
        findViewById(R.id.layout_help).setVisibility(View.GONE);

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Assumes buildOptions is the list behind the current adapter, which the variant
                // listener keeps in step.
                selectedBuildOptionName = buildOptions.get(position).getName();
                startProductBuild();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because FetchProductRunnable reads PRODUCT_ID from getIntent.
        setIntent(intent);
        dataLoaded = false; // reload data for the new intent
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load still running when paused is cancelled. Since dataLoaded stays false, the next
        // resume fetches again.
        if(loadTask != null) {
            loadTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchProductData();
    }
}
