/*
 * Share options (SSO flag, title, QQ and WeChat app ids and authorities, local image path)
 * gathered through the nested Builder and copied into public fields by build.
 */
package share.params;

/**
 * 分享内容
 *
 */
public class ShareContent {

    public boolean useSso;
    public String title;
    public String qqAppId;
    public String qqAuthority;
    public String weChatAppId;
    public String weChatAuthority;
    public String imageLocalUrl;

    /**
     * Each setter only records its value and returns this so calls chain. build checks nothing, so
     * any field never set comes out null, or false for useSso.
     */
    public static class Builder {

        private boolean useSso;
        private String title;
        private String qqAppId;
        private String qqAuthority;
        private String weChatAppId;
        private String weChatAuthority;
        private String imageLocalUrl;

        /**
         * Every call returns a new instance. One builder can produce several contents, and later
         * setter calls do not reach contents already built.
         */
        public ShareContent build(){
            return new ShareContent(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUseSso(boolean useSso) {
            this.useSso = useSso;
            return this;
        }

        public Builder setQQAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setQQAuthority(String qqAuthority) {
            this.qqAuthority = qqAuthority;
            return this;
        }

        public Builder setImageLocalUrl(String imageLocalUrl) {
            this.imageLocalUrl = imageLocalUrl;
            return this;
        }

        public Builder setWeChatAppId(String weChatAppId) {
            this.weChatAppId = weChatAppId;
            return this;
        }

        public Builder setWeChatAuthority(String weChatAuthority) {
            this.weChatAuthority = weChatAuthority;
            return this;
        }

    }

    /**
     * Copies all seven builder fields. A field added to the Builder must also be copied here, or
     * its value never reaches the built content.
     */
    private ShareContent(Builder b){
        this.useSso = b.useSso;
        this.title = b.title;
        this.qqAppId = b.qqAppId;
        this.qqAuthority = b.qqAuthority;
        this.weChatAppId = b.weChatAppId;
        this.weChatAuthority = b.weChatAuthority;
        this.imageLocalUrl=b.imageLocalUrl;
    }

}
