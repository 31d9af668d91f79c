// Stand-in for the Firebase Authentication SDK (not served by the registries here).
package com.google.firebase.auth;

/** A user signed in with Firebase; here always a local anonymous one. */
public class FirebaseUser {
}
