/*
 * Share item holding a URL plus a mini program type, path and user name, set through plain
 * setters. It reports media type 6, like MiniProgramMedia, but QQPlatform's class checks do not
 * list it, so a QQ or Qzone share of it ends in the type error.
 */
package share.media;

import share.core.BaseShareMedia;

/**
 * 分享内容
 *
 */
public class StructuredMedia extends BaseShareMedia  {

    protected int miniprogramType;
    protected String path;
    protected String userName;

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getMediaType() {
        return 6;
    }

    public StructuredMedia(String url) {
        super(url);
    }

}
