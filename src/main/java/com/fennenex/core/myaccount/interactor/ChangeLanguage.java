/*
 * Declares the language-change interactor: execute takes a locale string and a callback that
 * onLanguageChanged reports success to.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Changes the user's language.
 */
public interface ChangeLanguage extends Interactor {
    interface ChangeLanguageCallback extends Interactor.Callback {
        void onLanguageChanged();
    }

    void execute(String locale, ChangeLanguageCallback callback);
}
