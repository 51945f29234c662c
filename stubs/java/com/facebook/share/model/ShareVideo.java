// Stand-in for Facebook's ShareVideo (stubs/, not the vendor's code).
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for Facebook's ShareVideo: a video file on the device. */
public class ShareVideo {

    private final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
