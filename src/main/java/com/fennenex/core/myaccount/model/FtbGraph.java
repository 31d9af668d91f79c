/*
 * Gson target for the FTB profile reply: each field is filled from the JSON key named in its
 * SerializedName. Expose keeps each field in play when Gson is set to use only exposed fields. A
 * missing key leaves a string null and validado at 0.
 */
package com.fennenex.core.myaccount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Profile of a linked FTB account as returned by graph_ftb.php.
 */
public class FtbGraph implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("nick")
    private String nick;

    @Expose
    @SerializedName("nombre")
    private String nombre;

    @Expose
    @SerializedName("validado")
    private int validado;

    public String getEmail() {
        return email;
    }

    public String getNick() {
        return nick;
    }

    public String getNombre() {
        return nombre;
    }

    public int getValidado() {
        return validado;
    }
}
