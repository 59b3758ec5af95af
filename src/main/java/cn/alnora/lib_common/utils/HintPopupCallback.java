/*
 * Popup callback that keeps XPopup's default show and dismiss handling and adds a debug log line
 * for each. Its package-private constructor limits creation to this package, as in DialogUtil.
 */
package cn.alnora.lib_common.utils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public final class HintPopupCallback extends SimpleCallback {
    HintPopupCallback() {
    }

    @Override
    public void onShow(BasePopupView popupView) {
        super.onShow(popupView);
        LogUtils.debug("DialogUtil  getHintDialog # show()");
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        super.onDismiss(popupView);
        LogUtils.debug("DialogUtil  getHintDialog # onDismiss()");

    }
}
