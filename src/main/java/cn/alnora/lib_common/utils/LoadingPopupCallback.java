/*
 * Popup callback that keeps XPopup's default show and dismiss handling and logs a debug line for
 * each. The package-private constructor keeps creation inside this package, as in DialogUtil.
 */
package cn.alnora.lib_common.utils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public final class LoadingPopupCallback extends SimpleCallback {
    LoadingPopupCallback() {
    }

    @Override
    public void onShow(BasePopupView popupView) {
        super.onShow(popupView);
        LogUtils.debug("DialogUtil  getLoadingDialog # show()");
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        super.onDismiss(popupView);
        LogUtils.debug("DialogUtil  getLoadingDialog # onDismiss()");

    }
}
