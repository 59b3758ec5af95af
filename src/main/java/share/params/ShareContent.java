package share.params;

/**
 * 分享内容
 *
 */
public class ShareContent {

    public boolean useSso;
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public String appName;
    public String imageLocalUrl;

    /**
     * Unset fields stay null, and useSso stays false. build() copies the builder's current values,
     * so setter calls made after build() do not reach content that is already built. The builder
     * can be reused for several builds.
     */
    public static class Builder {

        private boolean useSso;
        private String title;
        private String summary;
        private String targetUrl;
        private String imageUrl;
        private String appName;
        private String imageLocalUrl;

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

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setImageLocalUrl(String imageLocalUrl) {
            this.imageLocalUrl = imageLocalUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

    }

    /**
     * Field-by-field snapshot of the builder. The public fields can still be reassigned
     * afterwards.
     */
    private ShareContent(Builder b){
        this.useSso = b.useSso;
        this.title = b.title;
        this.summary = b.summary;
        this.targetUrl = b.targetUrl;
        this.imageUrl = b.imageUrl;
        this.appName = b.appName;
        this.imageLocalUrl=b.imageLocalUrl;
    }

}
