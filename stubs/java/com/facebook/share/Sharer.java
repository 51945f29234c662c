// Stand-in for Facebook's Sharer (stubs/, not the vendor's code).
package com.facebook.share;

/** Stand-in for Facebook's Sharer: holds the share Result type. */
public interface Sharer {

    /** Outcome of a completed share; postId may be null. */
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
