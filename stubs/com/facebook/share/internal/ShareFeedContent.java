// Stand-in for the Facebook SDK's sharing (see com.facebook.AccessToken).
package com.facebook.share.internal;

/** A link to post on a feed. */
public class ShareFeedContent {

    private ShareFeedContent() {
    }

    public static class Builder {

        public Builder setLinkName(String linkName) {
            return this;
        }

        public Builder setLinkDescription(String linkDescription) {
            return this;
        }

        public Builder setLink(String link) {
            return this;
        }

        public Builder setLinkCaption(String linkCaption) {
            return this;
        }

        public Builder setToId(String toId) {
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent();
        }
    }
}
