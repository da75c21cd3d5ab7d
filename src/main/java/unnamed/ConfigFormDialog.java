/*
 * Builds an AlertDialog form from a layout, fills it from an entry's JSON, and writes it back as
 * JSON on save. The constructor creates the dialog. setupForm must then inflate the view before
 * bindButtons or show, and fillFromJson calls it itself. Form values map to JSON keys by position:
 * keys[0..2] hold the name, type and flag, keys[3+i] holds the i-th child of form_fields, and the
 * last key marks the entry as made by hand.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ericavpn.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/** The form that adds or edits a network entry (types other than 3-5; those use ProfileDialog). */
public class ConfigFormDialog {
    public final Context context;
    public final VpnSettings settings;
    public final AlertDialog dialog;
    public final int layoutRes;
    /**
     * Each entry is shown as a spinner label and is also parsed as an int when saved, so every
     * entry must be a whole number.
     */
    public final String[] types;
    // the entry's keys: name, type, flag, one per field of the layout's form_fields, and last the mark of an entry made by hand
    public final String[] keys;
    /**
     * Runs parallel to the asset spinner: position n in the spinner is flags.get(n). Saving and
     * filling both rely on that.
     */
    public final ArrayList<String> flags = new ArrayList<>();
    public View view;
    public EditText nameField;
    public Spinner typeSpinner;
    public Spinner assetSpinner;
    public ViewGroup fields;

    public ConfigFormDialog(Context context) {
        // The 17 keys give 3 leading keys and 1 closing mark, which leaves room for 13 form
        // fields. More children in form_fields would overwrite the mark's key or run past the
        // array.
        this(context, R.layout.config_form_dialog, R.array.picker_network_types, new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")});
    }

    public ConfigFormDialog(Context context, int layoutRes, int typesRes, String[] keys) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.keys = keys;
        settings = VpnSettings.getInstance(context);
        types = context.getResources().getStringArray(typesRes);
        // The dialog is created once here and reused. Because it is not cancelable, back or an
        // outside tap does not close it; only the cancel and save buttons do.
        dialog = new AlertDialog.Builder(context, settings.getDialogTheme()).create();
        dialog.setCancelable(false);
    }

    public void setupForm() {
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.findViewById(R.id.form_header).setBackgroundColor(settings.getAccentColor());
        view.findViewById(R.id.form_save).setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        nameField = view.findViewById(R.id.form_name);
        typeSpinner = view.findViewById(R.id.form_type);
        assetSpinner = view.findViewById(R.id.form_asset);
        fields = view.findViewById(R.id.form_fields);
        typeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, types));
        try {
            // If listing fails, the failure is only logged and both the spinner and flags stay
            // empty. A later save then fails on flags.get, and that failure is caught and logged
            // in turn.
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));
            assetSpinner.setAdapter(new AssetListAdapter(context, Arrays.asList(assets)));
            for (String asset : assets) {
                // The flag name is the asset's file name with two fixed substrings removed, so the
                // saved value is the bare name, not the file name.
                flags.add(asset.replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), ""));
            }
        } catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
        dialog.setView(view);
    }

    public void fillFromJson(JSONObject json) {
        setupForm();
        nameField.setText(json.optString(keys[0]));
        // The stored int is matched as text against the type labels, so a stored 2 selects the
        // entry "2". A missing key reads as 0.
        typeSpinner.setSelection(Arrays.asList(types).indexOf(String.valueOf(json.optInt(keys[1]))));
        assetSpinner.setSelection(flags.indexOf(json.optString(keys[2])));
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Each child of form_fields must be a CheckBox or an EditText; any other view fails
            // the cast.
            if (fields.getChildAt(i) instanceof CheckBox) {
                ((CheckBox) fields.getChildAt(i)).setChecked(json.optBoolean(keys[3 + i]));
            } else {
                ((EditText) fields.getChildAt(i)).setText(json.optString(keys[3 + i]));
            }
        }
    }

    public void bindButtons(SaveListener saveListener) {
        view.findViewById(R.id.form_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.form_save).setOnClickListener(v -> {
            try {
                JSONObject json = new JSONObject();
                json.put(keys[0], nameField.getText().toString());
                // A label that is not a number throws NumberFormatException. The catch below only
                // logs it, and the dialog stays open.
                json.put(keys[1], Integer.parseInt(types[typeSpinner.getSelectedItemPosition()]));
                json.put(keys[2], flags.get(assetSpinner.getSelectedItemPosition()));
                for (int i = 0; i < fields.getChildCount(); i++) {
                    View field = fields.getChildAt(i);
                    json.put(keys[3 + i], field instanceof CheckBox ? (Object) ((CheckBox) field).isChecked() : ((EditText) field).getText().toString());
                }
                // Entries saved through this form always carry the mark set to true.
                json.put(keys[keys.length - 1], true);
                // onSave runs before dismiss. If it throws, the dialog stays open and the message
                // is logged.
                saveListener.onSave(json);
                dialog.dismiss();
            } catch (Exception e) {
                NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
