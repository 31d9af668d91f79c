// Stand-in for the Firebase Realtime Database SDK (not served by the registries here).
package com.google.firebase.database;

/** Hears a node's value, and a read that failed. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
