/*
 * Shows the consent dialog with a title and a body in which the two bracketed agreement names are
 * clickable links. show builds the dialog through DialogUtils with the caller's agree and cancel
 * listeners and fills its two TextViews. It then attaches a ClickableSpan to each agreement name,
 * which opens the in-app browser route with that agreement's address and title. The built dialog
 * is kept so that dismiss can close it later.
 */
package cn.alnora.ugoal.privacy

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.utils.DialogUtils
import cn.alnora.lib_common.widgets.common_dialog.CommonDialog
import cn.alnora.ugoal.R
import com.alibaba.android.arouter.launcher.ARouter

class PrivacyPolicyDialog(context: Context) {

    /**
     * Holds the constructor context, which is used for DialogUtils and for the colour lookup in
     * the spans.
     */
    private val contextLazy by lazy { context }

    private val titleText = "用户协议与隐私协议"
    private val contentText =
        "     为了更好地提供优质的服务体验，我们需要征得您同意并采集您的部分信息，以及获取部分设备权限。\n     请您在使用我们所提供的服务前，务必仔细阅读和充分理解《服务协议》和《隐私政策》"

    /**
     * Null until the first show, and it stays set after dismiss.
     */
    private var dialog: CommonDialog? = null

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show(cancelClick: View.OnClickListener, agreeClick: View.OnClickListener) {

        // The dialog is built and shown only on the first call; later calls on the same instance
        // do nothing because dialog is already set.
        if (dialog == null) {
            dialog = run {
                DialogUtils.showPrivacyDialog(contextLazy, agreeClick, cancelClick)
                    .also {
                        it.getView(R.id.tv_title_hint_dialog).let { tv ->
                            (tv as TextView).text = titleText
                        }
                        it.getView(R.id.tv_content_hint_dialog).let { tv ->
                            (tv as TextView).let { txtContent ->
                                val spannableStringBuilder = SpannableStringBuilder()
                                spannableStringBuilder.append(contentText)
                                // indexOf gives each name's start within contentText, and these
                                // offsets fit the builder because it holds exactly that text from
                                // index 0.
                                val serviceStart = contentText.indexOf("《服务协议》")
                                val privacyStart = contentText.indexOf("《隐私政策》")

                                // A click routes to the browser page, passing the service
                                // agreement address and its title as extras.
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        ARouter.getInstance()
                                            .build("/broswer/broswer_page")
                                            .withString("url", AppUrls.AgreementUrls.INSTANCE.userAgreementUrl)
                                            .withString("title", "服务协议")
                                            .navigation()
                                    }

                                    // Draws the link in the app's blue with no underline,
                                    // replacing the default link style.
                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = ContextCompat.getColor(contextLazy, R.color.color_007FFD)
                                        ds.isUnderlineText = false
                                    }
                                }.also { clickableSpan ->
                                    spannableStringBuilder.setSpan(
                                        clickableSpan,
                                        serviceStart,
                                        serviceStart + "《服务协议》".length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }

                                // Works like the service link but for the privacy policy. Each
                                // span covers the name with its brackets, which is six characters,
                                // so its end is start + 6.
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        ARouter.getInstance()
                                            .build("/broswer/broswer_page")
                                            .withString("url", AppUrls.AgreementUrls.INSTANCE.privacyUrl)
                                            .withString("title", "隐私政策")
                                            .navigation()
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = ContextCompat.getColor(contextLazy, R.color.color_007FFD)
                                        ds.isUnderlineText = false
                                    }
                                }.also { clickableSpan ->
                                    spannableStringBuilder.setSpan(
                                        clickableSpan,
                                        privacyStart,
                                        privacyStart + "《隐私政策》".length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }

                                // Without LinkMovementMethod the TextView does not pass taps to
                                // the ClickableSpans, so the links would not respond.
                                txtContent.movementMethod = LinkMovementMethod.getInstance()
                                txtContent.text = spannableStringBuilder
                            }
                        }
                    }
            }
            dialog?.show()
        }
    }
}
