/*
 * Runnable that delivers a failure to the wrapped callback. CallbackWrapper posts it to the call's
 * executor.
 */
package network.call;

class ErrorRunnable implements Runnable {
    final CallbackWrapper wrapper;

    final Throwable throwable;

    ErrorRunnable(CallbackWrapper wrapper, Throwable throwable) {
        this.wrapper = wrapper;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        wrapper.callback.onFailure(wrapper.call, throwable);
    }
}
