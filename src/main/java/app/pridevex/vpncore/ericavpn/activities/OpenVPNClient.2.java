package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.StringDecoder;
import unnamed.Logger;
import unnamed.SpinnerItemAdapter;
import unnamed.NetworkUtil;
import unnamed.ColorLoader;
import unnamed.PrefKeys;
import unnamed.VpnSettings;
import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.ConnectionLevel;
import unnamed.ChannelFactory;
import unnamed.ChannelSupport;
import unnamed.ViewIds;
import unnamed.ConfigStore;
import unnamed.ConfigSource;
import unnamed.StringIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback, Logger.StatusListener, PrefKeys, Logger.LogListener, View.OnClickListener {
    public static long connectStartTime = 0;
    public static long bytesOut = 0;
    public static boolean connected = false;
    public boolean busy = false;
    public ImageView bottomSheetArrow;
    public CheckBox checkBox;
    public LinearLayout serverLayout;
    public LinearLayout contentLayout2;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public RelativeLayout contentLayout;
    public RecyclerView recyclerView;
    public Switch autoConnectSwitch;
    public ConfigStore configHolder;
    public TextView ipText;
    public Spinner firstSpinner, secondSpinner;
    public int defaultColor;
    public TextView infoText1;
    public RotateLoading loadingView;
    public ImageView iconView;
    public BottomSheetBehavior bottomSheetBehavior, bottomSheetBehavior2;
    public TextView infoText3;
    public ImageView actionIcon;
    public TextView modeText;
    public TextView byteCountText;
    public TextView hintText;
    public EditText hostInput, inputField;
    public TextView actionText;
    public TextView downloadText;
    public TextView labelText1;
    public TextView labelText2;
    public TextView downloadLabelView;
    public Button connectButton;
    public CircleProgressBar progressBar;
    public LinearInView inView;
    public LinearOutView outView;
    public ImageView flagImage;
    public TextView detailText;
    public TextView downloadSpeedLabel;
    public AlertDialog dialog;
    public Runnable pendingRunnable;
    public final Handler delayHandler = new Handler();
    public int retryCount = 0;
    public RadioGroup modeRadioGroup;
    public final String getLevelName(JSONObject json) throws JSONException {
        if (json.getInt(StringDecoder.decode("", "")) == 0) {
            return StringDecoder.decode("", "");
        } else if (json.getInt(StringDecoder.decode("", "")) == 1) {
            return StringDecoder.decode("", "");
        } else if (json.getInt(StringDecoder.decode("", "")) == 2) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public final void applyStatus(ConnectionLevel level, String message) {

        connected = level.equals(ConnectionLevel.CONNECTED);
        infoText3.setText(message);
        if (level.equals(ConnectionLevel.CONNECTED)) {
            infoText3.setText(message.toUpperCase());
            infoText3.setTextColor(ColorLoader.getColor(this, ColorRes.connected_color));
            progressBar.setColor(ColorLoader.getColor(this, ColorRes.connected_color));
            loadingView.setColor(ColorLoader.getColor(this, ColorRes.connected_color));

        } else if (level.equals(ConnectionLevel.DISCONNECTED)) {
            infoText3.setTextColor(ColorLoader.getColor(this, ColorRes.disconnected_color));
            loadingView.setColor(ColorLoader.getColor(this, ColorRes.disconnected_color));
            progressBar.setColor(defaultColor);
            resetConnectionView(true);
        } else if (level.equals(ConnectionLevel.CONNECTING)) {
            progressBar.setColor(ColorLoader.getColor(this, ColorRes.connecting_color));
            loadingView.setColor(ColorLoader.getColor(this, ColorRes.connecting_color));
            infoText3.setTextColor(ColorLoader.getColor(this, ColorRes.connecting_color));
        } else if (level.equals(ConnectionLevel.WAITING)) {
            infoText3.setTextColor(ColorLoader.getColor(this, ColorRes.waiting_color));
            progressBar.setColor(ColorLoader.getColor(this, ColorRes.waiting_color));
            loadingView.setColor(ColorLoader.getColor(this, ColorRes.waiting_color));
        }

        updateViewsState();
        if (connected) {

            if (getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
                getEditor().putInt(StringDecoder.decode("", ""), 1).apply();

                if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty()) {
                    addlogInfo(StringDecoder.decode("", "") + getPref().getString(StringDecoder.decode("", ""), "").replace("\n", StringDecoder.decode("", "")));
                }

                prepareTunnel();
                scheduleDelayedUpdate();
            }
        } else if (message.equals(resString(StringIds.reload_status))) {
            getEditor().putInt(StringDecoder.decode("", ""), 0).apply();

            if (getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                reLoad_Configs();
            }
        } else if (message.equals(resString(StringIds.reset_status))) {
            NetworkUtil.report(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            resetConnectionView(true);

        }
    }

    public final void hideSheet() {
        ImageView at = bottomSheetArrow;
        if (at != null) {
            at.clearAnimation();
        }
        bottomSheetBehavior2.S(5);
    }

    public final void applyThemeColor(int accentColor) {
        modeText.setTextColor(getConfig().getTextColor());
        infoText1.setTextColor(getConfig().getTextColor());
        downloadLabelView.setTextColor(getConfig().getTextColor());
        ((TextView) findViewById(ViewIds.title_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.subtitle_label)).setTextColor(getConfig().getTextColor());
        findViewById(ViewIds.header_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.second_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.first_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));

        findViewById(ViewIds.first_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_dark : DrawableIds.card_light);
        findViewById(ViewIds.second_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_dark : DrawableIds.card_light);
        findViewById(ViewIds.option_container).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.option_dark : DrawableIds.option_light);
        findViewById(ViewIds.extra_container).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.option_dark : DrawableIds.option_light);
        findViewById(ViewIds.sheet_header).setBackgroundColor(ColorLoader.getColor(this, getConfig().isDarkTheme() ? ColorRes.header_dark : ColorRes.header_light));
        findViewById(ViewIds.connect_frame).setBackgroundTintList(ColorStateList.valueOf(ColorLoader.getColor(this, getConfig().isDarkTheme() ? ColorRes.frame_dark : ColorRes.frame_light)));
        findViewById(ViewIds.connect_ring).setBackgroundTintList(ColorStateList.valueOf(connected ? ColorLoader.getColor(this, ColorRes.connected_color) : accentColor));
        progressBar.setColor(connected ? ColorLoader.getColor(this, ColorRes.connected_color) : accentColor);
        loadingView.setColor(connected ? ColorLoader.getColor(this, ColorRes.connected_color) : accentColor);
        findViewById(ViewIds.first_bar).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.second_bar).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.bottom_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.option_badge).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.extra_badge).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        ((TextView) findViewById(ViewIds.first_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.second_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.first_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.second_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.option_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.first_caption)).setTextColor(accentColor);
        byteCountText.setTextColor(accentColor);
        iconView.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.first_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.second_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.option_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.first_caption).setBackgroundColor(getConfig().getBackgroundColor());
        ((ImageView) findViewById(ViewIds.first_icon)).setColorFilter(getConfig().getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.second_icon)).setColorFilter(getConfig().getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.option_icon)).setColorFilter(accentColor);
        ((ImageView) findViewById(ViewIds.extra_icon)).setColorFilter(accentColor);
        findViewById(ViewIds.footer_bar).setBackgroundTintList(ColorStateList.valueOf(getConfig().getBackgroundColor()));
        ((ImageView) findViewById(ViewIds.menu_button)).setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        actionIcon.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        iconView.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        flagImage.setColorFilter(getConfig().isDarkTheme() ? 0xffffffff : 0xff000000, PorterDuff.Mode.SRC_IN);
        recyclerView.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.sheet_content).setBackgroundColor(getConfig().getSecondaryColor());
        bottomSheetArrow.setColorFilter(getConfig().getIconColor(), PorterDuff.Mode.SRC_IN);

        try {
            View header = navigationView.c(0);
            header.findViewById(ViewIds.nav_header_background).setBackgroundColor(accentColor);
            navigationView.setItemTextColor(ColorStateList.valueOf(getConfig().getTextColor()));
            navigationView.setItemIconTintList(ColorStateList.valueOf(accentColor));
            navigationView.setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.nav_dark : DrawableIds.nav_light);
        } catch (Exception ignored) {
        }
    }

    public final void refreshConfig() {

        try {
            getConfig().setData(ConfigSource.get());
        } catch (Exception ignored) {

        }
    }

    public final void bindViews() {
        iconView = (ImageView) findViewById(ViewIds.icon_button);
        setupDrawer();
        labelText1 = (TextView) findViewById(ViewIds.first_value);
        labelText2 = (TextView) findViewById(ViewIds.second_value);
        serverLayout = (LinearLayout) findViewById(ViewIds.first_layout);
        contentLayout2 = (LinearLayout) findViewById(ViewIds.second_layout);
        loadingView = (RotateLoading) findViewById(ViewIds.rotate_loading);
        connectButton = (Button) findViewById(ViewIds.connect_button);
        progressBar = (CircleProgressBar) findViewById(ViewIds.circle_progress);
        byteCountText = (TextView) findViewById(ViewIds.byte_count);
        infoText1 = (TextView) findViewById(ViewIds.info_text);
        downloadLabelView = (TextView) findViewById(ViewIds.download_label);
        infoText3 = (TextView) findViewById(ViewIds.status_text);
        downloadText = (TextView) findViewById(ViewIds.download_text);
        dialog = new AlertDialog.Builder(this).create();
        hostInput = (EditText) findViewById(ViewIds.host_input);
        inputField = (EditText) findViewById(ViewIds.text_input);
        inView = new LinearInView(this);
        outView = new LinearOutView(this);
        inView = (LinearInView) findViewById(ViewIds.linear_in_view);
        outView = (LinearOutView) findViewById(ViewIds.linear_out_view);
        hintText = (TextView) findViewById(ViewIds.hint_text);
        ipText = (TextView) findViewById(ViewIds.ip_text);
        actionText = (TextView) findViewById(ViewIds.action_text);
        autoConnectSwitch = (Switch) findViewById(ViewIds.auto_connect_switch);
        detailText = (TextView) findViewById(ViewIds.detail_text);
        downloadSpeedLabel = (TextView) findViewById(ViewIds.download_speed_label);
        downloadSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        ((TextView) findViewById(ViewIds.small_caption)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        ipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        infoText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        byteCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        infoText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        downloadLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);

        hostInput.setFocusable(false);
        hostInput.setClickable(false);
        inputField.setFocusable(false);
        inputField.setClickable(false);
        hostInput.setText(getPref().getString(PrefKeys.USERNAME_KEY, ""));

        hostInput.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String b = getUsernameEdit(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(PrefKeys.USERNAME_KEY, b).apply();
            }
        });
        inputField.setText(getPref().getString(PrefKeys.PASSWORD_KEY, ""));
        inputField.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String b = getPasswordEdit(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(PrefKeys.PASSWORD_KEY, b).apply();
            }
        });
        recyclerView = (RecyclerView) findViewById(ViewIds.config_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        configHolder = new ConfigStore(layoutManager, this);
        recyclerView.setAdapter(configHolder);
        recyclerView.setLayoutManager(layoutManager);
        View bottomSheetLayout = (findViewById(ViewIds.bottom_sheet));
        View bs2 = (findViewById(ViewIds.second_bottom_sheet));
        bottomSheetArrow = (ImageView) findViewById(ViewIds.sheet_arrow);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior2 = BottomSheetBehavior.from(bs2);
        bottomSheetBehavior2.S(5);
        flagImage = (ImageView) findViewById(ViewIds.flag_image);
        actionIcon = (ImageView) findViewById(ViewIds.action_icon);
        actionIcon.setOnClickListener(view -> showOptionsMenu(view));
        findViewById(ViewIds.sheet_header).setOnClickListener(view -> toggleBottomSheet(view));

        firstSpinner = (Spinner) findViewById(ViewIds.first_spinner);
        secondSpinner = (Spinner) findViewById(ViewIds.second_spinner);

        SpinnerItemAdapter addapter = new SpinnerItemAdapter(this, PrefKeys.FIRST_SPINNER_ITEMS);
        SpinnerItemAdapter addapter2 = new SpinnerItemAdapter(this, PrefKeys.SECOND_SPINNER_ITEMS);
        firstSpinner.setAdapter(addapter);
        secondSpinner.setAdapter(addapter2);
        firstSpinner.setSelection(getPref().getInt(PrefKeys.FIRST_SPINNER_KEY, 0));
        secondSpinner.setSelection(getPref().getInt(PrefKeys.SECOND_SPINNER_KEY, 0));

        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                getEditor().putInt(PrefKeys.FIRST_SPINNER_KEY, i).apply();

                OpenVPNClient.triggerRefresh(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                getEditor().putInt(PrefKeys.SECOND_SPINNER_KEY, i).apply();

                OpenVPNClient.triggerRefresh(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bottomSheetBehavior.N(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == 4) {
                    OpenVPNClient.getFlagImage(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                } else if (newState == 3) {
                    OpenVPNClient.getFlagImage(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    OpenVPNClient.getPrefs(OpenVPNClient.this).refresh();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        iconView.setOnClickListener(view -> onConnectButtonClick(view));

        findViewById(ViewIds.menu_button).setOnClickListener(view -> showMainMenu(view));
    }
    public final void showNotification(int iconResId, String smallText, String largeText, int notificationId) {
        Notification.Builder mBuilder = new Notification.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableIds.large_icon))
                .setSmallIcon(iconResId)
                .setContentTitle(StringDecoder.decode("", ""))
                .setContentText(largeText)
                .setAutoCancel(true);
        Notification.BigTextStyle bigText = new Notification.BigTextStyle();
        bigText.setBigContentTitle(smallText);
        bigText.bigText(largeText);
        mBuilder.setStyle(bigText);
        Intent resultIntent = getIntent();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        mBuilder.setContentIntent(VpnSettings.getContentIntent(this));
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence androidVPNBackground = getString(StringIds.channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            ChannelSupport.prepare();
            NotificationChannel mChannel =
                    ChannelFactory.create(StringDecoder.decode("", ""), androidVPNBackground, importance);
            mChannel.setDescription(resString(StringIds.channel_description));
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.CYAN);
            mBuilder.setChannelId(StringDecoder.decode("", ""));
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        if (mNotificationManager != null) {
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    public final void setupDrawer() {

        navigationView = (NavigationView) findViewById(ViewIds.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
        View headerLayout = navigationView.c(0);
        TextView t1 = (TextView) headerLayout.findViewById(ViewIds.header_title);
        TextView t2 = (TextView) headerLayout.findViewById(ViewIds.header_subtitle);
        TextView t3 = (TextView) headerLayout.findViewById(ViewIds.header_extra);
        t1.setTextColor(getConfig().isDarkTheme() ? 0xffffffff : 0xff000000);
        t2.setTextColor(getConfig().isDarkTheme() ? 0xff000000 : 0xffffffff);
        t1.setText(getResources().getString(StringIds.nav_header_title));
        t2.setText(getResources().getString(StringIds.nav_header_subtitle));
        MenuItem finger = navigationView.getMenu().findItem(ViewIds.nav_checkbox_item);
        finger.setActionView(new CheckBox(this));
        checkBox = (CheckBox) finger.getActionView();
        checkBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
        checkBox.setOnCheckedChangeListener((b, c) -> onPrivacyToggleChanged(b, c));
        drawerLayout.a(new DrawerLayout.g() {
            @Override
            public void b(View drawerView) {
                try {
                    if (OpenVPNClient.getLeftIcon(OpenVPNClient.this).getRotation() == 0.0f) {
                        OpenVPNClient.getLeftIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    } else {
                        OpenVPNClient.getLeftIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                    }
                } catch (Exception ignored) {
                }
            }

            // shrinks the content and shifts it along with the drawer
            @Override
            public void c(View drawerView, float slideOffset) {
                float slideX = drawerView.getWidth() * slideOffset;
                float scaleFactor = 0.3f;
                float scale = 1 - (scaleFactor * slideOffset);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleX(scale);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleY(scale);
                float contentWidth = OpenVPNClient.getContentLayout(OpenVPNClient.this).getWidth();
                float scaledWidth = contentWidth * (scaleFactor * slideOffset);
                float offset = (scaledWidth) / 2;
                float xOffset = slideX - offset;
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setTranslationX(xOffset);
            }

            @Override
            public void d(View drawerView) {
                try {
                    if (OpenVPNClient.getLeftIcon(OpenVPNClient.this).getRotation() == 0.0f) {
                        OpenVPNClient.getLeftIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    } else {
                        OpenVPNClient.getLeftIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }

}
