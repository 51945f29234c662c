// Stand-in for Facebook's ShareVideoContent (stubs/, not the vendor's code).
package com.facebook.share.model;

/** Stand-in for Facebook's ShareVideoContent: a video to share. */
public class ShareVideoContent extends ShareContent {

    private final ShareVideo video;

    private ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
