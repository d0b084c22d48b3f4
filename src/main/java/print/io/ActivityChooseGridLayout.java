/*
 * Shows the build options of the variant named by the PRODUCT_VARIANT_SKU extra in a grid, and
 * passes the tapped one on to the build step. The options arrive asynchronously and are kept in a
 * field that the click listener reads by position. A failed request shows the error dialog instead
 * of filling the grid. When the build step reports success, this screen reports success to its own
 * caller and closes.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.util.List;

import print.io.beans.producttemplate.ProductBuildOption;
import print.io.beans.response.ProductBuildInfoResponse;

import unnamed.ApiCallback;
import unnamed.AppUtils;
import unnamed.BuildOptionAdapter;
import unnamed.ProductApi;

/**
 * Lets the user pick a layout, one of the build options of the chosen variant.
 */
public class ActivityChooseGridLayout extends Activity {
    private List<ProductBuildOption> buildOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grid_layout);

        final GridView gridView = (GridView) findViewById(R.id.gridview_layouts);
        ProductApi.getProductBuildInfo(getIntent().getStringExtra("PRODUCT_VARIANT_SKU"), this, new ApiCallback<ProductBuildInfoResponse>() {
            @Override
            public void onSuccess(ProductBuildInfoResponse response) {
                buildOptions = response.getOptions();
                gridView.setAdapter(new BuildOptionAdapter(ActivityChooseGridLayout.this, buildOptions));
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getIntent());
                // The copied intent keeps every extra this screen received and adds a one-element
                // list holding the tapped option's name.
                intent.putExtra("PRODUCT_BUILD_OPTION_NAMES", AppUtils.toArrayList(new String[]{buildOptions.get(position).getName()}));
                PIOActivity.start(ActivityChooseGridLayout.this, intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49153 is the request code PIOActivity.start uses, so only the build step's result is
        // handled here, and RESULT_OK is passed on to this screen's caller.
        if (requestCode == 49153 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
