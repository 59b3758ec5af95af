/*
 * MVVM base activity that reads its two type arguments by reflection to build the ViewModel and
 * its repository. It then runs the same startup as BaseActivity and calls startObserve last. The
 * repository needs a public no-argument constructor, and the ViewModel needs a public constructor
 * taking exactly that repository class. Router-injected fields are filled before any hook runs,
 * and EventBus handling and the lazy loading dialog match BaseActivity.
 */
package cn.alnora.lib_common.base.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.BaseRepository
import app.repository.BaseViewModel2
import cn.alnora.lib_common.utils.DialogUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

/**
 * 基于MVVM模式封装的Activity基类
 */
abstract class BaseVMActivity<BVM : BaseViewModel2, BR : BaseRepository> : AppCompatActivity() {

    protected val  className:String = javaClass.simpleName

    private var  eventBusEnabled = false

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
     * Assigned in onCreate before setContentView, so every hook can use it.
     */
    lateinit var mViewModel: BVM

    private val loadingPopup = lazy { DialogUtil.showLoadingDialog(this) }

    protected fun getLoadingPopup() = loadingPopup.value

    protected fun isEventBusEnabled() = eventBusEnabled

    protected fun setEventBusEnabled(enabled: Boolean) {
        eventBusEnabled = enabled
    }


    fun dismissLoading() {
        getLoadingPopup().dismiss()
    }

    open fun onPre() {

    }

    /**
     * 启动ViewModel数据观察
     */
    abstract fun startObserve()


    private val gson by lazy { Gson() }

    val mGson get() = gson

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injecting first makes routed extras available in onPre and initView.
        ARouter.getInstance().inject(this)

        // Only works when the direct superclass is BaseVMActivity with concrete arguments, e.g.
        // LoginActivity : BaseVMActivity<LoginVM, LoginRepo>() gives index 0 LoginVM and 1
        // LoginRepo. A deeper subclass or a type variable argument makes these casts throw.
        val type: ParameterizedType = this.javaClass.genericSuperclass as ParameterizedType
        val actualTypeArguments = type.actualTypeArguments
        val viewModelClass = actualTypeArguments[0] as Class<BVM>
        val repositoryClass = actualTypeArguments[1] as Class<BR>

        // 通过反射以新建的仓库实例构造ViewModel
        mViewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.NewInstanceFactory() {
                // Called only when the provider holds no ViewModel for this page; after recreation
                // the stored one is reused and no new repository is built.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val constructor = viewModelClass
                        .getConstructor(repositoryClass)
                    val repository = repositoryClass.newInstance()
                    return constructor
                        .newInstance(repository) as T
                }
            }).get(viewModelClass)

        setContentView(getLayoutResId())
        onPre()
        if (eventBusEnabled&&!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
        // Runs after initData, once the views and data setup exist.
        startObserve()
    }












    override fun onPause() {
        super.onPause()
        // Same finishing-time unregister as in BaseActivity.
        if (this.isFinishing&&isEventBusEnabled()&&EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A page destroyed without finishing (e.g. recreated on rotation) is let go here.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }


    fun showLoading(){
        if (getLoadingPopup().isShow()){

        }else{
            getLoadingPopup().show()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFun(any: Any){

    }

}
