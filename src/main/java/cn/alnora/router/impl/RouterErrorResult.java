/*
 * Wraps the Throwable that explains a failed navigation; only this package creates it.
 */
package cn.alnora.router.impl;

public class RouterErrorResult {
    private final Throwable error;

    RouterErrorResult(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
