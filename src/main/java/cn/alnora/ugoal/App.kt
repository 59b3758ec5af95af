/*
 * Application entry that adds nothing beyond the base class's onCreate.
 */
package cn.alnora.ugoal

import cn.alnora.lib_common.app.BaseApplication

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

    }

}
