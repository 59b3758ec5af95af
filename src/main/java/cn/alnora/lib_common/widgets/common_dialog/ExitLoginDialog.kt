/*
 * Centered popup that inflates the loading layout as its content and adds nothing to the base
 * popup's creation.
 */
package cn.alnora.lib_common.widgets.common_dialog

import android.content.Context
import app.shell.R
import com.lxj.xpopup.core.CenterPopupView

class ExitLoginDialog(context: Context) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_loading_layout

}
