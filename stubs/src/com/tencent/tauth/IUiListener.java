/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the listener that
 * Tencent.onActivityResultData hands the QQ app's answer to.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
