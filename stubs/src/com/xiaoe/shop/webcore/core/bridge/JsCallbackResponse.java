/*
 * Stand-in for the store web SDK's JsCallbackResponse (com.xiaoe.shop.webcore.core.bridge): what the
 * page sent with one bridge action.
 */
package com.xiaoe.shop.webcore.core.bridge;

public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }

    @Override
    public String toString() {
        return "JsCallbackResponse{" + responseData + "}";
    }
}
