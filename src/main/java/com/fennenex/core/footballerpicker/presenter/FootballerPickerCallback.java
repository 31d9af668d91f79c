package com.fennenex.core.footballerpicker.presenter;

import com.fennenex.data.footballer.Footballer;

import java.io.Serializable;

/**
 * Told which player of the squad the person picked.
 */
public interface FootballerPickerCallback extends Serializable {
    void onFootballerSelected(Footballer footballer);
}
