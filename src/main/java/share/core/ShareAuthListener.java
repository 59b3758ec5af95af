/*
 * Login result callbacks: cancel and success carry the share type, while errors carry a
 * ShareError.
 */
package share.core;

import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;

/**
 * 授权监听
 */
public interface ShareAuthListener {

    void onAuthCancel(int shareType);

    void onAuthSuccess(int shareType, ShareAuthInfo authInfo);

    void onError(ShareError error);
}
