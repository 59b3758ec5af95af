/*
 * Starts the SSO client once privacy consent allows it. Callers reach the single shared manager
 * through lazyInstance and then call lazyInit.
 */
package cn.alnora.ugoal.manager

import app.sso.client.SsoClient
import cn.alnora.lib_common.app.BaseApplication
import cn.alnora.sso.config.SSOConfig

/**
 * Sets up the SDKs that may only start once the user has agreed to the privacy policy.
 */
class LazyInitSdkManager private constructor() {

    /**
     * The SSO client (and with it the share SDKs), with the app's SSO settings. Only its first
     * run in a process does anything.
     */
    fun lazyInit() {
        SsoClient.init(BaseApplication.getInstance(), SSOConfig.defaultConfig())
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every thread gets the same manager.
         */
        val lazyInstance: LazyInitSdkManager by lazy { LazyInitSdkManager() }
    }
}
