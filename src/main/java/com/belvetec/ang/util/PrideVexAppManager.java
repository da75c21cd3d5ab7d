package com.belvetec.ang.util;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClientBase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.AppEntry;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtil;
import unnamed.StringDecoder;
import unnamed.StringIds;
import unnamed.ViewIds;

public class PrideVexAppManager extends OpenVPNClientBase implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public ListAdapter adapter;
    public BottomSheetBehavior bottomSheet;
    public Button privateModeButton;
    public ListView appList;
    public ImageView loadingIcon;
    public TextView letterIndicator;
    public PrideVexAppManager instance;
    public ArrayList apps;
    public TextView privateModeLabel;
    public TextView rootModeLabel;
    public boolean loaded = false;
    // Message 1 shows the loading sheet, message 2 binds the loaded app list and hides it again.
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i == 1) {
                PrideVexAppManager.this.showLoading();
            } else if (i == 2) {
                PrideVexAppManager.this.appList.setAdapter(PrideVexAppManager.this.adapter);
                PrideVexAppManager.this.appList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public boolean viewScrolled;

                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        this.viewScrolled = true;
                        if (i == SCROLL_STATE_IDLE) {
                            PrideVexAppManager.this.letterIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                        if (this.viewScrolled) {
                            String name = ((AppEntry) PrideVexAppManager.this.apps.get(i)).getName();
                            if (name != null && !name.isEmpty()) {
                                PrideVexAppManager.this.letterIndicator.setText(((AppEntry) PrideVexAppManager.this.apps.get(i)).getName().substring(0, 1));
                            } else {
                                PrideVexAppManager.this.letterIndicator.setText(StringDecoder.decode("", ""));
                            }
                            PrideVexAppManager.this.letterIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                });
                PrideVexAppManager.this.hideLoading();
            }
            super.handleMessage(message);
        }
    };
    public Set selectedPackages = new HashSet();

    public static class AppViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TableLayout layout;
        public TextView title;

        public AppViewHolder() {
        }
    }

    private void hideLoading() {
        ImageView imageView = this.loadingIcon;
        if (imageView != null) {
            imageView.clearAnimation();
        }
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void showLoading() {
        ((TextView) findViewById(ViewIds.loadingText)).setText(StringDecoder.decode("", ""));
        this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_PARENT, 0.37f, Animation.RELATIVE_TO_PARENT, 0.37f);
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        this.loadingIcon.startAnimation(rotateAnimation);
    }

    public Drawable getAppIcon(int i) {
        PackageManager packageManager = getPackageManager();
        Drawable defaultIcon = getResources().getDrawable(DrawableIds.defaultAppIcon);
        String[] packagesForUid = packageManager.getPackagesForUid(i);
        if (packagesForUid == null || packagesForUid.length != 1) {
            return defaultIcon;
        }
        try {
            return packageManager.getApplicationIcon(packageManager.getApplicationInfo(packagesForUid[0], 0));
        } catch (Exception unused) {
            return defaultIcon;
        }
    }

    public final void updatePrivateModeViews(boolean checked) {
        if (checked) {
            this.privateModeLabel.setText(StringDecoder.decode("", ""));
            this.privateModeButton.setVisibility(View.GONE);
        } else {
            this.privateModeLabel.setText(StringDecoder.decode("", ""));
            this.privateModeButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateRootModeLabel(boolean checked) {
        if (checked) {
            this.rootModeLabel.setText(StringDecoder.decode("", ""));
        } else {
            this.rootModeLabel.setText(StringDecoder.decode("", ""));
        }
    }

    public final void onPrivateModeChanged(SharedPreferences sharedPreferences, CompoundButton compoundButton, boolean checked) {
        updatePrivateModeViews(checked);
        getConfig().setPrivateMode(checked);
        sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), checked).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideLoading();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppEntry appEntry = (AppEntry) compoundButton.getTag();
        if (appEntry != null) {
            appEntry.setSelected(checked);
        }
        saveSelection();
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view.getTag();
        AppEntry appEntry = (AppEntry) checkBox.getTag();
        if (appEntry != null) {
            appEntry.setSelected(!appEntry.isSelected());
            checkBox.setChecked(appEntry.isSelected());
        }
        saveSelection();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new NetworkUtil(this);
        setContentView(LayoutIds.activityAppManager);
        SharedPreferences sharedPreferences = PrideVexApplication.getDefaultPrefs();
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        getWindow().setStatusBarColor(getConfig().getAccentColor());
        toolbar.setTitle(getResources().getString(StringIds.appManagerTitle));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getAccentColor());
        toolbar.setNavigationIcon(getConfig().isDarkMode() ? DrawableIds.navigationIconDark : DrawableIds.navigationIconLight);
        setSupportActionBar(toolbar);
        this.privateModeButton = (Button) findViewById(ViewIds.privateModeButton);
        this.privateModeLabel = (TextView) findViewById(ViewIds.privateModeLabel);
        this.rootModeLabel = (TextView) findViewById(ViewIds.rootModeLabel);
        SwitchCompat privateModeSwitch = (SwitchCompat) findViewById(ViewIds.privateModeSwitch);
        SwitchCompat rootModeSwitch = (SwitchCompat) findViewById(ViewIds.rootModeSwitch);
        this.letterIndicator = (TextView) findViewById(ViewIds.letterIndicator);
        View loadingSheet = findViewById(ViewIds.loadingSheet);
        this.loadingIcon = (ImageView) findViewById(ViewIds.loadingIcon);
        this.bottomSheet = BottomSheetBehavior.from(loadingSheet);
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        findViewById(ViewIds.loadingSheetContent).setBackgroundColor(getConfig().getBackgroundColor());
        this.loadingIcon.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
        this.letterIndicator.setBackgroundColor(getConfig().getAccentColor());
        this.privateModeLabel.setTextColor(getConfig().getTextColor());
        this.rootModeLabel.setTextColor(getConfig().getTextColor());
        PrideVexAppManager manager = this;
        toolbar.setNavigationOnClickListener(view -> {
            manager.hideLoading();
            manager.finish();
        });
        privateModeSwitch.setOnCheckedChangeListener((compoundButton, checked) -> manager.onPrivateModeChanged(sharedPreferences, compoundButton, checked));
        rootModeSwitch.setOnCheckedChangeListener((compoundButton, checked) -> manager.onRootModeChanged(sharedPreferences, compoundButton, checked));
        privateModeSwitch.setChecked(getConfig().isPrivateMode());
        rootModeSwitch.setChecked(getConfig().isTunnelEnabled());
        this.instance = manager;
        this.privateModeLabel.setOnClickListener(view -> manager.togglePrivateMode(privateModeSwitch, sharedPreferences, view));
        this.rootModeLabel.setOnClickListener(view -> manager.toggleRootMode(rootModeSwitch, sharedPreferences, view));
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePrivateModeViews(getConfig().isPrivateMode());
        updateRootModeLabel(getConfig().isTunnelEnabled());
        new Thread() {
            @Override
            public void run() {
                PrideVexAppManager.this.handler.sendEmptyMessage(1);
                PrideVexAppManager.this.appList = (ListView) PrideVexAppManager.this.findViewById(ViewIds.appList);
                if (!PrideVexAppManager.this.loaded) {
                    PrideVexAppManager.this.loadApps();
                }
                PrideVexAppManager.this.handler.sendEmptyMessage(2);
            }
        }.start();
    }

    public final void onRootModeChanged(SharedPreferences sharedPreferences, CompoundButton compoundButton, boolean checked) {
        updateRootModeLabel(checked);
        getConfig().setRootMode(checked);
        sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), checked).apply();
    }

    public final void togglePrivateMode(SwitchCompat privateModeSwitch, SharedPreferences sharedPreferences, View view) {
        if (privateModeSwitch.isChecked()) {
            privateModeSwitch.setChecked(false);
            getConfig().setPrivateMode(false);
            updatePrivateModeViews(false);
            sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
            return;
        }
        privateModeSwitch.setChecked(true);
        getConfig().setPrivateMode(true);
        updatePrivateModeViews(true);
        sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
    }

    public final void toggleRootMode(SwitchCompat rootModeSwitch, SharedPreferences sharedPreferences, View view) {
        if (rootModeSwitch.isChecked()) {
            rootModeSwitch.setChecked(false);
            getConfig().setRootMode(false);
            updateRootModeLabel(false);
            sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
            return;
        }
        rootModeSwitch.setChecked(true);
        getConfig().setRootMode(true);
        updateRootModeLabel(true);
        sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
    }

    public final void loadApps() {
        this.apps = AppEntry.loadAll(this, PrideVexApplication.getDefaultPrefs());
        final LayoutInflater inflater = LayoutInflater.from(this);
        this.adapter = new ArrayAdapter<AppEntry>(this, LayoutIds.itemApp, ViewIds.appName, this.apps) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                AppViewHolder appViewHolder;
                if (view == null) {
                    view = inflater.inflate(LayoutIds.itemApp, viewGroup, false);
                    appViewHolder = new AppViewHolder();
                    appViewHolder.layout = (TableLayout) view.findViewById(ViewIds.appRow);
                    appViewHolder.icon = (ImageView) view.findViewById(ViewIds.appIcon);
                    appViewHolder.checkBox = (CheckBox) view.findViewById(ViewIds.appCheckBox);
                    appViewHolder.title = (TextView) view.findViewById(ViewIds.appName);
                    appViewHolder.title.setTextColor(PrideVexAppManager.this.getConfig().getTextColor());
                    appViewHolder.title.setOnClickListener(PrideVexAppManager.this.instance);
                    view.setTag(appViewHolder);
                    appViewHolder.checkBox.setOnCheckedChangeListener(PrideVexAppManager.this.instance);
                } else {
                    appViewHolder = (AppViewHolder) view.getTag();
                }
                AppEntry appEntry = (AppEntry) PrideVexAppManager.this.apps.get(i);
                appViewHolder.icon.setTag(Integer.valueOf(appEntry.getUid()));
                appViewHolder.icon.setImageDrawable(PrideVexAppManager.this.getAppIcon(appEntry.getUid()));
                appViewHolder.title.setText(appEntry.getName());
                CheckBox checkBox = appViewHolder.checkBox;
                checkBox.setTag(appEntry);
                checkBox.setChecked(appEntry.isSelected());
                appViewHolder.title.setTag(checkBox);
                appViewHolder.layout.setVisibility(appEntry.getName().length() == 0.0f || appEntry.getName().isEmpty() ? View.GONE : View.VISIBLE);
                return view;
            }
        };
        this.loaded = true;
    }

    public final void saveSelection() {
        try {
            ArrayList arrayList = this.apps;
            if (arrayList != null) {
                Set set = this.selectedPackages;
                if (set != null) {
                    set.clear();
                }
                StringBuilder sb = new StringBuilder();
                SharedPreferences.Editor editor = PrideVexApplication.getDefaultPrefs().edit();
                Iterator it = this.apps.iterator();
                while (it.hasNext()) {
                    AppEntry appEntry = (AppEntry) it.next();
                    if (appEntry.isSelected()) {
                        sb.append(appEntry.getPackageName());
                        sb.append(StringDecoder.decode("", ""));
                        this.selectedPackages.add(appEntry.getPackageName());
                    }
                }
                getConfig().setTagSet(this.selectedPackages);
                editor.putString(StringDecoder.decode("", ""), sb.toString()).apply();
                editor.putStringSet(StringDecoder.decode("", ""), this.selectedPackages).apply();
            }
        } catch (Exception e) {
            addlogInfo(e.toString());
        }
    }
}
