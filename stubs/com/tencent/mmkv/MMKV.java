/*
 * Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv). The served library needs its native
 * library, which cannot load on this JVM. This small replacement keeps the members the app calls and
 * stores each MMKV id in a SharedPreferences file of its own, so values persist per id.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** Must run before any {@link #mmkvWithID}; returns the root directory, as the library does. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (mmapID == null || mmapID.isEmpty()) {
            throw new IllegalStateException("Fail to create an MMKV instance [" + mmapID + "]");
        }
        // The mode is ignored and every id gets a plain SharedPreferences file, unlike MMKV, where
        // MULTI_PROCESS_MODE adds cross-process locking.
        return new MMKV(appContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        store.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        store.edit().putStringSet(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return store.getString(key, null);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public String[] allKeys() {
        return store.getAll().keySet().toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        store.edit().remove(key).apply();
    }
}
