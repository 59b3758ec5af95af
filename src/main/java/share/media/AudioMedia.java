/*
 * Audio share item: keeps its URL in the base class and reports media type 3.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 音频分享内容
 *
 */
public class AudioMedia extends BaseShareMedia {

    public AudioMedia(String url) {
        super(url);
    }

    @Override
    public int getMediaType() {
        return 3;
    }
}
