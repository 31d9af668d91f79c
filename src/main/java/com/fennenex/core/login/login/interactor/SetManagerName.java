/*
 * Declares setting a manager's name and nationality; the nested Callback names Interactor.Callback
 * in full because its own name hides it.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.executor.Interactor;

public interface SetManagerName extends Interactor {

    void execute(Callback callback, String name, String nationality);

    interface Callback extends Interactor.Callback {
        void onManagerNameSet(String name, String nationality);
    }
}
