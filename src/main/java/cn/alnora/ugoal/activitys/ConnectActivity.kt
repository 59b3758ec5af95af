/*
 * Shows one static page whose title and hint switch on the routed type, either account
 * cancellation (type 1) or contacting a teacher. The back image closes the page. A long press on
 * the QR area starts a chain: storage permissions are requested through PermissionX, any denied
 * ones get a rationale dialog, and only when all are granted is the bundled QR drawable decoded
 * and written out through FileUtils. The binding is inflated lazily and sets the content view on
 * first access, so the first view lookup in initView is what attaches the layout.
 */
package cn.alnora.ugoal.activitys

import android.Manifest
import android.graphics.BitmapFactory
import android.view.View
import cn.alnora.lib_common.base.activitys.BaseVMActivity
import cn.alnora.lib_common.utils.FileUtils
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_common.utils.ToastUtils
import cn.alnora.ugoal.R
import cn.alnora.ugoal.binding.ActivityConnectBinding
import cn.alnora.ugoal.repository.MainRepository
import cn.alnora.ugoal.viewmodel.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import kotlin.jvm.JvmField

/**
 * 联系老师/注销账号页面
 */
@Route(path = "/main/connect_page")
class ConnectActivity : BaseVMActivity<MainViewModel, MainRepository>(), View.OnClickListener {

    //XML 布局绑定
    private val binding by lazy { ActivityConnectBinding.inflate(layoutInflater).also { setContentView(it.root) } }


    /**
     * 标题  联系老师/注销账号
     */
    private val titleText by lazy { binding.tvConnectTitle }

    /**
     * 公众号文字
     */
    private val subtitleText by lazy { binding.tvHintText }

    /**
     * 返回按钮
     */
    private val backImage by lazy { binding.ivConnectBack }

    /**
     * 二维码图片
     */
    private val qrImage by lazy { binding.ivQrCode }

    /**
     * 长按图片区域
     */
    private val longClickLayout by lazy { binding.rlQrCode }

    //跳转类型  1:注销账号   其他：联系老师
    @Autowired(name = "type")
    @JvmField
    var mType: Int = 1


    override fun getLayoutResId(): Int {
        return R.layout.activity_connect
    }

    override fun onPre() {

    }


    override fun initView() {
        // mType keeps its default of 1 unless a value is injected, so a page opened without a type
        // shows the cancellation texts; any other value, such as 0 or 2, falls to the
        // teacher-contact branch.
        if (mType == 1) {
            titleText.text = "注销账号"
            subtitleText.text = "请前往“学习助手”公众号注销账号"

        } else {
            titleText.text = "联系老师"
            subtitleText.text = "请前往“学习助手”公众号联系老师"
        }
        backImage.setOnClickListener(this)

        // Returning true from the permission request marks the long press as consumed, so the view
        // does not also handle it as a normal click.
        longClickLayout.setOnLongClickListener { view ->
            requestStoragePermission(this, view)
        }
    }

    override fun initData() {

    }

    override fun startObserve() {

    }

    /**
     * 请求存储权限并保存二维码图片
     *
     * @param activity 当前 Activity 实例
     * @param view 触发操作的 View
     */
    private fun requestStoragePermission(activity: ConnectActivity, view: View): Boolean {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onExplainRequestReason { scope, deniedList ->
                showPermissionRationale(scope, deniedList)
            }
            .request { allGranted, grantedList, deniedList ->
                onPermissionResult(activity, allGranted, grantedList, deniedList)
            }
        return true
    }

    /**
     * 显示权限请求说明对话框
     */
    private fun showPermissionRationale(scope: ExplainScope, deniedList: List<String>) {
        // The confirm label is a margin-trimmed raw string: the line "|确定" loses its leading
        // spaces and bar, leaving just 确定.
        scope.showRequestReasonDialog(
            deniedList,
            "请前往开启该权限，以免影响正常使用。",
            """
            |确定
        """.trimMargin(),
            "取消"
        )
    }

    /**
     * 权限请求结果回调处理
     */
    private fun onPermissionResult(
        activity: ConnectActivity,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // A partial grant, such as write granted but read denied, counts as a failure and only
        // shows a hint.
        if (allGranted) {
            activity.saveQrImage() // 权限通过后保存图片
        } else {
            ToastUtils.showInfo("请开启该权限，以正常使用该功能。")
        }
    }

    /**
     * 保存图片到sd 卡
     */
    private fun saveQrImage() {
        showLoading()

        // The image is decoded from the app's own drawable, not read from the on-screen ImageView,
        // so the saved picture is fixed at build time.
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_connect_qrcode)
        val savePath = FileUtils.saveBitmap(bmp)
        LogUtils.debug("$className saveImageToSd   savePath = $savePath ")
        ToastUtils.showInfo("图片保存成功！")
        dismissLoading()
    }

    override fun onClick(v: View) {
        // Views are matched by reference, and only the back image is handled; any other view sent
        // to this listener is ignored.
        when (v) {
            backImage -> {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {

        }
    }

    override fun onResume() {
        super.onResume()
    }

}
