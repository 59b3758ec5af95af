/*
 * Gives view models two coroutine helpers and two state holders. launchOnUI starts work in
 * viewModelScope, and launchOnIO runs a block on the IO dispatcher from inside such work.
 */
package app.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * description ： BaseViewModel
 */
open class BaseViewModel2 : ViewModel() {
    /**
     * Suspends until the block finishes on Dispatchers.IO; the block's result is discarded.
     */
    suspend fun <T> launchOnIO(block: suspend CoroutineScope.() -> T) {
        withContext(Dispatchers.IO) {
            block()
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            block.invoke(this)
        }
    }


    open class ViewState<T>(
        var visible: Boolean = false,
        var text: String? = null,
        var value: T? = null,
        var refreshing: Boolean = false,
        var finished: Boolean = false,
    )

    open class UiState<T>(
        val message: String? = null,
        val loading: Boolean = false,
        val data: T? = null,
        val message2: String? = null,
        val code: Int = 0,
    )

}
