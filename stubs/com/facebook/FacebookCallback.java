// Stand-in for the Facebook SDK (see AccessToken).
package com.facebook;

/** Receives the outcome of a login or dialog. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
