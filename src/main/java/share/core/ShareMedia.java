/*
 * Minimal contract for shareable content: a media type code, a URL check and the URL.
 */
package share.core;

public interface ShareMedia {

    int getMediaType();

    boolean isUrlMedia();

    String toUrl();

}
