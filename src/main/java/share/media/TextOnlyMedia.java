/*
 * Link-only share item: a URL kept in the base class, reported as media type 6.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 文本链接分享内容
 *
 */
public class TextOnlyMedia extends BaseShareMedia {

    public TextOnlyMedia(String url) {
        super(url);
    }

    @Override
    public int getMediaType() {
        return 6;
    }
}
