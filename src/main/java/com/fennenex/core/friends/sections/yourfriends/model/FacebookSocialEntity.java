/*
 * Gson model of a ServerResponse; callers reach the list through getSocial().getFriends().
 */
package com.fennenex.core.friends.sections.yourfriends.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Social/getFriendsInfo reply: the game data of the user's Facebook friends under "Social".
 */
public class FacebookSocialEntity extends ServerResponse {

    @Expose
    @SerializedName("Social")
    private Social social;

    public Social getSocial() {
        return social;
    }

    public static class Social {
        @Expose
        @SerializedName("friends")
        private List<FacebookFriend> friends = new ArrayList<>();

        public List<FacebookFriend> getFriends() {
            return friends;
        }
    }
}
