/*
 * Wraps one process-shared MMKV store in static helpers for reading and writing int, long, float,
 * boolean and String values by key. initialize must run once before any other call, because every
 * method goes straight to the static kv instance it opens. The put and set methods are pairs that
 * make the same MMKV put call. getString falls back to a fixed default, while getStringWithDefault
 * lets the caller pick one.
 */
package cn.alnora.lib_common.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * mmkv的封装
 * <p>
 * 当前支持的类型是
 * int, long, float, boolean, String
 */
public class MmkvHelper {

    /**
     * ID of the single store that initialize opens.
     */
    private static String mmkvId = "project_name";
    /**
     * Null until initialize runs, so any getter, putter or clear called earlier throws
     * NullPointerException.
     */
    private static MMKV kv;

    /**
     * 清空操作。
     */
    public static void clear() {
        kv.clear();
    }

    /**
     * 把内存中的全部数据立即写入文件。
     */
    public static void commit() {
        kv.commit();
    }

    public static boolean containsKey(String key) {
        return kv.contains(key);
    }

    public static float getFloat(String key, float defaultValue) {
        return kv.getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return kv.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return kv.getLong(key, defaultValue);
    }

    public static String getString(String key) {
        return kv.getString(key, "");
    }

    public static String getStringWithDefault(String key, String defValue) {
        return kv.getString(key, defValue);
    }

    /**
     * 获取boolean值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return kv.getBoolean(key, defValue);
    }

    /**
     * 使用这个MMKV只需要被初始化一次，一般放在Application的Oncreate里，后面就可以直接使用
     */
    public static void initialize(Context context, String name) {
        // MMKV must be initialized with a context before any instance can be opened, so this call
        // has to come first.
        MMKV.initialize(context);

        // MULTI_PROCESS_MODE lets other processes of the app read and write the same store.
        // Calling initialize again replaces kv with a freshly opened instance.
        kv = MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE); // 多进程同步
    }

    public static void putFloat(String key, float value) {
        kv.putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        kv.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        kv.putLong(key, value);
    }

    public static void putString(String key, String value) {
        kv.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        kv.putBoolean(key, value);
    }

    public static void remove(String key) {
        kv.remove(key);
    }

    /**
     * Identical to putFloat; the set methods below mirror the put methods one for one.
     */
    public static void setFloat(String key, float value) {
        kv.putFloat(key, value);
    }

    public static void setInt(String key, int value) {
        kv.putInt(key, value);
    }

    public static void setLong(String key, long value) {
        kv.putLong(key, value);
    }

    public static void setString(String key, String value) {
        kv.putString(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        kv.putBoolean(key, value);
    }
}
