package com.fennenex.core.login.login.model;

/**
 * Reply of an anonymous sign-up; all its fields are the shared sign-up ones.
 */
public class DoAnonymousSignUpResponse extends SignupServerResponse {

    public DoAnonymousSignUpResponse(String raw) {
        super(raw);
    }
}
