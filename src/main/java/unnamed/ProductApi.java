/*
 * Builds request paths for the product API and reads the JSON responses with Gson. Products and
 * variants requests are only added to an ActivityTask, which fetches them later; build info is
 * fetched at once on its own thread. Every fetch resolves to null on failure, which the callers
 * treat as no response.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import print.io.ActivitySideMenu;
import print.io.PIO;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;

/**
 * The product API: JSON over HTTP GET, below the base URL of the PIO config.
 */
public class ProductApi {
    private static final Logger2 LOG = new Logger2(ProductApi.class);

    public static void getProducts(ActivityTask task, ActivitySideMenu activity, ResponseCallback<ProductsResponse> callback) {
        // Only queues the request; nothing is sent until the task is started.
        task.add("products", ProductsResponse.class, callback);
    }

    /** The product's variants, priced in the activity's currency, and its product options. */
    public static void getProductVariants(int productId, ActivityTask task, ActivitySideMenu activity, ResponseCallback<ProductVariantsResponse> callback) {
        // For example, product 3 under a US locale gives "products/3/variants?currency=USD".
        task.add("products/" + productId + "/variants?currency=" + activity.getCurrency(), ProductVariantsResponse.class, callback);
    }

    /** Runs on its own; shows the error dialog when the request fails. */
    public static void getProductBuildInfo(final String sku, final Activity activity, final ApiCallback<ProductBuildInfoResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uri.encode escapes characters such as "/" in the SKU, so the SKU stays one path
                // segment.
                final ProductBuildInfoResponse response = fetch("buildoptions/" + Uri.encode(sku), ProductBuildInfoResponse.class);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null covers both an HTTP error and an unreadable body, so either one
                        // shows the error dialog and the callback is not called.
                        if (response == null) {
                            HelpDialogs.showErrorDialog(activity);
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        }).start();
    }

    /** The response read as that type, or null when the request fails. */
    static <T> T fetch(String path, Class<T> type) {
        try {
            // The path is appended straight to the configured base URL; the connection uses GET
            // because no other method is set.
            HttpURLConnection connection = (HttpURLConnection) new URL(PIO.getConfig().getBaseUrl() + path).openConnection();
            try {
                // Any status other than 200 counts as a failure and is logged with its code.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LOG.error("GET " + path + ": HTTP " + connection.getResponseCode());
                    return null;
                }
                Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                return new Gson().fromJson(reader, type);
            } finally {
                // The finally block disconnects on every path, including the early return and a
                // parse failure.
                connection.disconnect();
            }
        } catch (IOException | JsonParseException e) {
            // I/O errors and JSON errors both end here as a logged null.
            LOG.error("GET " + path + ": " + e);
            return null;
        }
    }
}
