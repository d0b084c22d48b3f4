/*
 * Shows each build option's name in a single text row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import print.io.beans.producttemplate.ProductBuildOption;

/** A cell per build option, showing its name. */
public class BuildOptionAdapter extends ArrayAdapter<ProductBuildOption> {
    public BuildOptionAdapter(Context context, List<ProductBuildOption> options) {
        super(context, android.R.layout.simple_list_item_1, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds. The text ArrayAdapter
        // set from toString() is replaced with the option's name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
