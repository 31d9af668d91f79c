package com.fennenex.model.facebook;

/**
 * A Facebook friend of the user, as kept in UserManager's friend list.
 */
public class FacebookUser {
}
