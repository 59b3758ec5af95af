/*
 * Centered popup that inflates the loading layout and adds no behavior beyond the base popup's
 * creation.
 */
package cn.alnora.lib_common.widgets.common_dialog

import android.content.Context
import app.shell.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_loading_layout
}
