/*
 * Stand-in for the MMKV key-value store (com.tencent:mmkv), whose native library cannot load on this
 * JVM. Only the members the app calls; each store is kept for real in the app's SharedPreferences
 * file named after the store's id.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * mode is ignored in this stub, so a store is never shared safely across processes, unlike
     * MMKV with MULTI_PROCESS_MODE.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public MMKV putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public MMKV putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    public MMKV clear() {
        prefs.edit().clear().apply();
        return this;
    }

    public boolean commit() {
        return prefs.edit().commit();
    }
}
