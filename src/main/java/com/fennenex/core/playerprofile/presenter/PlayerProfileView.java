package com.fennenex.core.playerprofile.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

/**
 * Player profile screen driven by PlayerProfilePresenterImpl.
 */
public interface PlayerProfileView extends BaseView {
    void drawStatBars(JSONObject matchesInfo);
}
