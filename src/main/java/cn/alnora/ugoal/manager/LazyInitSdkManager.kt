package cn.alnora.ugoal.manager

/**
 * Sets up the SDKs that may only start once the user has agreed to the privacy policy.
 */
class LazyInitSdkManager private constructor() {

    private var initialised = false

    /**
     * Runs the set-up once per process.
     */
    fun lazyInit2() {
        if (initialised) {
            return
        }
        initialised = true
    }

    companion object {
        val lazyInstance: LazyInitSdkManager by lazy { LazyInitSdkManager() }
    }
}
