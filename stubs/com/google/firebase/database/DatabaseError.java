// Stand-in for the Firebase Realtime Database SDK (not served by the registries here).
package com.google.firebase.database;

/** A read of a node that failed (the game server did not answer). */
public class DatabaseError {
}
