/*
 * Base activity that fixes the startup order: layout, mContext, onPre, optional EventBus
 * registration, then initView and initData. A subclass turns EventBus on with setEventBusEnabled
 * before the check in onCreate, for example inside onPre. It is unregistered in onPause when the
 * page is finishing, or otherwise in onDestroy. A loading dialog is built lazily and shared by
 * showLoading and dismissLoading.
 */
package cn.alnora.lib_common.base.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.alnora.lib_common.utils.DialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    protected val  className:String = javaClass.simpleName

    private var loadingShowing = false

    private var  eventBusEnabled = false

    lateinit var mContext:BaseActivity

    /**
     * 获取布局的ID
     */
    abstract fun getLayoutResId(): Int

    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * The dialog is created on first use, so dismissLoading called before showLoading still builds
     * it.
     */
    private val loadingPopup = lazy { DialogUtil.showLoadingDialog(this) }

    protected fun getLoadingPopup() = loadingPopup.value

    protected fun isEventBusEnabled() = eventBusEnabled

    protected fun setEventBusEnabled(enabled: Boolean) {
        eventBusEnabled = enabled
    }

    fun dismissLoading() {
        getLoadingPopup().dismiss()
    }

    /**
     * Hook that runs after the layout is set and before EventBus registration and initView.
     */
    open fun onPre() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        mContext = this
        onPre()
        if (eventBusEnabled&&!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()

    }

    override fun onPause() {
        super.onPause()
        // Unregistering while the finishing page pauses stops events from reaching a page that is
        // leaving.
        if (this.isFinishing&&isEventBusEnabled()&&EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }



    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A page destroyed without finishing (e.g. recreated on rotation) is let go here.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }


    fun showLoading(){
        // Shows the dialog only when it is not already showing.
        if (getLoadingPopup().isShow()){

        }else{
            getLoadingPopup().show()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFun(any: Any){

    }

}
