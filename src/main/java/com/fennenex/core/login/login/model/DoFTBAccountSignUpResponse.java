/*
 * Signup response for an account sign-up. It marks login as completed only when the Users object
 * has at least one key and usuario.nombre_equipo is present and non-empty. The base constructor
 * sets rawJsonObject before this check runs.
 */
package com.fennenex.core.login.login.model;

import com.fennenex.data.Data;

public class DoFTBAccountSignUpResponse extends SignupServerResponse {

    private boolean loginCompleted;

    public DoFTBAccountSignUpResponse(String raw) {
        super(raw);
        loginCompleted = checkLoginCompleted();
    }

    private boolean checkLoginCompleted() {
        boolean completed = Data.getInstance(rawJsonObject).getJSONObject("Users").toJSONObject().length() > 0 &&
                !Data.getInstance(rawJsonObject).getJSONObject("usuario").toJSONObject()
                        .optString("nombre_equipo", "").equals("");

        loginCompleted = completed;
        return completed;
    }

    public boolean isLoginCompleted() {
        return loginCompleted;
    }
}
