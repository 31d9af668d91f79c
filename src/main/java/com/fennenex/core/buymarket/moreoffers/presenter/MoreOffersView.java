/*
 * Implemented by the MoreOffers fragment. The presenter draws the header with setPlayerName,
 * setPlayerPositionImage, drawPlayer, drawTeamShield and setSectionText, and fills the list with
 * refreshOffers. It runs the list's countdown timer with startListTimer and stopListTimer, and
 * leaves through finish or launchOffer.
 */
package com.fennenex.core.buymarket.moreoffers.presenter;

import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * All the sales of one market player, to pick the one to make an offer for.
 */
public interface MoreOffersView extends BaseView {
    void refreshOffers(List<Sale> sales, Footballer footballer);

    void startListTimer();

    void stopListTimer();

    void finish();

    void setPlayerPositionImage(PositionType positionType);

    void drawPlayer(Footballer footballer);

    void drawTeamShield(String url);

    void setSectionText(String text);

    void setPlayerName(String name);

    void launchOffer(Sale sale, Footballer footballer, Config config);
}
