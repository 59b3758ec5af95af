/*
 * Contract for media content that can be obtained as bytes, a file, or a URL.
 */
package share.core;

import java.io.File;

public interface MediaSource {

    byte[] asBinary();

    File asFile();

    String asUrl();
}
