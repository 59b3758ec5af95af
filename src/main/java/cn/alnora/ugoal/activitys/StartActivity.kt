/*
 * Acts as the launch screen: it gates startup on the privacy agreement, checks that the network is
 * up and the base URL answers, then either shows splash banners or routes to the main page. On a
 * first launch the privacy dialog shows, and SDK init and the server check run only after
 * agreement; on later launches they run at once. A successful check loads ad data when the dialog
 * was shown during this launch, and the observed result fills the banner. The last banner page or
 * the skip text leads to the main page, and any network failure opens one retry-or-exit dialog.
 */
package cn.alnora.ugoal.activitys

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.base.activitys.BaseVMActivity
import cn.alnora.lib_common.utils.DialogUtil
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.NetworkUtils
import cn.alnora.ugoal.R
import cn.alnora.ugoal.beans.Mobile
import cn.alnora.ugoal.binding.ActivityStartBinding
import cn.alnora.ugoal.manager.LazyInitSdkManager
import cn.alnora.ugoal.privacy.PrivacyPolicyDialog
import cn.alnora.ugoal.repository.MainRepository
import cn.alnora.ugoal.viewmodel.MainViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.UiState
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class StartActivity : BaseVMActivity<MainViewModel, MainRepository>() {
    private val binding by lazy { ActivityStartBinding.inflate(layoutInflater).also { setContentView(it.root) } }

    //隐私政策弹框
    private val presenter by lazy { PrivacyPolicyDialog(this) }

    //网络异常/或服务器异常弹框
    private val errorDialog: BasePopupView by lazy {
        // The first callback closes this activity and ends the process. The second hides the
        // dialog, shows loading again and retries the check after 500 ms, so retries can repeat
        // for as long as the server stays unreachable.
        DialogUtil.showHintDialog("提示信息",
            "暂时没有连接上服务器",
            { errorDialog.dismiss()
                finish()
                exitProcess(0)
            },
            {
                errorDialog.dismiss()
                showLoading()
                //延迟后重新检查服务器连接
                Handler().postDelayed({
                    checkServerConnection()
                }, 500)
            },
            this@StartActivity)
    }
    private val banner by lazy { binding.bannerView }

    //跳过按钮
    private val skipText by lazy { binding.tvIgnoreBanner }



    override fun getLayoutResId(): Int {
        return R.layout.activity_start
    }

    override fun initView() {
        binding.contentLayout.setOnClickListener {
            // The start image is wired to toggle errorDialog.
            errorDialog.toggle()
        }
        skipText.setOnClickListener {
            navigateToMain()
        }

         // A default of true means an install with no stored value is treated as not yet agreed,
         // so the dialog is shown.
         privacyDialogShown = MmkvHelper.getBoolean("privacy_dialog_show", true)
        if (privacyDialogShown){
            presenter.show({
                // 用户不同意协议的处理逻辑

                finish()
            }, {
                // Only the stored flag is cleared; privacyDialogShown stays true for this launch,
                // so after the server check the ad data is loaded and banners are shown. On the
                // next launch the flag reads false and the banner step is skipped.
                MmkvHelper.putBoolean("privacy_dialog_show", false)
                //可以取消了
                presenter.dismiss()
                //判断是否可以进行网络请求
                LazyInitSdkManager.lazyInstance.lazyInit()
                checkServerConnection()
            })
        }else{
            // lazyInit runs only once the agreement is stored, whether from this dialog or an
            // earlier launch.
            LazyInitSdkManager.lazyInstance.lazyInit()
            checkServerConnection()
        }

    }


    override fun initData() {

    }

    override fun onPre() {

    }

    override fun startObserve() {
        // Each ad result goes to handleMobileResult, which also removes the loading view started
        // by checkServerConnection.
        mViewModel.adLiveData.observe(this) {
            handleMobileResult(it)
        }

    }

    //隐私政策弹框是否展示过，false:「用户同意协议并进入应用」    true:「未点击用户协议」
    var privacyDialogShown = true


    /**
     * 检查网络是否可用以及服务器是否可以连接
     */
    private fun checkServerConnection(){
        showLoading()
        //判断网络是否可用的话，就展示…
        if (!NetworkUtils.isNetworkConnected()){
            showErrorDialog()
            return
        }else{
            checkHostReachable(object : Callback {
                /**
                 * 处理请求失败的情况
                 * @param call  调用链
                 * @param e 请求异常
                 */
                override fun onFailure(call: Call, e: IOException) {
                   // OkHttp calls back on a worker thread, so the dialog is posted to the main
                   // looper; a finishing activity is skipped so no dialog appears over a closing
                   // window.
                   if (isFinishing){
                       return
                   }
                    Handler(Looper.getMainLooper()).post {
                        LogUtils.debug("$className 无法连接：${AppUrls.INSTANCE.baseUrl} , 错误信息：${e.message}")
                        showErrorDialog()
                    }
                }

                /**
                 * 处理响应成功的情况
                 *
                 */
                override fun onResponse(call: Call, response: Response) {
                    // Any HTTP response counts as reachable, since the status code is not checked;
                    // closing it first releases the connection even when the method returns early.
                    response.close()
                    if (isFinishing){
                        return
                    }
                    LogUtils.debug("$className  -->请求成功：")
                    // Switches back to the main thread before the view model is touched or
                    // navigation starts, and ties that work to this activity's lifecycle.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (privacyDialogShown){
                            //加载广告数据
                            mViewModel.getAdData()
                        }else{
                            navigateToMain()
                        }
                    }
                }
            })
        }

    }


    /**
     * 请求成功，判断是否返回广告数据内容
     */
    private fun handleMobileResult(it: UiState<Mobile>){
           dismissLoading()
           // A result with a message shows a fixed three-entry list; a result with data shows its
           // splash list.
           if (it.message!=null){
               val list: MutableList<String> = ArrayList()
               list.add("xxx")
               list.add("xxx")
               list.add("xxx")
               showSplashBanners(list)
           }
           it.data?.let {
                   showSplashBanners(it.splashs)
           }
    }

    private fun checkHostReachable(callback: Callback) {
        try {
            // A new client is built for each check, with 10-second connect and whole-call limits,
            // so an unreachable host reaches onFailure within about 10 seconds.
            val client: OkHttpClient = OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .get()
                .url(AppUrls.INSTANCE.baseUrl)
                .build()

            client.newCall(request).enqueue(callback)
        }catch (e: Exception){
            // If building the request throws, for example because the base URL is malformed, the
            // error is only logged and neither callback runs.
            LogUtils.error("checkHost  请求异常 ",this.className)
        }

    }

    private fun showErrorDialog() {
        // The isShow check stops repeated failures from showing the same lazily built dialog a
        // second time.
        if (!errorDialog.isShow){
             //网络连接不上的弹框
            errorDialog.show()
        }
        //网络异常时加载图解除
        dismissLoading()
    }

    private fun showSplashBanners(banners: List<String>) {
        //设置启动页广告图
        banner.visibility = View.VISIBLE
        //展示跳过按钮
        skipText.visibility = View.VISIBLE
        banner.setIndicatorRes(R.drawable.viewpager_point_normal, R.drawable.viewpager_index_bg_sel)
        banner.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The offset is 0 only once a page has settled, so the check runs when scrolling
                // stops and not mid-swipe; with three banners, settling on position 2 opens the
                // main page.
                if (positionOffset==0F){
                    LogUtils.debug("$className 当前页面为：$position")
                    //判断是否是最后一个
                    if (position == banners.size-1){
                        navigateToMain()
                    }
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        banner.setPages(banners) { BannerImageHolder() }
    }

    private fun navigateToMain() {
        // Finishing after the route call removes the splash screen from the back stack, so
        // pressing back on the main page does not return here.
        ARouter.getInstance().build("/main/main_page").navigation()
        finish()
    }
}
