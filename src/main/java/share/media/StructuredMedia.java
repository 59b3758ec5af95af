package share.media;

import share.core.BaseShareMedia;

/**
 * 分享内容
 *
 */
public class StructuredMedia extends BaseShareMedia  {

    /**
     * Plain holders. QQPlatform has no branch for this class, so sharing it there reports error
     * 99603.
     */
    protected int kind;
    protected String label;
    protected String linkUrl;

    public int getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int getMediaType() {
        return 6;
    }

    public StructuredMedia(String url) {
        super(url);
    }

}
