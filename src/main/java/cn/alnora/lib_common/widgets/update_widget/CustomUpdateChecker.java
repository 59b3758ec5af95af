package cn.alnora.lib_common.widgets.update_widget;

import android.text.TextUtils;

import cn.alnora.lib_common.utils.DeviceUtils;
import cn.alnora.lib_common.utils.LogUtils;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_common.utils.TimeFormat;

import h.d.a.a.e.l;
import h.d.a.a.h.b;

public class CustomUpdateChecker extends l {

    @Override
    public boolean a(b updateInfo) throws Exception {   // just overwrite, don't call the super
        LogUtils.debug("CustomUpdateChecker check  " + updateInfo.toString(), "");
        if (!updateInfo.f()) {
            String lastTime = MmkvHelper.getStringWithDefault("last_check_update", "");
            if (!TextUtils.isEmpty(lastTime)) {
                String formattedTime = TimeFormat.formatTime(Long.parseLong(lastTime));
                if (formattedTime.contains("今天")) {
                    LogUtils.debug("CustomUpdateChecker 检测为今天 ，返回 false ", "");
                    return false;
                }
            }
            MmkvHelper.putString("last_check_update", System.currentTimeMillis() + "");
        }

        // The server's version name against the installed one, part by part.
        if (!TextUtils.isEmpty(updateInfo.e()) && DeviceUtils.compareVersion(updateInfo.e(), DeviceUtils.getVersionName()) > 0) {
            return true;
        }
        return false;
    }

}
