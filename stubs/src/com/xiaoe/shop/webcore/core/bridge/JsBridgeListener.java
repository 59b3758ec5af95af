/*
 * Stand-in for the store web SDK's bridge listener (com.xiaoe.shop.webcore.core.bridge): one call per
 * action the page sends (1 share data, 2 login needed, 4 page title, 5 page opened).
 */
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeListener {
    void onJsInteract(int actionType, JsCallbackResponse response);
}
