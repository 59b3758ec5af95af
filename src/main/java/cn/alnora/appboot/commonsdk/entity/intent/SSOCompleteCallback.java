/*
 * Lets the handler of an SSO step report back either success or an error code with its message.
 */
package cn.alnora.appboot.commonsdk.entity.intent;

import androidx.annotation.MainThread;

/**
 * 处理 Success 或 Error回调需要在 主线程调用
 */
public interface SSOCompleteCallback {
    @MainThread
    void onSuccess();
    @MainThread
    void onError(int errorCode, String errorMsg);
}
