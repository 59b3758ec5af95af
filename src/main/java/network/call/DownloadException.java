/*
 * Defines an IOException carrying an int code, which BaseResultHandler reports as the error code.
 */
package network.call;

import java.io.IOException;

public class DownloadException extends IOException{
    private int code;

    public int getCode() {
        return code;
    }

    public DownloadException(String s, int code) {
        super(s);
        this.code = code;
    }

}
