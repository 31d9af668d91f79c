// Stand-in for the Firebase Authentication SDK (not served by the registries here): anonymous
// sign-in gives a local user at once, with no server involved.
package com.google.firebase.auth;

/** The app's sign-in state with Firebase. */
public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null before any sign-in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signInAnonymously() {
        currentUser = new FirebaseUser();
    }
}
