package cn.alnora.lib_common.widgets.update_widget;

import h.d.a.a.e.n;
import h.d.a.a.h.b;

/**
 * Offers every update found in the update dialog, shows the download's progress in the
 * notification, and offers the checked file in the install dialog.
 */
public class CustomUpdateStrategy implements n {

    @Override
    public boolean isShowUpdateDialog(b update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return false;
    }
}
