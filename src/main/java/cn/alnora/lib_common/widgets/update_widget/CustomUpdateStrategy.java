/*
 * Gives the update library fixed answers: show the update dialog, show the download dialog, and
 * never install automatically. The Update passed in is ignored, so every update found is treated
 * alike.
 */
package cn.alnora.lib_common.widgets.update_widget;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Offers every update found in the update dialog, shows the download's progress in the
 * notification, and offers the checked file in the install dialog.
 */
public class CustomUpdateStrategy implements UpdateStrategy {

    @Override
    public boolean isShowUpdateDialog(Update update) {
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
