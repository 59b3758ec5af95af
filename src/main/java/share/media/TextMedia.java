/*
 * Text share item. QQPlatform puts its summary under the bundle's summary key, replacing the base
 * text. Type code 4.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 文本分享内容
 *
 */
public class TextMedia extends BaseShareMedia {

    protected String summary;

    public TextMedia(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int getMediaType() {
        return 4;
    }
}
