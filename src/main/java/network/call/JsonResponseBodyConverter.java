/*
 * Converts a Retrofit response body to the declared type in three steps. It reads the whole text,
 * strips any server envelope in unwrap, then either renders the payload as a String or hands it to
 * Gson.
 */
package network.call;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import network.util.ResponseKeys;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a JSON answer. An envelope with a "code" (or "success") is unwrapped: code 0 (or success
 * true) gives its "rs", "data" or "value" member, any other code throws ApiException2 with the
 * envelope's code and "msg", "message" or "info". A String target gets the JSON text of the
 * payload, a bare string as it is. Unreadable JSON throws Gson's JsonParseException.
 */
public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;
    private final Gson gson;

    JsonResponseBodyConverter(Type type, Gson gson) {
        this.type = type;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() reads the whole body into memory at once.
            String text = value.string();
            JsonElement payload = unwrap(JsonParser.parseString(text));
            if (type == String.class) {
                // For a String target, a primitive gives its text (5 becomes "5"), JSON null gives
                // null, and an object or array gives its JSON text.
                Object result = payload.isJsonPrimitive() ? payload.getAsString() : payload.isJsonNull() ? null : payload.toString();
                return (T) result;
            }
            return gson.fromJson(payload, type);
        } finally {
            // Closing in finally frees the body even when parsing fails or unwrap throws.
            value.close();
        }
    }

    private JsonElement unwrap(JsonElement root) throws ApiException2 {
        if (!root.isJsonObject()) {
            return root;
        }
        JsonObject object = root.getAsJsonObject();
        // Only primitive members count: {"code":{}} is treated as no envelope and returned whole.
        boolean hasCode = object.has(ResponseKeys.KEY_CODE) && object.get(ResponseKeys.KEY_CODE).isJsonPrimitive();
        boolean hasSuccess = object.has(ResponseKeys.KEY_SUCCESS) && object.get(ResponseKeys.KEY_SUCCESS).isJsonPrimitive();
        if (!hasCode && !hasSuccess) {
            return root;
        }
        int code = hasCode ? object.get(ResponseKeys.KEY_CODE).getAsInt() : 0;
        // Both must agree when both exist: {"success":true,"code":0} passes,
        // {"success":true,"code":3} fails with code 3, and success alone passes only on true.
        boolean ok = hasSuccess ? object.get(ResponseKeys.KEY_SUCCESS).getAsBoolean() && code == 0 : code == 0;
        if (!ok) {
            throw new ApiException2(message(object), code);
        }
        // rs wins over data, and data over value. An envelope with none of them returns the whole
        // object.
        for (String key : new String[]{ResponseKeys.KEY_RS, ResponseKeys.KEY_DATA, ResponseKeys.KEY_VALUE}) {
            if (object.has(key)) {
                return object.get(key);
            }
        }
        return root;
    }

    private static String message(JsonObject object) {
        // The first primitive among msg, message and info wins. With none of them, the exception's
        // message is null.
        for (String key : new String[]{ResponseKeys.KEY_MSG, ResponseKeys.KEY_MESSAGE, ResponseKeys.KEY_INFO}) {
            if (object.has(key) && object.get(key).isJsonPrimitive()) {
                return object.get(key).getAsString();
            }
        }
        return null;
    }
}
