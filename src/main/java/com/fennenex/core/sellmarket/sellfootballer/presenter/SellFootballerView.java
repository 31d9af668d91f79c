package com.fennenex.core.sellmarket.sellfootballer.presenter;

import com.fennenex.data.currency.Currency;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

/**
 * Putting one player on sale: choose the price on a wheel (its range, the agent's and the market's
 * share, the final price), then confirm (the cash to win, the coins it costs).
 */
public interface SellFootballerView extends BaseView {
    void showChooseContainer();

    void hideChooseContainer();

    void showConfirmContainer();

    void hideConfirmContainer();

    void setWheelRange(int min, int max);

    void loadEmployeeImage(String url);

    void loadLevelImage(String url);

    void drawFootballer(Footballer footballer);

    void setConfirmCost(Currency cost);

    void setSectionText(String text);

    void setTitleText(String text);

    void setFootballerName(String text);

    void setFootballerPlayerValue(String text);

    void setChoosePrizeText(String text);

    void setPrizeText(String text);

    void setFootballerTaxText(String text);

    void setMarketTaxText(String text);

    void setContinueText(String text);

    void setTotalPrizeText(String text);

    void setDescriptionText(String text);

    void setCancelText(String text);

    void setConfirmText(String text);

    void setFootballerTax(String text);

    void setMarketTax(String text);

    void setTotalPrize(String text);

    void setCashToWin(String text);

    void finish();
}
