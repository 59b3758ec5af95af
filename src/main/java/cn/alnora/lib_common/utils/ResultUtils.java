/*
 * Java-callable helpers that route an XResult to Kotlin callbacks by checking its runtime subtype.
 * handleResult sends Success data to the success callback, and sends an Error's exception message
 * and code to the error callback. onSuccess handles only the success branch.
 */
package cn.alnora.lib_common.utils;

import cn.alnora.lib_common.https.XResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 结果扩展
 */
public final class ResultUtils {

    public static final <T> void handleResult(@NotNull XResult<? extends T> xResult,
                                              /*成功的回调*/
                                              @NotNull Function1<? super T, Unit> success,
                                              /*失败的回调*/
                                              @NotNull Function2<? super String, ? super Integer, Unit> error) {
        Intrinsics.checkNotNullParameter(xResult, "<this>");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");
        if (xResult instanceof XResult.Success) {
            // The data is cast unchecked to T, so a mismatched type only fails later, inside the
            // callback.
            success.invoke((T) ((XResult.Success) xResult).getData());
        } else if (xResult instanceof XResult.Error) {
            XResult.Error errorResult = (XResult.Error) xResult;
            // Passes the exception's message first and its code second, matching the String then
            // Integer parameters of the error callback.
            error.invoke(errorResult.getException().getMessage(), errorResult.getException().getCode());
        } else {
            // Any other subtype calls neither callback. It is only logged at debug level with an
            // empty tag, and nothing at all is logged while debugging is off.
            LogUtils.INSTANCE.debug(Intrinsics.stringPlus("扩展 不支持 ", xResult), "");
        }

    }

    /**
     * 只处理成功
     */
    public static final <T> void onSuccess(@NotNull XResult<? extends T> xResult,
                                           @NotNull Function1<? super T, Unit> success) {

        Intrinsics.checkNotNullParameter(xResult, "<this>");
        Intrinsics.checkNotNullParameter(success, "success");
        // Error and any other result are ignored without a callback or log.
        if (xResult instanceof XResult.Success) {
            success.invoke((T) ((XResult.Success) xResult).getData());
        }

    }
}
