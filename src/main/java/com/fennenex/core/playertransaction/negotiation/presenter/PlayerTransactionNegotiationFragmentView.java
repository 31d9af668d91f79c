/*
 * Operations the negotiation presenter calls on its screen: colors, images and texts set at start,
 * the exchange list and the selected-player slots drawn again after each change, arrows and paging
 * over two pages, the info and help texts, the exchange button and prices, and moving on to
 * confirmation, to the profile or closing.
 */
package com.fennenex.core.playertransaction.negotiation.presenter;

import android.content.Context;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface PlayerTransactionNegotiationFragmentView extends BaseView
{

    void setTitleBackgroundColor( int colorResId );

    void loadShieldImage( String shieldURL );

    void showStars( PlayerTransaction playerTransaction );

    void setSectionTitleText( String title );

    void setPlayerName( String name );

    void setTeamName( String teamName );

    void setTimerText( String timeText );

    void setExchangeButtonText( String exchangeButtonText );

    void setTimerDescriptionText( String text );

    void setExchangeTitleText( String text );

    void setFlapText( String flapText );

    void setSelectedPlayersCounterText( String counterText );

    void setInfoText( String infoText );

    void setPlayerPositionImage( int imageResId );

    void setBarColor( int colorResId );

    /**
     * Receives the accumulated points together with the transaction, whose thresholds the
     * presenter also reads.
     */
    void renderPointsBar( float pts, PlayerTransaction playerTransaction );

    void setPlayerInfoTextsColor( int colorResId );

    void setAddRemoveButtonColor( int colorResId );

    void loadSuperstarImage( int superstarResId );

    void loadBackgroundImage( int superstarResId );

    void loadPlayerBackgroundImage( boolean isLegend );

    void loadPlayerView( Footballer footballer );

    /**
     * Receives the negotiation entity's own list, which the presenter keeps changing and sorting
     * again.
     */
    void renderExchangeDataItems( List<ExchangeDataItem> list );

    /**
     * page is 0 or 1 and index is a position within that page; player is null for an empty slot.
     */
    void renderSelectedExchangeDataItem
    (
            PlayerExchangeDataItem player,
            int page,
            int index,
            boolean isEditingMode
    );

    void openFlap();

    void showLeftArrow();

    void hideLeftArrow();

    void showRightArrow();

    void hideRightArrow();

    Context getContext();

    void showInfoText();

    /**
     * The info button reads this to toggle the text.
     */
    boolean isInfoTextVisible();

    void hideInfoText();

    void showMainHelpText();

    void setMainHelpText( String mainHelpText );

    void hideMainHelpText();

    void showCurrencyInfo();

    void hideCurrencyInfo();

    void disableExchangeButton();

    void enableExchangeButton();

    void setCoinsText( String coinsText );

    void setCashText( String cashText );

    void setAddRemoveText( String buttonText );

    /**
     * Called with 0 or 1 by the arrow handlers.
     */
    void switchToPage( int page );

    void launchNegotiationConfirmation( NegotiationData negotiationData  );

    void launchPlayerProfile( PlayerTransaction playerTransaction );

    void showPointsLimitReachedError( String error );

    /**
     * Called when the countdown runs out, when the action item is looked up before data exists,
     * and on a close-negotiation event.
     */
    void closeFragment();
}
