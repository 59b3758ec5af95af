/*
 * Property delegate that lazily builds a fragment's view binding by reflectively calling the
 * binding class's static bind(View) method on the fragment's view. It then caches the binding and
 * registers an observer on the view lifecycle that clears the cache on ON_DESTROY, so the next
 * read after a view is recreated binds again.
 */
package cn.alnora.lib_common.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentBindingDelegate<VB : ViewBinding>(
        private val clazz: Class<VB>
) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null

    /**
     * Read it only while the fragment has a view, since requireView and viewLifecycleOwner both
     * throw otherwise.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        if (binding == null) {
            val method = clazz.getMethod("bind", View::class.java)
            binding = method.invoke(null, thisRef.requireView()) as VB
            // Drop the binding when the fragment's view is destroyed
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroyView() {
                    binding = null
                }
            })
        }
        return binding!!
    }
}
