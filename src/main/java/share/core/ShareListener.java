/*
 * Share callbacks: onStart and onSuccess take the share type, while onCancel takes none.
 */
package share.core;

/**
 * 分享监听
 */
public interface ShareListener {

    void onError(ShareError error);

    void onSuccess(int shareType);

    void onStart(int shareType);

    void onCancel();
}
