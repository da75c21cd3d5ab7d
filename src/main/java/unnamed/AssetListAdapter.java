package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner rows naming the flag images found in the assets. */
public class AssetListAdapter extends ArrayAdapter<String> {
    public AssetListAdapter(Context context, List<String> names) {
        // The platform's dropdown row serves both the closed spinner and its open list.
        super(context, android.R.layout.simple_spinner_dropdown_item, names);
    }
}
