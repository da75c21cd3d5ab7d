package app.pridevex.vpncore.ericavpn.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.DrawableIds;
import unnamed.Logger;
import unnamed.LayoutIds;
import unnamed.NetworkUtil;
import unnamed.StatusDialog;
import unnamed.StringDecoder;
import unnamed.StringIds;
import unnamed.ViewIds;

public class advanceSettings extends OpenVPNClientBase {

    public int viewIndex = 0;
    public int checkBoxIndex = 0;
    public int editIndex = 0;
    public int inputLayoutIndex = 0;
    public final CheckBox[] checkBoxes = new CheckBox[10];
    public final View[] views = new View[13];
    public final EditText[] editTexts = new EditText[9];
    public final TextInputLayout[] inputLayouts = new TextInputLayout[9];

    public final boolean negate(boolean value) {
        return !value;
    }

    public final void handleToggleClick(boolean vpnActive, View view) {
        if (view.getId() == ViewIds.B4) {
            if (!vpnActive) {
                checkBoxes[1].setChecked(negate(checkBoxes[1].isChecked()));
            }
            getConfig().setPushEnabled(checkBoxes[1].isChecked());
            return;
        }
        if (view.getId() == ViewIds.C4) {
            if (!vpnActive) {
                checkBoxes[2].setChecked(negate(checkBoxes[2].isChecked()));
            }
            getConfig().setAutoConnectFlag(checkBoxes[2].isChecked());
            return;
        }
        if (view.getId() == ViewIds.D4) {
            if (!vpnActive) {
                checkBoxes[3].setChecked(negate(checkBoxes[3].isChecked()));
            }
            getConfig().setLogEnabled(checkBoxes[3].isChecked());
            return;
        }
        if (view.getId() == ViewIds.E4) {
            if (!vpnActive) {
                checkBoxes[4].setChecked(negate(checkBoxes[4].isChecked()));
            }
            getConfig().setNotificationsEnabled(checkBoxes[4].isChecked());
            return;
        }
        if (view.getId() == ViewIds.F4) {
            if (!vpnActive) {
                checkBoxes[5].setChecked(negate(checkBoxes[5].isChecked()));
            }
            getConfig().setNotifyOnError(checkBoxes[5].isChecked());
        }
    }

    public final void handleCheckBoxClick(View view) {
        if (view.getId() == ViewIds.d0) {
            getConfig().setPushEnabled(checkBoxes[1].isChecked());
            return;
        }
        if (view.getId() == ViewIds.e0) {
            getConfig().setAutoConnectFlag(checkBoxes[2].isChecked());
            return;
        }
        if (view.getId() == ViewIds.f0) {
            getConfig().setLogEnabled(checkBoxes[3].isChecked());
            return;
        }
        if (view.getId() == ViewIds.g0) {
            getConfig().setNotificationsEnabled(checkBoxes[4].isChecked());
            return;
        }
        if (view.getId() == ViewIds.h0) {
            getConfig().setNotifyOnError(checkBoxes[5].isChecked());
            return;
        }
        if (view.getId() == ViewIds.i0) {
            getConfig().setLastNetwork(checkBoxes[6].isChecked());
            return;
        }
        if (view.getId() == ViewIds.j0) {
            getConfig().setFirstRun(checkBoxes[7].isChecked());
        }
    }

    public final void showStatusDialog(TextView firstView, TextView secondView, boolean vpnActive, View view) {
        StatusDialog statusDialog = new StatusDialog(this);
        statusDialog.setListener(new PrefTextUpdater(this, firstView, secondView));
        if (!vpnActive) {
            statusDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OpenVPNClient.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getConfig().getAccentColor());
        setContentView(LayoutIds.c);
        Toolbar toolbar = findViewById(ViewIds.q5);
        toolbar.setTitle(resString(StringIds.b));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getAccentColor());
        toolbar.setTitleTextColor(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE);
        toolbar.setSubtitleTextColor(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE);
        toolbar.setNavigationIcon(getConfig().isDarkMode() ? DrawableIds.b : DrawableIds.c);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            int[] toggleIds;
            int[] checkBoxIds;
            int[] inputLayoutIds;
            int[] editTextIds;
            toggleIds = new int[]{
                    ViewIds.y4,  ViewIds.B4,  ViewIds.C4,  ViewIds.D4, ViewIds.E4, ViewIds.F4, ViewIds.G4, ViewIds.H4
                    , ViewIds.I4, ViewIds.z4, ViewIds.A4
            };
            checkBoxIds = new int[]{
                    ViewIds.c0, ViewIds.d0, ViewIds.e0,
                    ViewIds.f0, ViewIds.g0, ViewIds.h0, ViewIds.i0, ViewIds.j0, ViewIds.k0
            };
            inputLayoutIds = new int[]{
                    ViewIds.M0, ViewIds.N0, ViewIds.O0, ViewIds.P0,
                    ViewIds.Q0, ViewIds.R0, ViewIds.S0, ViewIds.T0, ViewIds.U0
            };
            editTextIds = new int[]{
                    ViewIds.J4, ViewIds.K4, ViewIds.L4, ViewIds.M4, ViewIds.N4,
                    ViewIds.O4, ViewIds.P4, ViewIds.Q4, ViewIds.r0
            };
            boolean vpnActive = Logger.isEnabled();
            editIndex = 0;
            while (editIndex < editTexts.length) {
                editTexts[editIndex] = findViewById(editTextIds[editIndex]);
                editTexts[editIndex].setEnabled(!vpnActive);
                editTexts[editIndex].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                editIndex++;
            }
            inputLayoutIndex = 0;
            while (inputLayoutIndex < inputLayouts.length) {
                inputLayouts[inputLayoutIndex] = findViewById(inputLayoutIds[inputLayoutIndex]);
                inputLayouts[inputLayoutIndex].setBoxStrokeColor(getConfig().getAccentColor());
                inputLayoutIndex++;
            }
            editTexts[0].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[0].getText().toString().trim();
                    getConfig().setNoticeText(text);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[1].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String first = getEditTexts(advanceSettings.this)[1].getText().toString().trim();
                    String second = getEditTexts(advanceSettings.this)[2].getText().toString().trim();
                    getConfig().setServerList(first + StringDecoder.decode("", "") + second);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[2].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String first = getEditTexts(advanceSettings.this)[1].getText().toString().trim();
                    String second = getEditTexts(advanceSettings.this)[2].getText().toString().trim();
                    getConfig().setServerList(first + StringDecoder.decode("", "") + second);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[4].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[4].getText().toString().trim();
                    getConfig().setLastError(text);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[5].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[5].getText().toString().trim();
                    if (text.isEmpty()) {
                        text = StringDecoder.decode("", "");
                    }
                    getConfig().setRetryCount(Integer.parseInt(text));
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[6].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[6].getText().toString().trim();
                    getConfig().setHttpProxy(text);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[7].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[7].getText().toString().trim();
                    getConfig().setSocksPort(text);
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            editTexts[8].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = getEditTexts(advanceSettings.this)[8].getText().toString().trim();
                    if (text.isEmpty()) {
                        text = StringDecoder.decode("", "");
                    }
                    getConfig().setMaxConnections(Integer.parseInt(text));
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            viewIndex = 0;
            while (viewIndex < 11) {
                views[viewIndex] = findViewById(toggleIds[viewIndex]);
                views[viewIndex].setOnClickListener(v -> handleToggleClick(vpnActive, v));
                viewIndex++;
            }
            checkBoxIndex = 0;
            while (checkBoxIndex < 9) {
                checkBoxes[checkBoxIndex] = findViewById(checkBoxIds[checkBoxIndex]);
                checkBoxes[checkBoxIndex].setOnClickListener(v -> handleCheckBoxClick(v));
                checkBoxes[checkBoxIndex].setEnabled(!vpnActive);
                checkBoxes[checkBoxIndex].setButtonTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
                checkBoxIndex++;
            }
            final TextView firstView = findViewById(ViewIds.S);
            final TextView secondView = findViewById(ViewIds.R);
            firstView.setText(StringDecoder.decode("", "")
                    + getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            secondView.setText(StringDecoder.decode("", "")
                    + getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            findViewById(ViewIds.Q2).setOnClickListener(v -> showStatusDialog(firstView, secondView, vpnActive, v));
            String[] endpoints = getConfig().getEndpoints();
            editTexts[0].setText(getConfig().getProfileName());
            editTexts[1].setText(endpoints[0]);
            editTexts[2].setText(endpoints[1]);
            editTexts[4].setText(getConfig().getGatewayUrl());
            editTexts[5].setText(String.valueOf(getConfig().getRetryLimit()));
            editTexts[6].setText(getConfig().getHttpProxy());
            editTexts[7].setText(getConfig().getSocksPort());
            editTexts[8].setText(String.valueOf(getConfig().getMaxRetries()));
            checkBoxes[1].setChecked(getConfig().isPromptEnabled());
            checkBoxes[2].setChecked(getConfig().isAutoConnect());
            checkBoxes[3].setChecked(getConfig().isAcceptTerms());
            checkBoxes[4].setChecked(getConfig().isLanguageAuto());
            checkBoxes[5].setChecked(getConfig().isCompressionEnabled());
            checkBoxes[6].setChecked(getConfig().isKeyEnabled());
            checkBoxes[7].setChecked(getConfig().isFirstRun());
            TextView accentView = findViewById(ViewIds.z);
            accentView.setTextColor(getConfig().getAccentColor());
        }
        catch (Exception e) {
            NetworkUtil.logError(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public static EditText[] getEditTexts(advanceSettings settings) {
        return settings.editTexts;
    }
}
