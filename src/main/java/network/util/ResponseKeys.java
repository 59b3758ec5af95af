/*
 * String constants for reading JSON response fields and for building URLs. The special values "{}"
 * and "[]" are an empty JSON object and an empty JSON array.
 */
package network.util;

public final class ResponseKeys {
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_INFO = "info";

    public static final String KEY_RS = "rs";
    public static final String KEY_DATA = "data";
    public static final String KEY_VALUE = "value";

    /**
     * 特殊值
     */
    public static final String EMPTY_OBJECT = "{}";
    public static final String EMPTY_ARRAY = "[]";

    /**
     * Used with String.format: "id" gives "{id}". The query constants join pairs, as in ?a=1&b=2.
     */
    public static String URL_PATTERN = "{%s}";
    public static String QUERY_START = "?";
    public static String QUERY_EQUALS = "=";
    public static String QUERY_SEPARATOR = "&";
}
