/*
 * Music share item that stores its link in the base class and reports media type 2.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 音乐分享内容
 *
 */
public class MusicMedia extends BaseShareMedia {

    public MusicMedia(String musicUrl) {
        super(musicUrl);
    }

    @Override
    public int getMediaType() {
        return 2;
    }
}
