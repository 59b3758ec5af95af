/*
 * Exposes account login, logout checks and two XiaoE SDK login variants as suspend calls, each
 * passing the Retrofit response through executeResponse inside safeApiCall so callers get an
 * XResult.
 */
package app.data.options

import app.repository.BaseRepository
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.RetrofitManager
import cn.alnora.lib_common.https.XResult
import cn.alnora.lib_mine.config.*
import cn.alnora.lib_mine.beans.UserInfoBean

class LoginRepository : BaseRepository() {
    /**
     * Built on first use, then shared by every call in this repository.
     */
    private val api by lazy { RetrofitManager.create(MineApi::class.java) }

    suspend fun login(account: String): XResult<UserInfoBean> = safeApiCall {
        executeResponse(api.login(account))
    }

    suspend fun checkLogout(): XResult<String> = safeApiCall {
        executeResponse(api.checkLogoutAccount())
    }
    suspend fun realLogout(): XResult<String> = safeApiCall {
        executeResponse(api.checkLogoutAccount())
    }

    suspend fun loginXiaoE(): XResult<XiaoeInfoBean> = safeApiCall {
        executeResponse(api.xeSdkAccountLogin())
    }

    suspend fun loginDirect(): XResult<XiaoeInfoBean> = safeApiCall {
        // Calls a separate test endpoint, unlike loginXiaoE.
        executeResponse(api.testXeSdkAccountLogin())
    }
}
