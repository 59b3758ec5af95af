/*
 * Defines an IOException that carries an int code. BaseResultHandler reports that code and treats
 * CODE_SESSION_INVALID as a special case.
 */
package network.call;

import java.io.IOException;

public class ApiException2 extends IOException {
    private int code;

    public int getCode() {
        return code;
    }

    public ApiException2(String s, int code) {
        super(s);
        this.code = code;
    }

    public ApiException2(String s) {
        super(s);
        this.code = code;
    }
}
