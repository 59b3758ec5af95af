/*
 * Mini program share item: a URL plus an app id, path and type. QQPlatform copies these into the
 * mini program keys of its share bundle and leaves out path and type when they are empty. Reports
 * media type 6.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 小程序分享内容
 *
 */
public class MiniProgramMedia extends BaseShareMedia {

    protected String appId;
    protected String path;
    protected String type;

    public MiniProgramMedia(String url) {
        super(url);
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getMediaType() {
        return 6;
    }

}
