/*
 * Signup response for a Facebook sign-up. Login counts as completed only when Users has at least
 * one key and usuario.nombre_equipo is a non-empty string. The check runs on the rawJsonObject
 * that the base constructor already parsed.
 */
package com.fennenex.core.login.login.model;

import com.fennenex.data.Data;

public class DoFacebookSignUpResponse extends SignupServerResponse {

    private boolean loginCompleted;

    public DoFacebookSignUpResponse(String raw) {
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
