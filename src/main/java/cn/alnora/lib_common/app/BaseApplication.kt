/*
 * Application entry point that fills the static instance, sets up toasts, key-value storage and
 * AppInfo, then runs the parent onCreate and finally the router. The steps before super.onCreate
 * must stay ahead of it, because the parent's onCreate is the first code that can depend on them.
 * The companion exposes the instance, the isDebug flag and a channel lookup from the manifest
 * metadata.
 */
package cn.alnora.lib_common.app

import android.content.pm.PackageManager
import cn.alnora.appboot.commonsdk.config.CommonConfig
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import lib.base.app.common.setup.AppInfo

/**
 * The app's base, on top of the framework's cn.alnora.basicres.app.BaseApplication, whose
 * onCreate builds the AppDelegate (global component, network repository).
 */
open class BaseApplication : cn.alnora.basicres.app.BaseApplication() {

    private val tag = "BaseApplication "

    override fun onCreate() {
        // Assigned first because getInstance reads a lateinit field and would throw if called
        // before this.
        instance = this

        ToastUtils.init(instance)


        // Set up before super.onCreate, so code run from the parent onCreate can already use the
        // storage.
        MmkvHelper.initialize(
                this,
                "ugoal_xiaoe"
        )

        // Read by the framework's network configuration, which super.onCreate builds.
        AppInfo.init(
            CommonConfig.CommonConfigBuilder()
                .setAppName(applicationInfo.loadLabel(packageManager).toString())
                .setDebugMode(isDebug)
                .build(),
            AppUrls.INSTANCE.baseUrl
        )
        super.onCreate()

        // The router starts only after the parent onCreate has finished.
        initRouter()
    }

    private fun initRouter() {
        // ARouter needs openLog and openDebug before init for them to take effect.
        if (isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)

    }



    companion object {


        private lateinit var instance: BaseApplication

        @JvmField
        var isDebug = false


        @JvmStatic
        fun getInstance(): BaseApplication {
            return instance
        }

        /**
         * Returns "guanfang" when metadata is missing or the lookup throws. If metadata exists but
         * lacks APP_CHANNEL, toString on the null value gives the text "null".
         */
        fun getChannel(): String {
            var channel = "guanfang"
            try {
                val appInfo =
                    getInstance().packageManager.getApplicationInfo(
                        getInstance().packageName,
                        PackageManager.GET_META_DATA
                    )
                if (appInfo.metaData != null) {
                    channel = appInfo.metaData["APP_CHANNEL"].toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return channel
        }
    }

}
