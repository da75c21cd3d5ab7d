package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The entries of a spinner of the main screen. */
public class SpinnerItemAdapter extends ArrayAdapter<String> {
    public SpinnerItemAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
