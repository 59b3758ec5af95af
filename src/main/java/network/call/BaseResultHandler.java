/*
 * Turns a Throwable from a network call into a message and a numeric error code, then passes them
 * to onErrorResult. Subclasses implement onSuccess and may override onErrorResult. The handler's
 * own code field is a value chosen by the caller at construction, and it is handed back unchanged
 * in both callbacks. Messages for known failures come from ResourceUtils using the ids in
 * ResourceIds.
 */
package network.call;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.core.basicres.util.Logger;

import org.json.JSONException;

import retrofit2.HttpException;

import network.ResourceIds;
import network.tools.ResourceUtils;

public abstract class BaseResultHandler<T> {

    private static final String TAG = "BaseResultHandler";

    /* HTTP 错误码 */
    protected static final int SERVER_ERROR = 500;
    protected static final int BAD_GATEWAY = 502;
    protected static final int SERVICE_UNAVAILABLE = 503;
    protected static final int NOT_FOUND = 404;
    protected static final int FORBIDDEN = 403;
    protected static final int TEMPORARY_REDIRECT = 307;

    public static final int CODE_SESSION_INVALID = 20020;

    public static final int CODE_UNKNOWN_HOST = 10030;

    public static final int CODE_TIMEOUT = 10031;

    public static final int CODE_PARSE_ERROR = 10032;

    /**
     * Caller-supplied value echoed to onSuccess and onErrorResult. It is separate from errorCode
     * and stays 0 when the no-argument constructor is used.
     */
    protected int code = 0;

    public BaseResultHandler() { }

    protected abstract void onSuccess(T result, int code);

    /**
     * Maps an HTTP status to a localized message. For example, 500, 502 and 503 all give
     * network_server_error, while an unlisted status such as 401 falls back to e.message().
     */
    private String httpErrorMessage(HttpException e) {
        String errorMessage;
        int code = e.code();
        if (code == SERVER_ERROR || code == BAD_GATEWAY || code == SERVICE_UNAVAILABLE) {
            errorMessage = ResourceUtils.getString(ResourceIds.StringIds.network_server_error);
        } else if (code == NOT_FOUND) {
            errorMessage = ResourceUtils.getString(ResourceIds.StringIds.network_not_found);
        } else if (code == FORBIDDEN) {
            errorMessage = ResourceUtils.getString(ResourceIds.StringIds.network_server_denied);
        } else if (code == TEMPORARY_REDIRECT) {
            errorMessage = ResourceUtils.getString(ResourceIds.StringIds.network_server_redirect);
        } else {
            errorMessage = e.message();
        }
        return errorMessage;
    }

    /**
     * Tests the throwable against each known type in turn. A SocketTimeoutException, for example,
     * yields CODE_TIMEOUT (10031) with the time-out string. For an HttpException the code is the
     * HTTP status itself.
     */
    public void handleError(Throwable e) {
        String errorMsg;
        int errorCode = 0;
        Logger.tag("Catch-Error").w(e.getMessage());
        if (e instanceof UnknownHostException) {
          errorCode = CODE_UNKNOWN_HOST;
          errorMsg = ResourceUtils.getString(ResourceIds.StringIds.network_unavailable);
        } else if (e instanceof SocketTimeoutException) {
          errorCode = CODE_TIMEOUT;
          errorMsg = ResourceUtils.getString(ResourceIds.StringIds.network_time_out);
        } else if (e instanceof HttpException) {
            HttpException errorThrowable = (HttpException) e;
            errorMsg = httpErrorMessage(errorThrowable);
            errorCode = errorThrowable.code();
        } else if (e instanceof com.google.gson.JsonParseException || e instanceof android.net.ParseException
          || e instanceof JSONException) {
          errorCode = CODE_PARSE_ERROR;
          errorMsg = ResourceUtils.getString(ResourceIds.StringIds.network_parse_data_error);
        } else if (e instanceof ApiException2) {
            ApiException2 responseThrowable = (ApiException2) e;
            errorMsg = responseThrowable.getMessage();
            errorCode = responseThrowable.getCode();
            // An invalid session does not reach onErrorResult. Instead onSuccess is called with a
            // null result, so onSuccess implementations must accept null.
            if (errorCode == CODE_SESSION_INVALID) {
                onSuccess(null, code);
                return;
            }
        } else if (e instanceof DownloadException) {
            DownloadException responseThrowable = (DownloadException) e;
            errorMsg = responseThrowable.getMessage();
            errorCode = responseThrowable.getCode();
        } else if (e instanceof NullPointerException) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = e.getMessage();
        }

        Log.e(TAG, " msg : " + errorMsg + " code : " + errorCode);
        onErrorResult(errorMsg, errorCode, code);
    }

    /**
     * Empty by default, so errors are only logged unless a subclass overrides this.
     */
    protected void onErrorResult(String errorMsg, int errorCode, int code) {

    }

    public void dispatchError(Throwable e) {
        handleError(e);
    }

    /**
     * Stores the caller's value, which both callbacks receive later as code.
     */
    public BaseResultHandler(int code) {
        this.code = code;
    }
}
