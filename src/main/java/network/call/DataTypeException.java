/*
 * An unchecked data-shape error that carries a numeric code alongside its message.
 */
package network.call;

/**
 * Thrown when loaded data does not have the type a page needs (a list page given a non-list
 * result); unchecked, with a code like the call layer's other errors.
 */
public class DataTypeException extends RuntimeException {
    private final int code;

    public DataTypeException(String message, int code) {
        super(message);
        // The code is stored as given; nothing here checks or maps it.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
