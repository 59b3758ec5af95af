/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder members the app
 * calls. A popup built here shows in a full-screen translucent Dialog over the calling activity.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(dismissOnBackPressed, dismissOnTouchOutside, callback);
            return popupView;
        }
    }
}
