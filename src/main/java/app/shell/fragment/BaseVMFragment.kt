/*
 * Builds a fragment's view model by reflection from the two type arguments a subclass passes,
 * gives it a newly created repository, and inflates the view from getLayoutId.
 */
package app.shell.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.BaseRepository
import app.repository.BaseViewModel2
import java.lang.reflect.ParameterizedType

abstract class BaseVMFragment<BVM : BaseViewModel2, BR : BaseRepository>(private val retain: Boolean = false) : BaseFragment() {
    protected lateinit var viewModel: BVM

    private var isReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and repository classes are taken from the subclass's type arguments
        val superClass = this::class.java.genericSuperclass
        val types = (superClass as ParameterizedType).actualTypeArguments
        // Index 0 must be the view model and index 1 the repository; the subclass must extend this
        // class directly with concrete types, or these casts fail.
        val bvmClass = types[0] as Class<BVM>
        val brClass = types[1] as Class<BR>

        val factory = object : ViewModelProvider.NewInstanceFactory() {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                // Needs a public view model constructor taking the repository type and a public
                // no-argument repository constructor.
                return bvmClass.getConstructor(brClass)
                    .newInstance(brClass.newInstance()) as VM
            }
        }

        this.viewModel = ViewModelProvider(this, factory)[bvmClass]

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }
}
