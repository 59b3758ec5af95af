/*
 * Static helpers that read device, build and app facts from android.os.Build, Locale, system
 * settings and the app's PackageManager and ActivityManager, reaching the context through
 * BaseApplication.getInstance(). getDeviceCompleteInfo joins getBrand, getModel and getOsVersion
 * into one string and keeps it in MmkvHelper under a fixed key, so later calls return the stored
 * value instead of rebuilding it. The version and process lookups catch their failures and return
 * fallback values. compareVersion works only on the two strings it is given.
 */
package cn.alnora.lib_common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.lib_common.app.BaseApplication;

import java.util.List;
import java.util.Locale;

public class DeviceUtils {
    /**
     * 比较新旧版本的大小（仅支持符合语义版本的 1.1.1等格式的字符串）
     *
     * @param v1 版本1
     * @param v2 版本2
     * @return >0: v1 > v2 <br/>
     * <0: v1 < v2 <br/>
     * 0: v1 = v2
     */
    public static int compareVersion(String v1, String v2) {
        // Splits on literal dots, and each segment must parse as an int. A segment such as
        // "0-beta" or an empty string makes Integer.parseInt throw NumberFormatException, and a
        // null argument throws before any comparison.
        String[] arr1 = v1.split("\\.");
        String[] arr2 = v2.split("\\.");
        int len1 = arr1.length;
        int len2 = arr2.length;
        int max = Math.max(len1, len2);

        for (int i = 0; i < max; i++) {
            // Missing trailing segments count as 0, so "1.2" and "1.2.0" compare equal. Segments
            // compare as numbers, so for "1.10" against "1.9" the second segments give 10 > 9 and
            // the method returns 1.
            int value1 = i < len1 ? Integer.parseInt(arr1[i]) : 0;
            int value2 = i < len2 ? Integer.parseInt(arr2[i]) : 0;
            if (value1 != value2) {
                // The first differing segment decides the result, and the result is always 1, -1
                // or 0, never the size of the difference.
                return value1 > value2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 主板
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * Android系统定制商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * @Description: 设备完整信息
     */
    public static String getDeviceCompleteInfo() {
        // A non-empty stored value wins, so the string is built once. Later changes of brand,
        // model or OS version are not picked up while the key holds a value.
        if (!TextUtils.isEmpty(MmkvHelper.getString("DeviceCompleteInfo"))) {
            return MmkvHelper.getString("DeviceCompleteInfo");
        }

        // The result has the shape brand/model/Android/release, e.g. "brand/model/Android/13".
        StringBuffer info = new StringBuffer();
        info.append(getBrand());
        info.append("/");
        info.append(getModel());
        info.append("/");
        info.append("Android");
        info.append("/");
        info.append(getOsVersion());
        MmkvHelper.setString("DeviceCompleteInfo", info.toString());
        return info.toString();
    }

    /**
     * 屏幕信息：高*宽-密度dpi
     */
    public static String getScreenInfo() {
        // Height comes first, then width: a display 1080 wide and 2340 high at 440 dpi gives
        // "2340*1080-440dpi".
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels
                + "*" + BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels
                + "-" + BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi
                + "dpi";
    }

    /**
     * android id
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 硬件制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * 获取当前app的VersionCode
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            // Falls back to 0 when the package lookup throws NameNotFoundException.
            versionCode = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前app的VersionName
     */
    public static String getVersionName() {
        // Stays "0.0.0" only when the lookup throws. Otherwise the versionName reported by the
        // PackageManager is returned as is.
        String versionName = "0.0.0";
        try {
            versionName = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName() {
        String name = "";
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressLint("MissingPermission") List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

            // An empty string is returned in three cases: the platform supplies no process list,
            // no entry matches this pid, or anything in the lookup throws.
            if (processes == null || processes.size() == 0) {
                return name;
            }

            for (ActivityManager.RunningAppProcessInfo info :
                    processes) {
                // Matches on the pid of the calling process. An entry with a null name is skipped
                // and the search goes on.
                if (info.pid == android.os.Process.myPid()) {
                    if (info.processName != null) {
                        name = info.processName;
                        break;
                    }
                }
            }

            return name;

        } catch (Exception e) {
            Log.e("XDeviceUtil ", " getProcessName() 异常  " + e.getMessage());
            return "";
        }
    }

    /**
     * 手机硬件设备
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * 获取当前手机系统语言
     */
    public static String getLanguage() {
        // Returns only the language code of the default locale, such as "zh" or "en", without the
        // country.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统语言列表
     */
    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Android系统源代码编译的版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
