/*
 * Integer error codes carried in ShareError.code. ShareManager and ShareLauncher use 99508 when no
 * platform matches, and ShareLauncher uses 99603 for media the system share cannot send.
 */
package share.constant;

public final class ShareErrorCode {

    public static final int ERROR_99501 = 99501;
    public static final int ERROR_99502 = 99502;
    public static final int ERROR_99503 = 99503;
    public static final int ERROR_99508 = 99508; // 无对应平台
    public static final int ERROR_99601 = 99601;
    public static final int ERROR_99603 = 99603; // 分享类型错误
    public static final int ERROR_99702 = 99702;
    public static final int ERROR_99703 = 99703;
    public static final int ERROR_99000 = 99000;
    public static final int ERROR_99001 = 99001;
}
