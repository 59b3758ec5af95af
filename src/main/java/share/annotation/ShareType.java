/*
 * Source-retained share type codes: dispatch sends 1 and 2 to the QQ group, 3 to 5 to WeChat, 6 to
 * group 3, and 60 to the system chooser.
 */
package share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {

    int TYPE_QQ = 1;
    int TYPE_QZONE = 2;
    int TYPE_WECHAT = 3;
    int TYPE_WECHAT_TIMELINE = 4;
    int TYPE_WECHAT_FAVORITE = 5;
    int TYPE_6 = 6;
    int TYPE_SYSTEM = 60; // 系统分享
}
