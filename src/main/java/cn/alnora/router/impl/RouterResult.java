/*
 * Handed to onSuccess, pointing back at the request that produced the result.
 */
package cn.alnora.router.impl;

public class RouterResult {
    public final RouterRequest request;

    RouterResult(RouterRequest request) {
        this.request = request;
    }
}
