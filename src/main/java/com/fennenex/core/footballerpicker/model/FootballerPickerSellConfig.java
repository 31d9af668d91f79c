package com.fennenex.core.footballerpicker.model;

import com.fennenex.core.footballerpicker.presenter.FootballerPickerCallback;

import java.io.Serializable;

/**
 * What the squad picker shows when a player is picked for sale: title, message, the employee's
 * picture, and whom it tells the choice.
 */
public class FootballerPickerSellConfig implements Serializable {
    private String title;
    private String message;
    private String employeeUrl;
    private FootballerPickerCallback callback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmployeeUrl() {
        return employeeUrl;
    }

    public void setEmployeeUrl(String employeeUrl) {
        this.employeeUrl = employeeUrl;
    }

    public FootballerPickerCallback getCallback() {
        return callback;
    }

    public void setCallback(FootballerPickerCallback callback) {
        this.callback = callback;
    }
}
