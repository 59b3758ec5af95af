/*
 * Centered popup that shows a title and body text with two tappable labels whose click listeners
 * are optional. Its views are looked up lazily, and onCreate fills them from the constructor's
 * mutable properties, so changes made before creation are the ones shown.
 */
package cn.alnora.lib_common.widgets.common_dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.shell.R
import com.lxj.xpopup.core.CenterPopupView

class HintDialog (
    var titleStr: String,
    var contentStr: String,
    var leftClick: View.OnClickListener?,
    var rightClick: View.OnClickListener?,
    context: Context
) : CenterPopupView(context) {

    /**
     * Each lookup runs on first access, inside onCreate, and throws if the id is absent from the
     * popup's view tree.
     */
    private val mTvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title_hint_dialog)!! }
    private val mTvContent: TextView by lazy { findViewById<TextView>(R.id.tv_content_hint_dialog)!! }
    private val mTvLeft: TextView by lazy { findViewById<TextView>(R.id.tv_cancel_hint_dialog)!! }
    private val mTvRight: TextView by lazy { findViewById<TextView>(R.id.tv_ensure_hint_dialog)!! }

    override fun onCreate() {
        super.onCreate()
        mTvTitle.text = titleStr
        mTvContent.text = contentStr
        // A null listener leaves that label with no handler set by this class.
        leftClick?.let { mTvLeft.setOnClickListener(it) }
        rightClick?.let { mTvRight.setOnClickListener(it) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_hint

}
