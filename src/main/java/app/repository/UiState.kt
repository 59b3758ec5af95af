package app.repository

/**
 * The view models' result state, BaseViewModel2.UiState, under its top-level name.
 */
typealias UiState<T> = BaseViewModel2.UiState<T>
