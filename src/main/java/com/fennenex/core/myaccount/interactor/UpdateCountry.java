/*
 * Contract for changing the user's country; execute takes the value and a callback whose
 * onCountryUpdated signals success.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Changes the user's country.
 */
public interface UpdateCountry extends Interactor {
    interface UpdateCountryCallback extends Interactor.Callback {
        void onCountryUpdated();
    }

    void execute(String country, UpdateCountryCallback callback);
}
