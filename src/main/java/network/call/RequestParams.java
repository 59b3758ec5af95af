/*
 * Collects fields in an org.json JSONObject and serializes it into a request body with the JSON
 * media type.
 */
package network.call;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a JSON request body: RequestParams.create().put("phone", phone).build(). Null values are
 * left out.
 */
public class RequestParams {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final JSONObject json = new JSONObject();

    public static RequestParams create() {
        return new RequestParams();
    }

    public RequestParams put(String key, Object value) {
        try {
            // putOpt skips a null key or value. A value JSONObject refuses, such as a non-finite
            // double, becomes an IllegalArgumentException naming the key.
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    public RequestParams putNumber(String key, long value) {
        return put(key, value);
    }

    public RequestBody build() {
        // Serializes the current fields each time, so a later build also includes fields put after
        // the first one.
        return RequestBody.create(json.toString(), JSON);
    }
}
