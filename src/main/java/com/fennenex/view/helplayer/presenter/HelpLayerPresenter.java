/*
 * Help layer presenter contract: bind a view, load a help type, handle the close button.
 */
package com.fennenex.view.helplayer.presenter;

import com.fennenex.view.helplayer.model.HelpType;

public interface HelpLayerPresenter {
    void loadHelpType(HelpType helpType);

    void setView(HelpLayerView view);

    void onCloseButtonClick();
}
