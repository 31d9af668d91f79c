// Stand-in for the Facebook SDK (see AccessToken): the local sign-in and dialogs report straight
// to their callbacks, so no activity result is ever theirs.
package com.facebook;

import android.content.Intent;

/** Routes activity results to the login and dialog callbacks. */
public interface CallbackManager {

    /** Returns whether the result belonged to a Facebook flow. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
