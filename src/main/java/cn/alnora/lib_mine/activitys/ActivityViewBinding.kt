/*
 * Lazily binds the activity's first content child by calling the binding class's static bind(View)
 * through reflection. It must be read after setContentView, or the child is missing.
 */
package cn.alnora.lib_mine.activitys

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Binds the activity's content view (set from its layout id) on first read, through the binding
 * class's static bind(View).
 */
inline fun <reified VB : ViewBinding> Activity.viewbinding(): Lazy<VB> = lazy {
    val content = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    VB::class.java.getMethod("bind", View::class.java).invoke(null, content) as VB
}
