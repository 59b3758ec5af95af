/*
 * Bottom sheet that offers ways to share a URL. The three platform options pass the URL, title,
 * description, image path and optional listener to ShareUtil along with the chosen platform, while
 * the link option copies the URL to the clipboard and shows a toast instead. onCreate sends every
 * option, plus the close control, to this dialog's single onClick, which maps the tapped view to a
 * platform and then dismisses the sheet.
 */
package cn.alnora.lib_common.widgets.common_dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.shell.R
import cn.alnora.lib_common.utils.ShareUtil
import cn.alnora.lib_common.utils.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDialog(
    context: Activity,
    val url: String,
    val title: String = "",
    val description: String = "",
    val imagePath: String = "",
    val listener: UMShareListener? = null
) : BottomPopupView(context), View.OnClickListener {
    private val mLlWeChat: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_wechat_share_dialog)!! }
    private val mLlWeChatCircle: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_wechat_circle_share_dialog)!! }
    private val mLlQq: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_qq_share_dialog)!! }
    private val mLlLink: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_link_share_dialog)!! }
    private val mIvCancel: TextView by lazy { findViewById<TextView>(R.id.iv_close_share_dialog)!! }

    /**
     * Fetched from the popup's context on first use, which is the first tap on the link option.
     */
    private val mClipboardManager: ClipboardManager by lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate() {
        super.onCreate()
        mLlWeChat.setOnClickListener(this)
        mLlWeChatCircle.setOnClickListener(this)
        mLlQq.setOnClickListener(this)
        mLlLink.setOnClickListener(this)
        mIvCancel.setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onClick(v: View?) {
        // Views are matched by identity, so the link option, the close control and any other view
        // all yield null and skip the share call.
        val media = when (v) {
            mLlWeChat -> SHARE_MEDIA.WEIXIN
            mLlWeChatCircle -> SHARE_MEDIA.WEIXIN_CIRCLE
            mLlQq -> SHARE_MEDIA.QQ
            mLlLink -> {
                // The URL serves as both the clip's label and its text.
                mClipboardManager.setPrimaryClip(ClipData.newPlainText(url, url))
                ToastUtils.showInfo("链接复制成功")
                null
            }
            else -> null
        }

        media?.let {
            ShareUtil.share(context, it, url, title, description, imagePath, listener)
        }

        dismiss()
    }

}
