package app.pridevex.vpncore.ericavpn.view.swipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragItemAdapter;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimationIds;
import unnamed.Codec;
import unnamed.ConfigFormDialog;
import unnamed.DrawableIds;
import unnamed.ListItem;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ProfileDialog;
import unnamed.ProfileEditor;
import unnamed.StringDecoder;
import unnamed.ViewIds;
import unnamed.VpnSettings;

public class ConfigAdapter extends DragItemAdapter implements PrefKeys {
    public final Context context;
    public final ArrayList items;
    public final int mode;
    public final VpnSettings settings;
    public final int layoutRes;
    public final int grabHandleId;
    public final boolean dragOnLongPress;


    public final SharedPreferences.Editor prefsEditor;
    public boolean filtering = false;
    public final ArrayList filteredItems;
    public ConfigAdapter.ItemListener listener;
    public final SharedPreferences prefs;

    public ConfigAdapter(Context context, ArrayList items, int layoutRes, int grabHandleId, int mode) {
        this.context = context;
        this.prefs = PrideVexApplication.getAppPrefs();
        this.prefsEditor = this.prefs.edit();
        this.settings = VpnSettings.getInstance(context);
        this.items = new ArrayList();
        this.mode = mode;
        this.layoutRes = layoutRes;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = false;
        this.filteredItems = items;
        this.items.addAll(items);
        this.setItemList(items);
    }

    private String describeStatus(JSONObject config) throws JSONException {
        if (config.getInt(StringDecoder.decode("" ,"")) == 1) {
            return StringDecoder.decode("" ,"");
        } else if (config.getInt(StringDecoder.decode("" ,"")) == 2) {
            return StringDecoder.decode("" ,"");
        } else if (config.getInt(StringDecoder.decode("" ,"")) == 6) {
            return StringDecoder.decode("" ,"");
        } else {
            return config.getInt(StringDecoder.decode("" ,"")) != 2 && config.getInt(StringDecoder.decode("" ,"")) != 3 ? StringDecoder.decode("" ,"") : StringDecoder.decode("" ,"");
        }
    }

    private String describeType(JSONObject config) throws JSONException {
        if (config.getInt(StringDecoder.decode("" ,"")) == 0) {
            return StringDecoder.decode("" ,"");
        } else if (config.getInt(StringDecoder.decode("" ,"")) == 1) {
            return StringDecoder.decode("" ,"");
        } else {
            return config.getInt(StringDecoder.decode("" ,"")) == 2 ? StringDecoder.decode("" ,"") : StringDecoder.decode("" ,"");
        }
    }

    private boolean isExpired(JSONObject config) {
        try {
            if (config.has(StringDecoder.decode("" ,""))) {
                long profileExpiration = Long.parseLong(config.getString(StringDecoder.decode("" ,"")).split(StringDecoder.decode("" ,""))[0]);

                if (profileExpiration > 0L && this.isTimeReached(profileExpiration)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private boolean isTimeReached(long setTime) {
        if (setTime == 0L) {
            return false;
        } else {
            return Calendar.getInstance().getTime().getTime() >= setTime;
        }
    }

    @Override
    public long getUniqueItemId(int i) {
        return ((ListItem)this.mItemList.get(i)).id;
    }

    // a drag moves the row in the shown list; the full list keeps that order too, so clearing a search does not undo it
    @Override
    public void changeItemPosition(int fromPos, int toPos) {
        super.changeItemPosition(fromPos, toPos);
        if (!this.filtering) {
            this.items.add(toPos, this.items.remove(fromPos));
        }
    }

    public void importLinks() {
        final ArrayList rebuiltItems = new ArrayList();

        ConfigFormDialog dialog = new ConfigFormDialog(context);
        dialog.setupForm();
        dialog.bindButtons(obj -> addImportedItem(rebuiltItems, obj));
        dialog.show();
    }

    public void importSubscription() {
        final ArrayList rebuiltItems = new ArrayList();

        ProfileDialog dialog = new ProfileDialog(context);
        dialog.setupForm();
        dialog.bindButtons(obj -> addImportedSubscription(rebuiltItems, obj));
        dialog.show();
    }

    public void importConfig() {
        final ArrayList rebuiltItems = new ArrayList();

        ProfileEditor dialog = new ProfileEditor(context);
        dialog.inflateView();
        dialog.bindButtons(obj -> addImportedConfig(rebuiltItems, obj));
        dialog.show();
    }

    public void filter(String query) {
        try {
            String lowerCaseStr = query.toLowerCase(Locale.getDefault());
            this.filteredItems.clear();
            this.notifyDataSetChanged();

            if (lowerCaseStr.isEmpty()) {
                this.filtering = false;
                this.filteredItems.addAll(this.items);
            } else {
                this.filtering = true;

                for(Iterator iterator = this.items.iterator(); iterator.hasNext(); ) {
                    ListItem item = (ListItem)iterator.next();

                    String serverName = (new JSONObject(item.json)).getString(StringDecoder.decode("" ,""));
                    String serverHostname = "";
                    if ((new JSONObject(item.json)).has(StringDecoder.decode("" ,""))) {
                        serverHostname = (new JSONObject(item.json)).getString(StringDecoder.decode("" ,""));
                    }

                    String serverIp = "";
                    if ((new JSONObject(item.json)).has(StringDecoder.decode("" ,""))) {
                        serverIp = (new JSONObject(item.json)).getString(StringDecoder.decode("" ,""));
                    }

                    if (serverName.toLowerCase(Locale.getDefault()).contains(lowerCaseStr) || serverIp.toLowerCase(Locale.getDefault()).contains(lowerCaseStr) || serverHostname.toLowerCase(Locale.getDefault()).contains(lowerCaseStr)) {
                        this.filteredItems.add(item);
                    }
                }
            }

            this.setItemList(this.filteredItems);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("" ,""), e.getMessage());
        }

    }

    public String findItemName(int position) {
        try {
            JSONObject config = new JSONObject(((ListItem)this.mItemList.get(position)).json);
            return config.getString(StringDecoder.decode("" ,""));
        } catch (Exception e) {
            return null;
        }
    }

    public int findSelectedIndex() {
        try {
            JSONArray configs = new JSONArray(this.prefs.getString(PrefKeys.CONFIG_LIST, StringDecoder.decode("" ,"")));
            String selectedKey = this.settings.getLastCheck();
            if (selectedKey == null || selectedKey.isEmpty()) {
                return 0;
            }

            for(int i = 0; i < configs.length(); ++i) {
                JSONObject item = configs.getJSONObject(i);
                String serverKey = item.optString(StringDecoder.decode("" ,""), "");
                if (serverKey.equalsIgnoreCase(selectedKey)) {
                    return i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public String toJsonString() {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = this.getItemList().iterator();

            while(iterator.hasNext()) {
                ListItem item = (ListItem)iterator.next();
                JSONObject jsonObject = new JSONObject(item.json);
                jsonArray.put(jsonObject);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("" ,""), e.getMessage());
            return null;
        }
    }

    // Copies the stored selection into the mode-specific preference keys; returns true for mode 0.
    public boolean migratePreferences() {
        if (this.mode == 0) {
            if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 0) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 0).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 4) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 4).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 1) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 1).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 2) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 2).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 3) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 3).apply();
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), this.prefs.getInt(StringDecoder.decode("" ,""), 0)).apply();
            }

            return true;
        } else {
            if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 0 || this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 1) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 0).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 4) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 1).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 2) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 2).apply();
            } else if (this.prefs.getInt(StringDecoder.decode("" ,""), 0) == 3) {
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), 3).apply();
                this.prefsEditor.putInt(StringDecoder.decode("" ,""), this.prefs.getInt(StringDecoder.decode("" ,""), 0)).apply();
            }

            return false;
        }
    }

    public final void addImportedItem(final ArrayList rebuiltItems, final JSONObject importedItem) {
        try {
            this.filter("");
            JSONArray updatedArray = new JSONArray(this.toJsonString());
            updatedArray.put(importedItem);

            this.items.clear();
            this.notifyDataSetChanged();

            for(int index = 0; index < updatedArray.length(); ++index) {
                rebuiltItems.add(new ListItem(Long.valueOf(index), updatedArray.getJSONObject(index).toString()));
            }

            this.items.addAll(rebuiltItems);
            this.setItemList(rebuiltItems);
            this.notifyDataSetChanged();
            this.listener.onPositionChanged(updatedArray.length() - 1);
        } catch (JSONException je) {
            NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
        }

    }

    public final void addImportedSubscription(final ArrayList rebuiltItems, final JSONObject importedSubscription) {
        try {
            this.filter("");
            JSONArray updatedArray = new JSONArray(this.toJsonString());
            updatedArray.put(importedSubscription);

            this.items.clear();
            this.notifyDataSetChanged();

            for(int index = 0; index < updatedArray.length(); ++index) {
                rebuiltItems.add(new ListItem(Long.valueOf(index), updatedArray.getJSONObject(index).toString()));
            }

            this.items.addAll(rebuiltItems);
            this.setItemList(rebuiltItems);
            this.notifyDataSetChanged();
            this.listener.onPositionChanged(updatedArray.length() - 1);
        } catch (JSONException je) {
            NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
        }

    }

    public final void addImportedConfig(final ArrayList rebuiltItems, final JSONObject importedConfig) {
        try {
            this.filter("");
            JSONArray updatedArray = new JSONArray(this.toJsonString());
            updatedArray.put(importedConfig);

            this.items.clear();
            this.notifyDataSetChanged();

            for(int index = 0; index < updatedArray.length(); ++index) {
                rebuiltItems.add(new ListItem(Long.valueOf(index), updatedArray.getJSONObject(index).toString()));
            }

            this.items.addAll(rebuiltItems);
            this.setItemList(rebuiltItems);
            this.notifyDataSetChanged();
            this.listener.onPositionChanged(updatedArray.length() - 1);
        } catch (Exception e) {
            NetworkUtil.log(StringDecoder.decode("" ,""), e.getMessage());
        }

    }

    public void bindItem(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        try {
            JSONObject item = new JSONObject(((ListItem)this.mItemList.get(position)).json);


            if (item.has(StringDecoder.decode("" ,"")) && this.prefs.getBoolean(PrefKeys.SHOW_OPTIONS_BUTTON, false)) {
                holder.itemView.findViewById(ViewIds.optionsButton).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(ViewIds.optionsButton).setVisibility(View.GONE);
            }

            ImageView icon;
            InputStream flagStream = null;
            holder.titleView.setText(item.getString(StringDecoder.decode("" ,"")));
            holder.itemView.setTag(this.mItemList.get(position));
            if (this.mode == 0) {
                holder.tintLayout.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
                if (item.has(StringDecoder.decode("" ,"")) && !item.getString(StringDecoder.decode("" ,"")).isEmpty()) {
                    holder.detailView.setText(item.getString(StringDecoder.decode("" ,"")));
                    holder.detailView.setVisibility(View.VISIBLE);
                } else {
                    holder.detailView.setVisibility(View.GONE);
                }

                if (item.has(StringDecoder.decode("" ,""))) {
                    Animation blinkAnim = AnimationUtils.loadAnimation(this.context.getApplicationContext(), AnimationIds.blink);
                    String expiryText = this.formatExpiry(item);
                    holder.expiryView.setVisibility(expiryText.isEmpty() ? View.GONE : View.VISIBLE);
                    if (this.isExpired(item)) {
                        holder.expiryView.setTextColor(Color.RED);
                        holder.statusView.setText(StringDecoder.decode("" ,""));
                        holder.expiryView.setText(StringDecoder.decode("" ,""));
                        holder.tintLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("" ,""))));
                        holder.container.startAnimation(blinkAnim);
                    } else {
                        blinkAnim.cancel();
                        holder.expiryView.setTextColor(Color.parseColor(this.settings.isDarkMode() ? StringDecoder.decode("" ,"") : StringDecoder.decode("" ,"")));
                        holder.statusView.setText(this.describeType(item));
                        holder.expiryView.setText(expiryText);
                        holder.container.clearAnimation();
                    }
                } else {
                    holder.statusView.setText(this.describeType(item));
                    holder.expiryView.setVisibility(View.GONE);
                }

                flagStream = this.context.getAssets().open(StringDecoder.decode("" ,"") + item.getString(StringDecoder.decode("" ,"")) + StringDecoder.decode("" ,""));
            } else {
                holder.statusView.setText(this.describeStatus(item));
                if (item.has(StringDecoder.decode("" ,"")) && !item.getString(StringDecoder.decode("" ,"")).isEmpty()) {
                    holder.detailView.setText(item.getString(StringDecoder.decode("" ,"")));
                    holder.detailView.setVisibility(View.VISIBLE);
                } else {
                    holder.detailView.setVisibility(View.GONE);
                }

                flagStream = this.context.getAssets().open(StringDecoder.decode("" ,"") + item.getString(StringDecoder.decode("" ,"")) + StringDecoder.decode("" ,""));
                if (this.settings.getCustomMessage().equals(StringDecoder.decode("" ,""))) {
                    holder.tintLayout.setVisibility(View.VISIBLE);
                } else if (this.settings.getCustomMessage().equals(StringDecoder.decode("" ,""))) {
                    holder.tintLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.tintLayout.setVisibility(View.VISIBLE);
                    holder.tintLayout.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
                }
            }

            holder.actionLayout.setVisibility(this.filtering ? View.GONE : View.VISIBLE);
            if (position == this.prefs.getInt(PrefKeys.SELECTED_INDEX, 0) && this.mode == 0) {
                holder.container.setBackgroundResource(this.prefs.getBoolean(StringDecoder.decode("" ,""), false) ? DrawableIds.itemBackground : DrawableIds.selectedBackground);
            } else if (position == this.findSelectedIndex() && this.mode == 1) {
                holder.container.setBackgroundResource(DrawableIds.selectedBackground);
            } else {
                holder.container.setBackgroundResource(DrawableIds.itemBackground);
            }

            icon = holder.flagView;
            Drawable flag = Drawable.createFromStream(flagStream, null);
            icon.setImageDrawable(flag);
            flagStream.close();
        } catch (Exception e) {
            holder.titleView.setText(e.getMessage());
        }

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        return this.new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((ItemHolder)viewHolder, position);
    }
    public void importFromClipboard() {
        try {
            String clipboardText = Codec.readClipboard(context);

            if (clipboardText != null && clipboardText.startsWith(StringDecoder.decode("" ,""))) {
                String removedPrefixText = clipboardText.replace(StringDecoder.decode("" ,""), "").trim();
                String decodedText = Codec.decode(removedPrefixText);
                JSONObject importedConfig = new JSONObject(decodedText);
                this.filter("");
                JSONArray updatedArray = new JSONArray(this.toJsonString());
                updatedArray.put(importedConfig);

                ArrayList rebuiltItems = new ArrayList();
                this.items.clear();
                this.notifyDataSetChanged();

                for(int index = 0; index < updatedArray.length(); ++index) {
                    rebuiltItems.add(new ListItem(Long.valueOf(index), updatedArray.getJSONObject(index).toString()));
                }

                this.items.addAll(rebuiltItems);
                this.setItemList(rebuiltItems);
                this.notifyDataSetChanged();
                this.listener.onPositionChanged(updatedArray.length() - 1);

                NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,""));
            } else {
                NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,""));
            }
        } catch (Exception ae) {
            NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,"") + ae.getMessage());
        }

    }

    public final String formatExpiry(JSONObject config) throws JSONException {
        String expiryText = "";
        if (config.has(StringDecoder.decode("" ,""))) {
            long expiryTimestamp = Long.parseLong(config.getString(StringDecoder.decode("" ,"")).split(StringDecoder.decode("" ,""))[0]);
            String suffix = config.getString(StringDecoder.decode("" ,"")).split(StringDecoder.decode("" ,""))[1];
            if (expiryTimestamp == 0L) {
                return "";
            }

            Calendar calendar = Calendar.getInstance();
            final long currentMillis = calendar.getTimeInMillis();
            calendar.setTimeInMillis(currentMillis + 86400000L);
            DateFormat formatter = DateFormat.getDateInstance();
            final long diff = (expiryTimestamp - currentMillis) / 1000L / 60L / 60L / 24L;
            if (String.format(StringDecoder.decode("" ,""), diff, formatter.format(expiryTimestamp)).startsWith(StringDecoder.decode("" ,""))) {
                expiryText = String.format(StringDecoder.decode("" ,""), diff, formatter.format(expiryTimestamp)) + suffix;
            } else {
                expiryText = String.format(StringDecoder.decode("" ,""), diff, formatter.format(expiryTimestamp)) + suffix;
            }
        }

        return expiryText;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public class ItemHolder extends DragItemAdapter.ViewHolder {
        public RelativeLayout tintLayout;
        public RelativeLayout actionLayout;
        public LinearLayout container;
        public TextView expiryView;
        public TextView detailView;
        public TextView statusView;
        public TextView titleView;
        public ImageView flagView;

        public ItemHolder(View view) {
            super(view, grabHandleId, dragOnLongPress);
            this.container = (LinearLayout)view.findViewById(ViewIds.container);
            this.tintLayout = (RelativeLayout)view.findViewById(ViewIds.tintLayout);
            this.titleView = (TextView)view.findViewById(ViewIds.title);
            this.expiryView = (TextView)view.findViewById(ViewIds.expiry);
            this.statusView = (TextView)view.findViewById(ViewIds.status);
            this.detailView = (TextView)view.findViewById(ViewIds.detail);
            this.flagView = (ImageView)view.findViewById(ViewIds.flag);
            this.actionLayout = (RelativeLayout)view.findViewById(ViewIds.actionLayout);
            this.titleView.setTextColor(settings.getTextColor());
            this.statusView.setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);
            this.detailView.setTextColor(settings.getAccentColor());
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
            this.expiryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0F);
            this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0F);
            view.findViewById(ViewIds.optionsButton).setOnClickListener((v) -> {
                this.showPopupMenu(v);
            });
        }

        @Override
        public void onItemClicked(View view) {
            listener.onItemSelected(findItemName(this.getAdapterPosition()));
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        public final void showPopupMenu(View anchorView) {
            PopupMenu popup = new PopupMenu(context, anchorView);

            try {
                JSONArray itemsArray = new JSONArray(toJsonString());
                final int position = this.getAdapterPosition();
                if (position >= 0 && position < itemsArray.length()) {
                    final JSONObject item = itemsArray.getJSONObject(position);
                    if (item.has(StringDecoder.decode("" ,""))) {
                        boolean routingEnabled = prefs.getBoolean(PrefKeys.ROUTING_ENABLED, false);
                        if (item.getBoolean(StringDecoder.decode("" ,"")) && !routingEnabled) {
                            popup.getMenu().add(0, 0, 0, StringDecoder.decode("" ,""));
                        }

                        if (!routingEnabled) {
                            popup.getMenu().add(1, 1, 1, StringDecoder.decode("" ,""));
                        }

                        popup.getMenu().add(2, 2, 2, StringDecoder.decode("" ,""));
                    }

                    popup.setOnMenuItemClickListener((menuItem) -> handleMenuItem(item, itemsArray, position, menuItem));
                    popup.show();
                } else {
                    NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,""));
                }
            } catch (Exception ae) {
                NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,""));
            }

        }

        public final boolean handleMenuItem(JSONObject item, JSONArray itemsArray, int position, MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            switch (itemId) {
                case 0:
                    try {
                        if (item.has(StringDecoder.decode("" ,""))) {
                            if (mode == 0) {
                                if (item.has(StringDecoder.decode("" ,""))) {
                                    this.importConfigForItem();
                                }
                            } else {
                                int itemType = item.optInt(StringDecoder.decode("" ,""), 0);
                                if (itemType == 3 || itemType == 4 || itemType == 5) {
                                    if (item.has(StringDecoder.decode("" ,""))) {
                                        this.importSubscriptionForItem();
                                    }
                                } else if (item.has(StringDecoder.decode("" ,""))) {
                                    this.importLinksForItem();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case 1:
                    try {
                        position = items.indexOf(mItemList.get(position));
                        filter("");
                        itemsArray = new JSONArray(toJsonString());
                        JSONArray newItemsArray = new JSONArray();

                        for(int i = 0; i < itemsArray.length(); ++i) {
                            if (i != position) {
                                newItemsArray.put(itemsArray.getJSONObject(i));
                            }
                        }

                        ArrayList remainingItems = new ArrayList();
                        items.clear();
                        notifyDataSetChanged();

                        for(int i = 0; i < newItemsArray.length(); ++i) {
                            remainingItems.add(new ListItem(Long.valueOf(i), newItemsArray.getJSONObject(i).toString()));
                        }

                        items.addAll(remainingItems);
                        setItemList(remainingItems);
                        notifyDataSetChanged();
                        listener.onPositionChanged(0);
                    } catch (Exception ae) {
                        NetworkUtil.log(StringDecoder.decode("" ,""), ae.getMessage());
                    }
                    break;
                case 2:
                    if (item.has(StringDecoder.decode("" ,""))) {
                        try {
                            if (item.getString(StringDecoder.decode("" ,"")).endsWith(StringDecoder.decode("" ,""))) {
                                item.put(StringDecoder.decode("" ,""), item.getString(StringDecoder.decode("" ,"")));
                            } else {
                                item.put(StringDecoder.decode("" ,""), item.getString(StringDecoder.decode("" ,"")) + StringDecoder.decode("" ,""));
                            }

                            item.put(StringDecoder.decode("" ,""), false);
                            Codec.copyToClipboard(context, StringDecoder.decode("" ,"") + Codec.encode(item.toString()));
                            NetworkUtil.log(StringDecoder.decode("" ,""), StringDecoder.decode("" ,""));
                        } catch (Exception e) {
                            NetworkUtil.log(StringDecoder.decode("" ,""), e.getMessage());
                        }
                    }
            }

            return true;
        }

        // Replaces the edited item's fields with the dialog's values and rebuilds the list.
        public final void mergeEditedConfig(JSONArray itemsArray, int position, ArrayList rebuiltItems, JSONObject importedConfig) {
            try {
                items.clear();
                notifyDataSetChanged();

                String[] keys;
                String[] mergeKeys = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    keys = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
                } else {
                    keys = mergeKeys;
                }

                for (String key : keys) {
                    itemsArray.getJSONObject(position).remove(key);
                }

                for (int j = 0; j < importedConfig.length(); ++j) {
                    itemsArray.getJSONObject(position).put(keys[j], importedConfig.getString(keys[j]));
                }

                for (int ix = 0; ix < itemsArray.length(); ++ix) {
                    rebuiltItems.add(new ListItem(Long.valueOf(ix), itemsArray.getJSONObject(ix).toString()));
                }

                items.addAll(rebuiltItems);
                setItemList(rebuiltItems);
                notifyDataSetChanged();
                listener.onPositionChanged(position);
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("", ""), je.getMessage());
            }

        }

        public final void importConfigForItem() {
            final int position = items.indexOf(mItemList.get(this.getAdapterPosition()));
            ProfileEditor dialog = new ProfileEditor(context);

            try {
                filter("");
                final JSONArray itemsArray = new JSONArray(toJsonString());
                ArrayList rebuiltItems = new ArrayList();
                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    dialog.loadState(itemsArray.getJSONObject(position));
                }

                dialog.bindButtons((importedConfig) -> {
                    this.mergeEditedConfig(itemsArray, position, rebuiltItems, importedConfig);
                });
                dialog.show();
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
            }

        }

        // Replaces the edited item's fields with the dialog's values and rebuilds the list.
        public final void mergeEditedSubscription(JSONArray itemsArray, int position, ArrayList rebuiltItems, JSONObject importedSubscription) {
            try {
                items.clear();
                notifyDataSetChanged();

                String[] keys;
                String[] mergeKeys = new String[]{StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,"")};

                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("" ,""))) {
                    keys = new String[]{StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,"")};
                } else {
                    keys = mergeKeys;
                }

                for (String key : keys) {
                    itemsArray.getJSONObject(position).remove(key);
                }

                for (int i = 0; i < importedSubscription.length(); ++i) {
                    itemsArray.getJSONObject(position).put(keys[i], importedSubscription.getString(keys[i]));
                }

                for (int i = 0; i < itemsArray.length(); ++i) {
                    rebuiltItems.add(new ListItem(Long.valueOf(i), itemsArray.getJSONObject(i).toString()));
                }

                items.addAll(rebuiltItems);
                setItemList(rebuiltItems);
                notifyDataSetChanged();
                listener.onPositionChanged(position);
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
            }

        }

        public final void importSubscriptionForItem() {
            final int position = items.indexOf(mItemList.get(this.getAdapterPosition()));
            ProfileDialog dialog = new ProfileDialog(context);

            try {
                filter("");
                final JSONArray itemsArray = new JSONArray(toJsonString());
                ArrayList rebuiltItems = new ArrayList();
                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("" ,""))) {
                    dialog.fillFromJson(itemsArray.getJSONObject(position));
                }

                dialog.bindButtons((importedSubscription) -> {
                    this.mergeEditedSubscription(itemsArray, position, rebuiltItems, importedSubscription);
                });
                dialog.show();
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
            }

        }

        // Replaces the edited item's fields with the dialog's values and rebuilds the list.
        public final void mergeEditedLinks(JSONArray itemsArray, int position, ArrayList rebuiltItems, JSONObject importedLinks) {
            try {
                items.clear();
                notifyDataSetChanged();

                String[] keys;
                String[] mergeKeys = new String[]{StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,"")};

                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("" ,""))) {
                    keys = new String[]{StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,""), StringDecoder.decode("" ,"")};
                } else {
                    keys = mergeKeys;
                }

                int length = keys.length;

                int i;
                String key;
                for (i = 0; i < length; ++i) {
                    key = keys[i];
                    itemsArray.getJSONObject(position).remove(key);
                }

                for (i = 0; i < importedLinks.length(); ++i) {
                    itemsArray.getJSONObject(position).put(keys[i], importedLinks.getString(keys[i]));
                }

                for (i = 0; i < itemsArray.length(); ++i) {
                    rebuiltItems.add(new ListItem(Long.valueOf(i), itemsArray.getJSONObject(i).toString()));
                }

                items.addAll(rebuiltItems);
                setItemList(rebuiltItems);
                notifyDataSetChanged();
                listener.onPositionChanged(position);
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
            }

        }

        public final void importLinksForItem() {
            final int position = items.indexOf(mItemList.get(this.getAdapterPosition()));
            ConfigFormDialog dialog = new ConfigFormDialog(context);

            try {
                filter("");
                JSONArray itemsArray = new JSONArray(toJsonString());
                final ArrayList rebuiltItems = new ArrayList();
                if (itemsArray.getJSONObject(position).getBoolean(StringDecoder.decode("" ,""))) {
                    dialog.fillFromJson(itemsArray.getJSONObject(position));
                }

                dialog.bindButtons((importedLinks) -> {
                    this.mergeEditedLinks(itemsArray, position, rebuiltItems, importedLinks);
                });
                dialog.show();
            } catch (JSONException je) {
                NetworkUtil.log(StringDecoder.decode("" ,""), je.getMessage());
            }

        }
    }

    public interface ItemListener {
        void onPositionChanged(int position);

        void onItemSelected(String name);
    }
}
