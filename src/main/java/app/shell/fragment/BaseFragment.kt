/*
 * Fragments built on this base report their layout resource id through getLayoutId.
 */
package app.shell.fragment

import androidx.fragment.app.Fragment

/**
 * The fragment base of the app shell: a subclass names its layout.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
}
