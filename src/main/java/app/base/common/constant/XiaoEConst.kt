package app.base.common.constant

import cn.alnora.lib_common.utils.MmkvHelper

/**
 * The store's web pages.
 */
object XiaoEConst {
    /**
     * The store's home page: the release page unless the debug page's is_xiaoe_release_url switch
     * picked the second one.
     */
    val XIAOE_URL: String
        get() = if (MmkvHelper.getBoolean("is_xiaoe_release_url", true)) {
            "https://APP_ID.h5.xiaoeknow.com/"
        } else {
            "https://APP_ID.h5.xiaoeknow.com/mp/eyJpZCI6IjI4MDA3MDkifQ"
        }
}
