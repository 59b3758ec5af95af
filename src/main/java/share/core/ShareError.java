/*
 * Plain error record with public code, message and shareType fields. create leaves shareType at 0,
 * while createWithType sets it. ShareManager.login puts the platform key there instead of a share
 * type.
 */
package share.core;

public class ShareError {

    public int code;
    public int shareType;
    public String message;

    public static ShareError create(int code, String msg) {
        ShareError error = new ShareError();
        error.code = code;
        error.message = msg;
        return error;
    }

    public static ShareError createWithType(int code, String msg, int shareType) {
        ShareError error = new ShareError();
        error.code = code;
        error.message = msg;
        error.shareType = shareType;
        return error;
    }
}
