/*
 * Classifies the current launch as a first install, an upgrade or a normal start by comparing the
 * version code stored under "local_last_version" in MMKV with the running app's version code from
 * DeviceUtils. checkVersion does the comparison only on its first call while the class is loaded,
 * guarded by checked, and later calls leave versionState unchanged. getVersionState returns
 * STATE_NORMAL until checkVersion has run, so call checkVersion or hasVersionChanged first.
 */
package cn.alnora.appboot.commonsdk.utils;


import cn.alnora.lib_common.utils.DeviceUtils;
import cn.alnora.lib_common.utils.MmkvHelper;

/**
 * 记录app版本信息,目前只区分升级、首次安装、正常启动
 */
public class AppVersionUtils {

    private static boolean checked = false;

    /**
     * 首次安装
     */
    public static final int STATE_FIRST_INSTALL = 1;

    /**
     * app版本升级
     */
    public static final int STATE_UPGRADE = 2;

    /**
     * 正常启动
     */
    public static final int STATE_NORMAL = 3;

    private static int versionState = STATE_NORMAL;

    /**
     * 获取当前状态
     *
     * @return STATE_FIRST_INSTALL:首次安装STATE_UPGRADE:升级STATE_NORMAL:正常启动
     */
    public static int getVersionState() {
        return versionState;
    }

    /**
     * Runs the check if it has not run yet, then reports true for both a first install and an
     * upgrade.
     */
    public static boolean hasVersionChanged() {
        checkVersion();
        return versionState != AppVersionUtils.STATE_NORMAL;
    }

    public static void checkVersion() {
        long lastVersion = MmkvHelper.getLong("local_last_version", 0);
        long curVersionCode = DeviceUtils.getVersionCode();
        if (checked) {
            //这次调用没什么意义
            return;
        }
        checked = true;
        if (lastVersion <= 0) {
            //首次安装
            versionState = STATE_FIRST_INSTALL;
            MmkvHelper.putLong("local_last_version", curVersionCode);
        } else if (lastVersion < curVersionCode) {
            // For example, stored 5 and current 7 gives STATE_UPGRADE and stores 7; stored 7 and
            // current 5 reaches the else branch as STATE_NORMAL and writes nothing.
            versionState = STATE_UPGRADE;
            MmkvHelper.putLong("local_last_version", curVersionCode);
        } else {
            //正常启动
            versionState = STATE_NORMAL;
        }
    }

}
