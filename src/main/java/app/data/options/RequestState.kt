/*
 * All values are fixed by the constructor; left out, they give loading false, no data, no message
 * and code 0.
 */
package app.data.options

/**
 * A login request's state for the page: loading, or its data, or a failure message with its code.
 */
class RequestState<T>(
    loading: Boolean = false,
    val data: T? = null,
    val message: String? = null,
    val code: Int = 0,
) {
    val isLoading: Boolean = loading
}
