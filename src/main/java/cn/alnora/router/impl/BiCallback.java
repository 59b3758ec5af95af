/*
 * Callback for a navigation whose result carries a value of type T; Navigator uses it with
 * ActivityResult.
 */
package cn.alnora.router.impl;

import androidx.annotation.NonNull;

/**
 * The outcome of a navigation that waits for a value: exactly one method is called.
 */
public interface BiCallback<T> {
    void onSuccess(@NonNull RouterResult result, @NonNull T value);

    void onCancel(@NonNull RouterRequest request);

    void onError(@NonNull RouterErrorResult errorResult);

    /**
     * No-op implementation, so callers override only the outcomes they care about.
     */
    class BiCallbackAdapter<T> implements BiCallback<T> {
        @Override
        public void onSuccess(@NonNull RouterResult result, @NonNull T value) {
        }

        @Override
        public void onCancel(@NonNull RouterRequest request) {
        }

        @Override
        public void onError(@NonNull RouterErrorResult errorResult) {
        }
    }
}
