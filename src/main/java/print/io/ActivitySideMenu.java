/*
 * Base for the product screens, giving them the device's country and currency from the default
 * locale, a progress indicator and a touch lock. The loaders call setLoading and setUiLocked in
 * pairs: on when a load starts and, through ActivityTask, off after the last response.
 */
package print.io;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Currency;
import java.util.Locale;

import print.io.beans.Country;
import print.io.beans.CountryCode;

import unnamed.AppUtils;

/**
 * Base of the product grids: the device's country and currency, a progress indicator, and a lock
 * on touches while data loads.
 */
public abstract class ActivitySideMenu extends Activity {
    protected LayoutInflater inflater;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
    }

    public Country getCountry() {
        String code = Locale.getDefault().getCountry();
        // Only a US country code gives inches; any other code, such as "DE", gives centimetres.
        return new Country(code, CountryCode.US.equalsCode(code) ? "in" : "cm");
    }

    public String getCurrency() {
        // The currency code, for example "USD" under a US locale, is what ProductApi sends as the
        // variants' currency.
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    public void setLoading(boolean loading) {
        if (progressBar == null) {
            // The bar is created on first use and added over the content, centred; later calls
            // only toggle its visibility.
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        AppUtils.setVisible(loading, progressBar);
    }

    public void setUiLocked(boolean locked) {
        if (locked) {
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches until the flag is cleared.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public abstract void onClickHelp(View view);
}
