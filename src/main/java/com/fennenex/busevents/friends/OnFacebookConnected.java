package com.fennenex.busevents.friends;

/**
 * Posted when the user connects Facebook from the friends screen, so the screens that show
 * Facebook data reload it.
 */
public class OnFacebookConnected {
}
