package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ProfileEditor implements PrefKeys {
    public EditText titleField;
    public Spinner typeSpinner;
    public Spinner modeSpinner;
    public Spinner routeSpinner;
    public Spinner assetSpinner;
    public EditText serverField;
    public EditText portField;
    public EditText nameField;
    public EditText passwordField;
    public EditText extraField;
    public EditText keyField;
    public EditText hostField;
    public EditText usernameField;
    public EditText dnsField;
    public EditText domainField;
    public EditText secondaryPasswordField;
    public EditText secondaryKeyField;
    public EditText preSharedKeyField;
    public EditText mtuField;
    public CheckBox autoCheck;
    public CheckBox advancedCheck;
    public CheckBox expiryCheck;
    public TextView expiryText;
    public long expiryMillis = 0L;
    public View dialogView;
    public final Context context;
    public final VpnSettings themeConfig;
    public final SharedPreferences prefs;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int formatMode = -100;
    public TextInputLayout expiryLayout;
    public boolean loaded = false;
    public final void onExpiryToggleSecondary(View view) {
        if (expiryCheck.isChecked()) {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
            return;
        } else {
            expiryText.setVisibility(View.GONE);
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0L;
            return;
        }
    }
    private void onAutoToggleSecondary(View view) {
        if (autoCheck.isChecked()) {
            dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.GONE);
        }

    }
    public final void onAdvancedToggleSecondary(View view) {
        if (advancedCheck.isChecked()) {
            dialogView.findViewById(ViewIds.advancedGroup).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(ViewIds.advancedGroup).setVisibility(View.GONE);
        }

    }
    public ProfileEditor(Context context) {
        this.context = context;
        themeConfig = VpnSettings.getInstance(context);
        prefs = PrideVexApplication.getAppPrefs();
        dialog = (new androidx.appcompat.app.AlertDialog.Builder(context, themeConfig.getDialogTheme())).create();
        dialog.setCancelable(false);
    }
    private void onAutoToggle(View view) {
        if (autoCheck.isChecked()) {
            dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.GONE);
        }

    }
    public final void onAdvancedToggle(View view) {
        if (advancedCheck.isChecked()) {
            dialogView.findViewById(ViewIds.advancedGroup).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(ViewIds.advancedGroup).setVisibility(View.GONE);
        }

    }
    private void onExpiryToggle(View view) {
        if (expiryCheck.isChecked()) {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
        } else {
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0L;
        }

    }
    public final void onCancelClick(View view) {
        dialog.dismiss();
    }
    public final void onSaveClick(SaveListener saveListener, View view) {
        int selectedAssetIndex;
        JSONObject json = new JSONObject();
        try {
            selectedAssetIndex = assetSpinner.getSelectedItemPosition();
            AssetManager assetManager = context.getAssets();
            String[] assetList = assetManager.list(StringDecoder.decode("", ""));
            boolean autoConnect = typeSpinner.getSelectedItemPosition() == 0 && autoCheck.isChecked();
            json.put(StringDecoder.decode("", ""), titleField.getText().toString());
            json.put(StringDecoder.decode("", ""), typeSpinner.getSelectedItemPosition());
            json.put(StringDecoder.decode("", ""), assetList[selectedAssetIndex].replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), ""));
            json.put(StringDecoder.decode("", ""), modeSpinner.getSelectedItemPosition());
            json.put(StringDecoder.decode("", ""), routeSpinner.getSelectedItemPosition());
            json.put(StringDecoder.decode("", ""), Codec.encode(Codec.transform(Codec.prepare(passwordField.getText().toString()))));
            json.put(StringDecoder.decode("", ""), Codec.encode(Codec.transform(Codec.prepare(passwordField.getText().toString()))));
            json.put(StringDecoder.decode("", ""), "");
            json.put(StringDecoder.decode("", ""), Codec.encode(nameField.getText().toString()));
            json.put(StringDecoder.decode("", ""), Codec.encode(Codec.transform(Codec.prepare(keyField.getText().toString()))));
            json.put(StringDecoder.decode("", ""), Codec.encode(portField.getText().toString()));
            json.put(StringDecoder.decode("", ""), Codec.encode(serverField.getText().toString()));
            json.put(StringDecoder.decode("", ""), hostField.getText().toString());
            json.put(StringDecoder.decode("", ""), usernameField.getText().toString());
            json.put(StringDecoder.decode("", ""), Codec.encode(dnsField.getText().toString()));
            json.put(StringDecoder.decode("", ""), domainField.getText().toString());
            json.put(StringDecoder.decode("", ""), advancedCheck.isChecked());
            json.put(StringDecoder.decode("", ""), false);
            json.put(StringDecoder.decode("", ""), advancedCheck.isChecked() ? Codec.encode(secondaryPasswordField.getText().toString()) : "");
            json.put(StringDecoder.decode("", ""), advancedCheck.isChecked() ? Codec.encode(secondaryKeyField.getText().toString()) : "");
            json.put(StringDecoder.decode("", ""), autoConnect);
            json.put(StringDecoder.decode("", ""), autoConnect ? Codec.encode(preSharedKeyField.getText().toString()) : "");
            json.put(StringDecoder.decode("", ""), expiryCheck.isChecked());
            // expiry millis and the save time, joined by a separator
            json.put(StringDecoder.decode("", ""), this.expiryMillis + StringDecoder.decode("", "") + formatTimestamp(-100));
            json.put(StringDecoder.decode("", ""), mtuField.getText().toString());
            if (loaded) {
                json.put(StringDecoder.decode("", ""), true);
            }
            saveListener.onSave(json);
            dialog.dismiss();
        }
        catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void showDatePicker(Context context) {
        int visibility = expiryText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE;
        expiryText.setVisibility(visibility);
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        long oneDay = TimeUnit.DAYS.toMillis(1L);
        calendar.setTimeInMillis(now + oneDay);
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        this.expiryMillis = calendar.getTimeInMillis();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (picker, selectedYear, selectedMonth, selectedDay) -> onDateChanged(picker, selectedYear, selectedMonth, selectedDay), year, month, day);
        datePickerDialog.setButton(-1, StringDecoder.decode("", ""), (dialogInterface, which) -> onDateConfirmed(datePickerDialog, now, context, dialogInterface, which));
        datePickerDialog.setButton(-2, StringDecoder.decode("", ""), (dialogInterface, which) -> onDateCancelled(dialogInterface, which));
        datePickerDialog.setOnCancelListener(dialogInterface -> onDateDismissed(dialogInterface));
        datePickerDialog.show();
    }
    public void inflateView() {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.profileDialog, /* root= */ null);
        dialogView.findViewById(ViewIds.headerBar).setBackgroundColor(themeConfig.getAccentColor());
        ((TextView)dialogView.findViewById(ViewIds.headerTitle)).setTextColor(themeConfig.getAccentColor());
        dialogView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        titleField = dialogView.findViewById(ViewIds.titleInput);
        titleField = dialogView.findViewById(ViewIds.titleInput);
        keyField = dialogView.findViewById(ViewIds.keyInput);

        assetSpinner = dialogView.findViewById(ViewIds.assetSpinner);
        modeSpinner = dialogView.findViewById(ViewIds.modeSpinner);
        routeSpinner = dialogView.findViewById(ViewIds.routeSpinner);

        passwordField = dialogView.findViewById(ViewIds.passwordInput);
        nameField = dialogView.findViewById(ViewIds.nameInput);
        portField = dialogView.findViewById(ViewIds.portInput);
        serverField = dialogView.findViewById(ViewIds.serverInput);
        hostField = dialogView.findViewById(ViewIds.hostInput);
        usernameField = dialogView.findViewById(ViewIds.usernameInput);
        preSharedKeyField = dialogView.findViewById(ViewIds.preSharedKeyInput);
        dnsField = dialogView.findViewById(ViewIds.dnsInput);
        domainField = dialogView.findViewById(ViewIds.domainInput);
        secondaryPasswordField = dialogView.findViewById(ViewIds.secondaryPasswordInput);
        secondaryKeyField = dialogView.findViewById(ViewIds.secondaryKeyInput);
        advancedCheck = dialogView.findViewById(ViewIds.advancedCheck);
        autoCheck = dialogView.findViewById(ViewIds.autoCheck);
        expiryCheck = dialogView.findViewById(ViewIds.expiryCheck);
        mtuField = dialogView.findViewById(ViewIds.mtuInput);
        expiryLayout = dialogView.findViewById(ViewIds.expiryLayout);
        expiryText = dialogView.findViewById(ViewIds.expiryText);
        expiryLayout.setBoxStrokeColor(this.themeConfig.getAccentColor());
        advancedCheck.setTextColor(themeConfig.getAccentColor());
        autoCheck.setTextColor(themeConfig.getAccentColor());
        expiryCheck.setTextColor(themeConfig.getAccentColor());
        advancedCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        autoCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        expiryCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        expiryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        expiryText.setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
        TextView[] textViews = {
                dialogView.findViewById(ViewIds.infoText),
                dialogView.findViewById(ViewIds.noteText)
        };
        for (TextView textView : textViews) {
            textView.setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
        }
        advancedCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        autoCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        expiryCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        for (int header : new int[]{
                ViewIds.connectionHeader,
                ViewIds.serverHeader,
                ViewIds.accountHeader,
                ViewIds.networkHeader,
                ViewIds.optionsHeader
        }) {
            ((TextView) dialogView.findViewById(header)).setTextColor(themeConfig.isDarkMode() ? Color.BLACK : Color.WHITE);
            dialogView.findViewById(header).setBackgroundColor(themeConfig.getAccentColor());
        }
        for (int box : new int[]{
                ViewIds.titleBox,
                ViewIds.typeBox,
                ViewIds.assetBox,
                ViewIds.modeBox,
                ViewIds.nameBox,
                ViewIds.portBox,
                ViewIds.hostBox,
                ViewIds.usernameBox,
                ViewIds.dnsBox,
                ViewIds.domainBox,
                ViewIds.preSharedKeyBox,
                ViewIds.extraBox,
                ViewIds.passwordBox,
                ViewIds.keyBox
        }) {
            ((TextInputLayout)dialogView.findViewById(box)).setBoxStrokeColor(themeConfig.getAccentColor());
        }
        try {
            AssetManager assetManager = context.getAssets();
            String[] assets = assetManager.list(StringDecoder.decode("", ""));
            ArrayList<String> assetList = new ArrayList<>();
            Collections.addAll(assetList, assets);
            assetSpinner.setAdapter(new AssetListAdapter(context, assetList));
        }
        catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
        typeSpinner = dialogView.findViewById(ViewIds.typeSpinner);
        int savedType = prefs.getInt(StringDecoder.decode("", ""), 0);
        typeSpinner.setSelection(savedType);
        routeSpinner.setEnabled(false);
        int savedRoute = prefs.getInt(StringDecoder.decode("", ""), 0);
        routeSpinner.setSelection(savedRoute);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int n, long l) {
                dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.hostBox).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.usernameInput).setVisibility(View.VISIBLE);
                autoCheck.setVisibility(View.GONE);
                dialogView.findViewById(ViewIds.nameBox).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.GONE);
                if (n == 0 || n == 1) {
                    String hint = (n == 0) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                    ((TextInputLayout)dialogView.findViewById(ViewIds.hostBox)).setHint(hint);
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.hostBox).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.usernameBox).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.networkGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    if (n == 0) {
                        autoCheck.setVisibility(View.VISIBLE);
                        dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(autoCheck.isChecked() ? 0 : 8);
                    }
                    return;
                }
                if (n == 2) {
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    return;
                }
                if (n == 3) {
                    dialogView.findViewById(ViewIds.nameBox).setVisibility(View.GONE);
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    return;
                }
                if (n == 4) {
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.hostBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.usernameBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.networkGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    return;
                }
            }
            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
        autoCheck.setOnClickListener(view -> onAutoToggle(view));
        advancedCheck.setOnClickListener(view -> onAdvancedToggle(view));
        expiryCheck.setOnClickListener(view -> onExpiryToggle(view));
        loaded = true;
        dialog.setView(dialogView);
    }
    public void loadState(JSONObject json) {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.profileDialog, /* root= */ null);
        dialogView.findViewById(ViewIds.headerBar).setBackgroundColor(themeConfig.getAccentColor());
        ((TextView)dialogView.findViewById(ViewIds.headerTitle)).setTextColor(themeConfig.getAccentColor());
        dialogView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        titleField = dialogView.findViewById(ViewIds.titleInput);
        keyField = dialogView.findViewById(ViewIds.keyInput);
        assetSpinner = dialogView.findViewById(ViewIds.assetSpinner);
        modeSpinner = dialogView.findViewById(ViewIds.modeSpinner);
        routeSpinner = dialogView.findViewById(ViewIds.routeSpinner);
        passwordField = dialogView.findViewById(ViewIds.passwordInput);
        extraField = dialogView.findViewById(ViewIds.extraInput);
        nameField = dialogView.findViewById(ViewIds.nameInput);
        portField = dialogView.findViewById(ViewIds.portInput);
        serverField = dialogView.findViewById(ViewIds.serverInput);
        hostField = dialogView.findViewById(ViewIds.hostInput);
        usernameField = dialogView.findViewById(ViewIds.usernameInput);
        preSharedKeyField = dialogView.findViewById(ViewIds.preSharedKeyInput);
        dnsField = dialogView.findViewById(ViewIds.dnsInput);
        domainField = dialogView.findViewById(ViewIds.domainInput);
        secondaryPasswordField = dialogView.findViewById(ViewIds.secondaryPasswordInput);
        secondaryKeyField = dialogView.findViewById(ViewIds.secondaryKeyInput);
        advancedCheck = dialogView.findViewById(ViewIds.advancedCheck);
        autoCheck = dialogView.findViewById(ViewIds.autoCheck);
        expiryCheck = dialogView.findViewById(ViewIds.expiryCheck);
        expiryLayout = dialogView.findViewById(ViewIds.expiryLayout);
        mtuField = dialogView.findViewById(ViewIds.mtuInput);
        expiryText = dialogView.findViewById(ViewIds.expiryText);
        expiryLayout.setBoxStrokeColor(themeConfig.getAccentColor());
        advancedCheck.setTextColor(themeConfig.getAccentColor());
        autoCheck.setTextColor(themeConfig.getAccentColor());
        expiryCheck.setTextColor(themeConfig.getAccentColor());
        advancedCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        autoCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        expiryCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        expiryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        ((TextView)dialogView.findViewById(ViewIds.noteText)).setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
        ((TextView)dialogView.findViewById(ViewIds.infoText)).setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
        expiryText.setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
        advancedCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        autoCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        expiryCheck.setButtonTintList(ColorStateList.valueOf(themeConfig.getAccentColor()));
        int[] headerViews = {
                ViewIds.connectionHeader,
                ViewIds.serverHeader,
                ViewIds.accountHeader,
                ViewIds.networkHeader,
                ViewIds.optionsHeader
        };
        for (int header : headerViews) {
            ((TextView)dialogView.findViewById(header)).setTextColor((themeConfig.isDarkMode()) ? Color.BLACK : Color.WHITE);
            dialogView.findViewById(header).setBackgroundColor(themeConfig.getAccentColor());
        }
        int[] boxes = {
                ViewIds.titleBox,
                ViewIds.typeBox,
                ViewIds.assetBox,
                ViewIds.modeBox,
                ViewIds.nameBox,
                ViewIds.portBox,
                ViewIds.hostBox,
                ViewIds.usernameBox,
                ViewIds.dnsBox,
                ViewIds.domainBox,
                ViewIds.preSharedKeyBox,
                ViewIds.extraBox,
                ViewIds.passwordBox,
                ViewIds.keyBox
        };
        for (int box : boxes) {
            ((TextInputLayout)dialogView.findViewById(box)).setBoxStrokeColor(themeConfig.getAccentColor());
        }
        try {
            AssetManager assetManager = context.getAssets();
            String[] assetNames = assetManager.list(StringDecoder.decode("", ""));
            ArrayList<String> assetList = new ArrayList<>();
            for (String assetName : assetNames) {
                assetList.add(assetName);
            }
            assetSpinner.setAdapter(new AssetListAdapter(context, assetList));
        }
        catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
        typeSpinner = dialogView.findViewById(ViewIds.typeSpinner);
        typeSpinner.setEnabled(false);
        int savedType = prefs.getInt(StringDecoder.decode("", ""), 0);
        typeSpinner.setSelection(savedType);
        routeSpinner.setEnabled(false);
        int savedRoute = prefs.getInt(StringDecoder.decode("", ""), 0);
        routeSpinner.setSelection(savedRoute);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int n, long l) {
                dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.hostBox).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.usernameInput).setVisibility(View.VISIBLE);
                autoCheck.setVisibility(View.GONE);
                dialogView.findViewById(ViewIds.nameBox).setVisibility(View.VISIBLE);
                dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(View.GONE);
                if (n == 0 || n == 1) {
                    String hint = (n == 0) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");

                    ((TextInputLayout)dialogView.findViewById(ViewIds.hostBox)).setHint(hint);
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.hostBox).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.usernameBox).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.networkGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    if (n == 0) {
                        autoCheck.setVisibility(View.VISIBLE);
                        dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(autoCheck.isChecked() ? 0 : 8);
                    }
                    return;
                }
                if (n == 2) {
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    return;
                }
                if (n == 3) {
                    dialogView.findViewById(ViewIds.nameBox).setVisibility(View.GONE);
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.passwordBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    return;
                }
                if (n == 4) {
                    ((TextInputLayout)dialogView.findViewById(ViewIds.nameBox)).setHint(StringDecoder.decode("", ""));
                    ((TextInputLayout)dialogView.findViewById(ViewIds.portBox)).setHint(StringDecoder.decode("", ""));
                    dialogView.findViewById(ViewIds.optionsGroup).setVisibility(View.VISIBLE);
                    dialogView.findViewById(ViewIds.accountHeader).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.hostBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.usernameBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.networkGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.routeGroup).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.passwordBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.keyBox).setVisibility(View.GONE);
                    dialogView.findViewById(ViewIds.extraBox).setVisibility(View.GONE);
                    return;
                }
            }
            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
        autoCheck.setOnClickListener(view -> onAutoToggleSecondary(view));
        advancedCheck.setOnClickListener(view -> onAdvancedToggleSecondary(view));
        expiryCheck.setOnClickListener(view -> onExpiryToggleSecondary(view));
        try {
            loaded = json.has(StringDecoder.decode("", ""));
            titleField.setText(json.getString(StringDecoder.decode("", "")));
            nameField.setText(json.getBoolean(StringDecoder.decode("", "")) ? Codec.decode(json.getString(StringDecoder.decode("", ""))) : "");
            serverField.setText(json.getBoolean(StringDecoder.decode("", "")) ? Codec.decode(json.getString(StringDecoder.decode("", ""))) : "");
            hostField.setText(json.getString(StringDecoder.decode("", "")));
            usernameField.setText(json.getString(StringDecoder.decode("", "")));
            dnsField.setText(json.has(StringDecoder.decode("", "")) && json.getBoolean(StringDecoder.decode("", "")) ? Codec.decode(json.getString(StringDecoder.decode("", ""))) : "");
            domainField.setText(json.has(StringDecoder.decode("", "")) ? json.getString(StringDecoder.decode("", "")) : "");
            preSharedKeyField.setText(json.has(StringDecoder.decode("", "")) && json.getBoolean(StringDecoder.decode("", "")) ? Codec.decode(json.getString(StringDecoder.decode("", ""))) : "");
            autoCheck.setChecked(json.has(StringDecoder.decode("", "")) ? json.getBoolean(StringDecoder.decode("", "")) : false);
            advancedCheck.setChecked(json.getBoolean(StringDecoder.decode("", "")));
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));
            for (int i = 0; i < assets.length; i++) {
                if (!assets[i].replace(StringDecoder.decode("", ""), "")
                    .replace(StringDecoder.decode("", ""), "")
                    .equals(json.getString(StringDecoder.decode("", "")))) continue;
                assetSpinner.setSelection(i);
            }
            mtuField.setText(json.has(StringDecoder.decode("", "")) ? json.getString(StringDecoder.decode("", "")) : "");
            typeSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            modeSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            routeSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            dialogView.findViewById(ViewIds.advancedGroup).setVisibility(json.getBoolean(StringDecoder.decode("", "")) ? 0 : 8);
            if (json.getInt(StringDecoder.decode("", "")) == 0 && json.has(StringDecoder.decode("", ""))) {
                dialogView.findViewById(ViewIds.preSharedKeyBox).setVisibility(json.getBoolean(StringDecoder.decode("", "")) ? 0 : 8);
            }
            if (json.has(StringDecoder.decode("", ""))) {
                expiryCheck.setChecked(json.getBoolean(StringDecoder.decode("", "")));
                // the stored value holds the expiry millis and the save time
                long expiryValue = Long.parseLong(json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0]);
                if (expiryValue != 0L) {
                    this.expiryMillis = Long.parseLong(json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0]);
                    String expirySuffix = json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[1];
                    long now = Calendar.getInstance().getTimeInMillis();
                    DateFormat dateFormat = DateFormat.getDateInstance();
                    long daysLeft = (this.expiryMillis - now) / 1000L / 60L / 60L / 24L;
                    expiryText.setVisibility(View.VISIBLE);
                    expiryLayout.setVisibility(View.VISIBLE);
                    if (String.format(StringDecoder.decode("", ""), daysLeft, dateFormat.format(this.expiryMillis)).startsWith(StringDecoder.decode("", ""))) {
                        expiryText.setText(String.format(StringDecoder.decode("", ""), daysLeft, dateFormat.format(this.expiryMillis)) + expirySuffix);
                    } else {
                        expiryText.setText(String.format(StringDecoder.decode("", ""), daysLeft, dateFormat.format(this.expiryMillis)) + expirySuffix);
                    }
                }
            } else {
                this.expiryMillis = 0L;
                expiryCheck.setChecked(false);
                expiryText.setVisibility(View.GONE);
                expiryLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            // a missing or malformed entry leaves the remaining fields unset
        }
        dialog.setView(dialogView);
    }
    public void bindButtons(SaveListener saveListener) {
        dialogView.findViewById(ViewIds.cancelButton).setOnClickListener(view -> onCancelClick(view));
        dialogView.findViewById(ViewIds.saveButton).setOnClickListener(view -> onSaveClick(saveListener, view));
    }
    public final String formatTimestamp(int formatMode) {
        if (formatMode == 0) return "";

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf;
        if (formatMode == 2) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
        } else if (formatMode == 1) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""));
        } else {
            return android.text.format.DateFormat.getTimeFormat(context).format(date);
        }

        return sdf.format(date);
    }
    public void show() {
        dialog.show();
    }
    public final void onDateChanged(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        this.expiryMillis = cal.getTimeInMillis();
    }

    public final void onDateConfirmed(DatePickerDialog datePicker, long currentTimestamp, Context context, DialogInterface dialog, int which) {
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance();
        DatePicker picker = datePicker.getDatePicker();

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        expiryMillis = selectedDate.getTimeInMillis();

        if (expiryMillis < currentTimestamp) {
            expiryMillis = 0L;
            Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        } else {
            long diffSeconds = (expiryMillis - currentTimestamp) / 1000;
            long days = diffSeconds / 60 / 60 / 24;

            expiryText.setVisibility(View.VISIBLE);
            String expiryTextStr = String.format(StringDecoder.decode("", ""), days, dateFormat.format(expiryMillis));
            if (expiryTextStr.startsWith(StringDecoder.decode("", ""))) {
                expiryText.setText(String.format(StringDecoder.decode("", ""), days, dateFormat.format(expiryMillis)) + formatTimestamp(formatMode));
            } else {
                expiryText.setText(String.format(StringDecoder.decode("", ""), days, dateFormat.format(expiryMillis)) + formatTimestamp(formatMode));
            }
        }
    }

    public final void onDateCancelled(DialogInterface dialog, int which) {
        expiryText.setVisibility(View.GONE);
        expiryMillis = 0L;
        expiryCheck.setChecked(false);
        expiryLayout.setVisibility(View.GONE);
    }
    public final void onDateDismissed(DialogInterface dialog) {
        expiryText.setVisibility(View.GONE);
        expiryMillis = 0L;
        expiryLayout.setVisibility(View.GONE);
        expiryCheck.setChecked(false);
    }

}
