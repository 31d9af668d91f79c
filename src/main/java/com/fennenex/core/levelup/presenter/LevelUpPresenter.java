package com.fennenex.core.levelup.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the level-up overlay.
 */
public interface LevelUpPresenter extends BasePresenter {
    void onExtraBonusClick();

    boolean isUnlockedSection();
}
