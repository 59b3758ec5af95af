/*
 * Wraps UgoalApi requests in suspend functions that each return an XResult. Every call runs the
 * service request inside executeResponse within safeApiCall, and all calls share one service
 * instance.
 */
package cn.alnora.ugoal.repository

import app.repository.BaseRepository
import cn.alnora.lib_mine.manager.UserManager
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.RetrofitManager
import cn.alnora.lib_common.https.XResult
import cn.alnora.ugoal.*
import cn.alnora.ugoal.beans.Mobile
import cn.alnora.ugoal.beans.ShareVisiblePathBean

class MainRepository : BaseRepository() {

    /**
     * Built lazily, so RetrofitManager creates the service only when the first request runs, and
     * later calls reuse that instance.
     */
    private val serviceLazy: UgoalApi by lazy {
        RetrofitManager.create(
            UgoalApi::class.java
        )
    }

    private fun getService(): UgoalApi {
        return serviceLazy
    }

    suspend fun getAdData(): XResult<Mobile> {
        return safeApiCall {
            // The key string picks which settings entry the server returns; shareVisiblePath
            // follows the same pattern with another key.
            executeResponse(getService().fetchMobileConfig("ugoal_settings"))
        }
    }

    suspend fun loginOut(): XResult<Any> {
        return safeApiCall {
            // The login token is read when the call runs, so logout always sends the current
            // user's token.
            executeResponse(getService().logout(UserManager.getInstanceLazy().getLoginToken()))
        }
    }

    suspend fun loginXiaoE(): XResult<XiaoeInfoBean> {
        return safeApiCall {
            executeResponse(getService().xeSdkAccountLogin())
        }
    }

    suspend fun shareVisiblePath(): XResult<ShareVisiblePathBean> {
        return safeApiCall {
            executeResponse(getService().fetchShareVisiblePathConfig("ugoal_share_path_roles"))
        }
    }

}
