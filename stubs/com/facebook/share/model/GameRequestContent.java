// Stand-in for the Facebook SDK's game requests (see com.facebook.AccessToken).
package com.facebook.share.model;

import java.util.List;

/** A game request to send to friends. */
public class GameRequestContent {

    private GameRequestContent() {
    }

    /** Which friends the request may go to. */
    public enum Filters {
        APP_NON_USERS
    }

    public static class Builder {

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setFilters(Filters filters) {
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent();
        }
    }
}
