package share.platform;

import android.app.Activity;

import share.core.ShareAuthListener;
import share.core.ShareListener;
import share.core.ShareMedia;
import share.params.ShareConfig;

/**
 * 抽象各个平台接入之后需要实现的方法
 *
 */
 public interface Platform {

    /**
     * 平台初始化接口
     */
    void init();

    /**
     * 获取当前执行分享操作的 Platform 的 type 值
     */
    int getPlatformType();

    /**
     * 获取当前执行分享操作的 Platform 的 ShareConfig 值
     */
    ShareConfig getConfig();

    /**
     * 分享接口
     * @param type 具体平台的细分类型
     * @param media 分享的实例对象
     */
    void share(Activity activity, int type, ShareMedia media, ShareListener shareListener);


    /**
     * 销毁时候的回调接口
     */
    void destroy();

    /**
     * 授权登录接口
     */
    void login(Activity activity, ShareAuthListener authListener);


}
