package share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only. The values are the keys ShareManager stores platforms under; GROUP_QQ
 * receives QQ activity results.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlatformGroup {

    /**
     * 分享类型 1、2
     */
    int GROUP_QQ = 1;

    /**
     * 分享类型 3、4、5
     */
    int GROUP_WECHAT = 2;

    /**
     * 分享类型 6
     */
    int GROUP_3 = 3;
}
