/*
 * The per-option calls take an OptionTacticType, so each tactic row can be shown, hidden,
 * coloured, named and given a score. The other calls set scene A's texts and images, swap scene A
 * for scene B, or close the screen.
 */
package com.fennenex.core.league.tacticsdetails.presenter;

import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.presenter.BaseView;

/**
 * Operations of the tactic details screen that TacticDetailsPresenterImpl drives.
 */
public interface TacticDetailsView extends BaseView {
    void closeFragment();

    void loadSceneAEmployeeImage(String url);

    void loadStatusImage(int resource);

    void showOptionTactic(OptionTacticType type);

    void hideOptionTactic(OptionTacticType type);

    void setBackgroundRowColor(OptionTacticType type, int color);

    void setTitleText(String text);

    void setTacticName(OptionTacticType type, String text);

    void setSceneATitle(String text);

    void setSceneADescription(String text);

    void showSceneB();

    void hideSceneA();

    void setTacticProgress(OptionTacticType type, int score);
}
