package app.pridevex.vpncore.ericavpn.adapter;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.view.swipe.ConfigAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.BaseActivity;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.VpnSettings;
import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.NetworkItem;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ListItem;

public class ConfigSpinnerAdapter extends BaseActivity implements PrefKeys {
    public EditText searchInput;
    public ConfigAdapter configAdapter;
    public DragListView listView;
    public ImageView applyButton;
    public ImageView clearButton;
    public View menuButton;
    public String mode;
    public TextView tabLeft;
    public TextView tabRight;
    public LinearLayout leftTab;
    public LinearLayout rightTab;
    public final ArrayList<NetworkItem> networkItems = new ArrayList<>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public VpnSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = VpnSettings.getInstance(this);
        prefs = PrideVexApplication.getAppPrefs();
        editor = prefs.edit();
        setTheme(settings.isDarkMode() ? AnimRes.theme_dark : AnimRes.theme_light);
        setContentView(LayoutIds.activity_config_list);
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        searchInput = findViewById(ViewIds.search_input);
        listView = findViewById(ViewIds.config_list);
        TextView title = findViewById(ViewIds.title_text);
        View searchContainer = findViewById(ViewIds.search_container);
        menuButton = findViewById(ViewIds.menu_button);
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        title.setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mode = extras.getString(StringDecoder.decode("", ""));
        if (Objects.equals(mode, StringDecoder.decode("", ""))) {
            title.setText(StringDecoder.decode("", ""));
            searchContainer.setVisibility(View.VISIBLE);
        } else if (Objects.equals(mode, StringDecoder.decode("", ""))) {
            title.setText(StringDecoder.decode("", ""));
            searchContainer.setVisibility(View.GONE);
        }
        listView.setBackgroundColor(Color.TRANSPARENT);
        ((TextView) findViewById(ViewIds.header_text)).setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);
        TextView reset = findViewById(ViewIds.reset_text);
        reset.setTextColor(settings.getTextColor());
        TextView cancel = findViewById(ViewIds.cancel_text);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        TextView delete = findViewById(ViewIds.delete_text);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        findViewById(ViewIds.top_bar).setBackgroundColor(settings.getAccentColor());
        findViewById(ViewIds.root_layout).setBackgroundColor(settings.isDarkMode() ? ContextCompat.getColor(this, ColorRes.background_dark) : Color.WHITE);
        menuButton.setVisibility(prefs.getBoolean(PrefKeys.SHOW_MENU_BUTTON, false) ? View.VISIBLE : View.GONE);
        listView.getRecyclerView().setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager);
        configAdapter = new ConfigAdapter(this, loadItems(mode), LayoutIds.item_config, ViewIds.drag_handle, Integer.parseInt(mode));
        listView.setAdapter(configAdapter, true);
        listView.setCanDragHorizontally(false);
        listView.setCanDragVertically(true);
        listView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int initialPosition, int finalPosition) {
                // the saved selection stays on its entry: the dragged one, or one the drag shifted by a place
                int selected = Objects.equals(mode, StringDecoder.decode("", "")) ? prefs.getInt(PrefKeys.CONFIG_POSITION, 0) : getNetworkPosition();
                if (selected == initialPosition) {
                    selected = finalPosition;
                } else if (selected > initialPosition && selected <= finalPosition) {
                    selected--;
                } else if (selected < initialPosition && selected >= finalPosition) {
                    selected++;
                }
                saveSelection(configAdapter.toJsonString(), selected);
            }
        });
        clearButton = findViewById(ViewIds.clear_button);
        applyButton = findViewById(ViewIds.apply_button);
        RelativeLayout reload = findViewById(ViewIds.reload_button);
        RelativeLayout importConfig = findViewById(ViewIds.import_button);
        searchInput.setText(prefs.getString(StringDecoder.decode("", "") + mode, ""));
        setupTabs();
        configAdapter.setListener(new ConfigAdapter.ItemListener() {
            @Override
            public void onPositionChanged(int position) {
                saveSelection(configAdapter.toJsonString(), position);
                layoutManager.scrollToPosition(position);
                onFilterChanged(Objects.equals(mode, StringDecoder.decode("", "")),
                        prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            }

            @Override
            public void onItemSelected(String updatedString) {
                loadItems(mode);
                int i = 0;
                int position = 0;
                while (i < networkItems.size()) {
                    String s = networkItems.get(i).getLabel();
                    int firstPos = networkItems.get(i).getPosition();
                    if (s.equals(updatedString)) {
                        position = firstPos;
                    }
                    i++;
                }

                if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                    editor.putInt(PrefKeys.CONFIG_POSITION, position).apply();
                    editor.putBoolean(StringDecoder.decode("", ""), false).apply();
                } else if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                    settings.setSelectedItem(updatedString);
                    editor.putInt(PrefKeys.NETWORK_POSITION, position).apply();
                }
                finish();
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            String query = searchInput.getText().toString().trim();
            editor.putString(StringDecoder.decode("", "") + mode, query).apply();
            if (TextUtils.isEmpty(query)) {
                configAdapter.filter("");
            } else {
                configAdapter.filter(query);
            }
            refreshList(listView, configAdapter);
            searchContainer.setVisibility((prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(mode, StringDecoder.decode("", "")) && configAdapter.getItemList().size() >= 2) ? View.VISIBLE : View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = searchInput.getText().toString().trim();
                editor.putString(StringDecoder.decode("", "") + mode, query).apply();
                clearButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);
                applyButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(query)) {
                    configAdapter.filter("");
                } else {
                    configAdapter.filter(query);
                }
                refreshList(listView, configAdapter);
                searchContainer.setVisibility((prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(mode, StringDecoder.decode("", "")) && configAdapter.getItemList().size() >= 2) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(view -> {
            searchInput.getText().clear();
            editor.putString(StringDecoder.decode("", "") + mode, "").apply();
            if (updateSearchState()) {
                layoutManager.scrollToPosition(Objects.equals(mode, StringDecoder.decode("", "")) ? prefs.getInt(PrefKeys.CONFIG_POSITION, 0) : getNetworkPosition());
            }
        });
        applyButton.setOnClickListener(view -> {
            String query = searchInput.getText().toString().trim();
            editor.putString(StringDecoder.decode("", "") + mode, query).apply();
            if (TextUtils.isEmpty(query)) {
                configAdapter.filter("");
            } else {
                configAdapter.filter(query);
            }
            refreshList(listView, configAdapter);
            InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });

        searchContainer.setBackgroundResource(prefs.getBoolean(StringDecoder.decode("", ""), false) ? DrawableIds.bg_selected : DrawableIds.bg_unselected);
        searchContainer.setOnClickListener(view -> {
            editor.putBoolean(StringDecoder.decode("", ""), true).apply();
            finish();
        });
        reload.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        importConfig.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        findViewById(ViewIds.more_button).setBackgroundResource(settings.isDarkMode() ? DrawableIds.bg_menu_dark : DrawableIds.bg_menu_light);
        ((TextView) findViewById(ViewIds.toolbar_title)).setTextColor(settings.getAccentColor());
        reload.setOnClickListener(view -> finish());
        setupMenuButton();
        if (updateSearchState()) {
            layoutManager.scrollToPosition(Objects.equals(mode, StringDecoder.decode("", "")) ? prefs.getInt(PrefKeys.CONFIG_POSITION, 0) : getNetworkPosition());
        }
        if (prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(mode, StringDecoder.decode("", ""))) {
            searchContainer.setVisibility(configAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
        } else {
            searchContainer.setVisibility(View.GONE);
        }
    }

    public final ArrayList<ListItem> loadItems(String mode) {
        ArrayList<ListItem> items = new ArrayList<>();
        networkItems.clear();
        try {
            JSONArray keys = null;
            if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                keys = readFilteredItems();
            } else if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                keys = readNetworks();
            }
            for (int i = 0; i < keys.length(); i++) {
                String uniquePart = keys.getJSONObject(i).getString(StringDecoder.decode("", ""));
                NetworkItem networkItem = new NetworkItem(uniquePart, i);
                networkItems.add(networkItem);
                items.add(new ListItem((long) i, keys.getJSONObject(i).toString()));
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray readNetworks() {
        try {
            JSONArray configs = new JSONArray();
            JSONArray networks = new JSONArray(prefs.getString(PrefKeys.NETWORK_LIST, StringDecoder.decode("", "")));

            for (int i = 0; i < networks.length(); i++) {
                JSONObject networkObj = networks.getJSONObject(i);
                configs.put(networkObj);
            }
            return configs;
        } catch (JSONException e) {
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    public JSONArray readFilteredItems() {
        try {
            JSONArray array = new JSONArray();
            int type = prefs.getInt(StringDecoder.decode("", ""), 0);
            if (type == 0) {
                JSONArray array1 = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj1 = array1.getJSONObject(i);
                    if (obj1.getInt(StringDecoder.decode("", "")) == 0) {
                        array.put(obj1);
                    }
                }
            } else if (type == 1) {
                JSONArray array1 = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj1 = array1.getJSONObject(i);
                    if (obj1.getInt(StringDecoder.decode("", "")) == 1) {
                        array.put(obj1);
                    }
                }
            } else if (type == 2) {
                JSONArray array1 = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj1 = array1.getJSONObject(i);
                    if (obj1.getInt(StringDecoder.decode("", "")) == 2) {
                        array.put(obj1);
                    }
                }
            } else if (type == 3) {
                JSONArray array1 = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                JSONArray networks = readNetworks();
                int position = networks.getJSONObject(getNetworkPosition()).getInt(StringDecoder.decode("", ""));
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj1 = array1.getJSONObject(i);
                    if (obj1.getInt(StringDecoder.decode("", "")) == 3 && obj1.has(StringDecoder.decode("", "")) && obj1.getInt(StringDecoder.decode("", "")) == position) {
                        array.put(obj1);
                    }
                }
            } else if (type == 4) {
                JSONArray array1 = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj1 = array1.getJSONObject(i);
                    if (obj1.getInt(StringDecoder.decode("", "")) == 4) {
                        array.put(obj1);
                    }
                }
            }
            editor.putBoolean(StringDecoder.decode("", ""), array.length() >= 2).apply();
            return array;
        } catch (JSONException e) {
            editor.putBoolean(StringDecoder.decode("", ""), false).apply();
            editor.putBoolean(StringDecoder.decode("", ""), false).apply();
            NetworkUtil.log(StringDecoder.decode("", ""), e.getMessage());
        }
        return null;
    }

    public final void saveSelection(String updatedString, int position) {
        try {
            if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                // The key the list is saved under depends on the stored list type
                String mode = StringDecoder.decode("", "");
                editor.putInt(PrefKeys.CONFIG_POSITION, position).apply();
                if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0) {
                    mode = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {
                    mode = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 1) {
                    mode = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {
                    mode = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {
                    mode = StringDecoder.decode("", "");
                }
                editor.putString(mode, updatedString).apply();
            } else if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                editor.putInt(PrefKeys.NETWORK_POSITION, position).apply();
                editor.putString(PrefKeys.NETWORK_LIST, updatedString).apply();
            }
        } catch (Exception ignored) {
        }
    }

    public final void setupTabs() {
        String savedQuery = prefs.getString(PrefKeys.SAVED_QUERY, "");
        leftTab = findViewById(ViewIds.left_tab);
        rightTab = findViewById(ViewIds.right_tab);
        tabLeft = findViewById(ViewIds.left_tab_text);
        tabRight = findViewById(ViewIds.right_tab_text);
        tabLeft.setText(StringDecoder.decode("", ""));
        refreshList(listView, configAdapter);
        updateTabColors();
        leftTab.setOnClickListener(view -> {
            if (TextUtils.isEmpty(savedQuery)) {
                configAdapter.filter("");
            } else {
                configAdapter.filter(savedQuery);
                editor.putString(PrefKeys.FILTER_QUERY, savedQuery).apply();
                editor.putBoolean(PrefKeys.FILTER_ACTIVE, true).apply();
            }
            updateTabColors();
            hideKeyboardAndScroll(view);
        });
        rightTab.setOnClickListener(view -> {
            configAdapter.filter("");
            editor.putString(PrefKeys.FILTER_QUERY, "").apply();
            editor.putBoolean(PrefKeys.FILTER_ACTIVE, false).apply();
            updateTabColors();
            hideKeyboardAndScroll(view);
        });
    }

    private void hideKeyboardAndScroll(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        layoutManager.scrollToPosition(Objects.equals(mode, StringDecoder.decode("", "")) ? prefs.getInt(PrefKeys.CONFIG_POSITION, 0) : getNetworkPosition());
    }

    public final void setupMenuButton() {
        findViewById(ViewIds.more_button).setOnClickListener(this::showMenu);
    }

    public final void showMenu(View anchor) {
        boolean importEnabled = prefs.getBoolean(PrefKeys.SHOW_MENU_BUTTON, false);
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(Menu.NONE, 0, 0, importEnabled ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        if (settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            popup.getMenu().add(1, 1, 1, Objects.equals(mode, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0 || settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            popup.getMenu().add(1, 1, 1, Objects.equals(mode, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            if (Objects.equals(mode, StringDecoder.decode("", ""))) {
                popup.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
            }
        } else {
            popup.getMenu().add(1, 1, 1, Objects.equals(mode, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        }
        popup.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                if (importEnabled) {
                    editor.putBoolean(PrefKeys.SHOW_MENU_BUTTON, false).apply();
                    refreshList(listView, configAdapter);
                } else {
                    editor.putBoolean(PrefKeys.SHOW_MENU_BUTTON, true).apply();
                    refreshList(listView, configAdapter);
                }
            } else if (item.getItemId() == 1) {
                if (configAdapter != null) {
                    if (configAdapter.migratePreferences()) {
                        configAdapter.importConfig();
                    } else {
                        configAdapter.importLinks();
                    }
                }
            } else if (item.getItemId() == 2) {
                if (configAdapter != null) {
                    configAdapter.importSubscription();
                }
            } else if (item.getItemId() == 3) {
                if (configAdapter != null) {
                    configAdapter.importFromClipboard();
                }
            }
            popup.dismiss();
            return false;
        });
        popup.show();
    }

    public final boolean updateSearchState() {
        String query = searchInput.getText().toString().trim();
        String savedQuery = prefs.getString(PrefKeys.FILTER_QUERY, "");
        clearButton.setVisibility(!query.isEmpty() ? View.VISIBLE : View.GONE);
        applyButton.setVisibility(!query.isEmpty() ? View.VISIBLE : View.GONE);
        if (prefs.getBoolean(PrefKeys.FILTER_ACTIVE, false) && StringDecoder.decode("", "").equals(mode)) {
            configAdapter.filter(savedQuery);
        } else if (!TextUtils.isEmpty(query)) {
            configAdapter.filter(query);
        } else {
            configAdapter.filter("");
        }
        updateTabColors();
        return TextUtils.isEmpty(query) && !prefs.getBoolean(PrefKeys.FILTER_ACTIVE, false);
    }

    public final void onFilterChanged(boolean shouldSwipe, String hostname) {
    }

    public final void refreshList(DragListView dragListView, ConfigAdapter adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        menuButton.setVisibility(prefs.getBoolean(PrefKeys.SHOW_MENU_BUTTON, false) ? View.VISIBLE : View.GONE);
        dragListView.setLayoutManager(layoutManager);
        dragListView.setAdapter(adapter, true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCanDragVertically(true);
        layoutManager.scrollToPosition(Objects.equals(mode, StringDecoder.decode("", "")) ? prefs.getInt(PrefKeys.CONFIG_POSITION, 0) : getNetworkPosition());
    }

    public int getNetworkPosition() {
        try {
            final JSONArray array = new JSONArray(prefs.getString(PrefKeys.NETWORK_LIST, StringDecoder.decode("", "")));
            final String lastCheck = settings.getLastCheck();
            if (lastCheck != null && !lastCheck.isEmpty()) {
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);
                    if (object.optString(StringDecoder.decode("", ""), "").equalsIgnoreCase(lastCheck)) {
                        return i;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final void updateTabColors() {
        if (StringDecoder.decode("", "").equals(mode)) {
            findViewById(ViewIds.tab_indicator).setVisibility(View.GONE);
        } else if (StringDecoder.decode("", "").equals(mode)) {
            boolean isLeft = prefs.getBoolean(PrefKeys.FILTER_ACTIVE, false);
            leftTab.setBackgroundTintList(ColorStateList.valueOf(isLeft ? settings.getAccentColor() : settings.getIconColor()));
            rightTab.setBackgroundTintList(ColorStateList.valueOf(isLeft ? settings.getIconColor() : settings.getAccentColor()));
            findViewById(ViewIds.tab_indicator).setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
            tabLeft.setTextColor(isLeft ? ContextCompat.getColor(this, ColorRes.tab_text) : settings.getAccentColor());
            tabRight.setTextColor(isLeft ? settings.getAccentColor() : ContextCompat.getColor(this, ColorRes.tab_text));
            findViewById(ViewIds.more_button).setVisibility(isLeft ? View.GONE : View.VISIBLE);
        }
    }
}
