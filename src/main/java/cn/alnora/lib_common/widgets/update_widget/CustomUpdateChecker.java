/*
 * Decides whether a parsed update should be offered. Non-forced updates are checked at most once
 * per calendar day, tracked by a millisecond timestamp stored as a string in MMKV under
 * last_check_update. An update is offered only when the server's version name compares greater
 * than the installed one. Forced updates skip the daily limit and do not refresh the stored
 * timestamp.
 */
package cn.alnora.lib_common.widgets.update_widget;

import android.text.TextUtils;

import cn.alnora.lib_common.utils.DeviceUtils;
import cn.alnora.lib_common.utils.LogUtils;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_common.utils.TimeFormat;

import org.lzh.framework.updatepluginlib.base.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.Update;

public class CustomUpdateChecker extends UpdateChecker {

    @Override
    public boolean check(Update updateInfo) throws Exception {   // just overwrite, don't call the super
        LogUtils.debug("CustomUpdateChecker check  " + updateInfo.toString(), "");
        if (!updateInfo.isForced()) {
            String lastTime = MmkvHelper.getStringWithDefault("last_check_update", "");
            if (!TextUtils.isEmpty(lastTime)) {
                // The stored time is formatted, and the day is judged by whether that text
                // contains 今天. A check made earlier today therefore returns false before any
                // version comparison.
                String formattedTime = TimeFormat.formatTime(Long.parseLong(lastTime));
                if (formattedTime.contains("今天")) {
                    LogUtils.debug("CustomUpdateChecker 检测为今天 ，返回 false ", "");
                    return false;
                }
            }
            // The timestamp is written before the version comparison, so a check that finds
            // nothing newer still uses up the day.
            MmkvHelper.putString("last_check_update", System.currentTimeMillis() + "");
        }

        // The server's version name against the installed one, part by part.
        if (!TextUtils.isEmpty(updateInfo.getVersionName()) && DeviceUtils.compareVersion(updateInfo.getVersionName(), DeviceUtils.getVersionName()) > 0) {
            return true;
        }
        return false;
    }

}
