/*
 * Drives the screen where a user picks players of their own to offer in exchange for a negotiated
 * player, keeping the selection, the pages and the prices in step with the view. Subclasses supply
 * the styling values and the two interactors. initialize draws the fixed parts and the selection
 * as it stands, then asks the fetch interactor for data; its callback fills the selection and the
 * exchange list. After that, clicks move players between the exchange list held in the negotiation
 * entity and a selection shown in twenty slots over two pages, and each move redraws the slots,
 * the counter, the points bar and the add/remove action. Accumulated points decide whether the
 * exchange button and prices show, cap further additions and lower the price, and on pause the
 * selection is saved unless the countdown is zero.
 */
package com.fennenex.core.playertransaction.negotiation.presenter;

import com.fennenex.busevents.topplayers.OnTopPlayerOpenNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.PlayerTransactionNegotiationEntity;
import com.fennenex.core.playertransaction.negotiation.model.SelectedPlayers;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.ActionExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.tools.JavaTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class PlayerTransactionNegotiationFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionNegotiationFragmentPresenter, GetNegotiatingPlayerTransaction.Callback,
        SaveSelectedPlayerTransaction.Callback
{

    /**
     * Slots per page; slot i sits on page i / 10 at grid position i % 10, so slot 13 is page 1,
     * position 3.
     */
    private static final int PLAYERS_PER_VIEW = 10;
    /**
     * Total slots drawn and the denominator of the counter text.
     */
    private static final int MAX_PLAYERS = 2 * PLAYERS_PER_VIEW;

    protected PlayerTransactionNegotiationFragmentView view;

    protected PlayerTransaction playerTransaction;

    private GetNegotiatingPlayerTransaction getNegotiatingPlayerTransaction;
    private SaveSelectedPlayerTransaction saveSelectedPlayerTransaction;

    /**
     * Null until the fetch callback runs; holds the exchange list that players move in and out of,
     * and the type 0 action item whose add-all flag drives the add/remove button.
     */
    private PlayerTransactionNegotiationEntity negotiationEntity;
    /**
     * Selected players by slot, with null entries meaning empty; its accumulated points feed every
     * price and limit check.
     */
    private SelectedPlayers selectedPlayers;
    /**
     * Page shown in the pager, 0 or 1; set by the arrow handlers and by onPageSelected.
     */
    private int currentPage;
    /**
     * Passed to every slot render; toggled by tapping a filled slot and reset after add-all or
     * remove-all.
     */
    private boolean isEditingMode;


    /**
     * The interactors come from subclass hooks that run here before the subclass constructor body,
     * so those hooks cannot rely on subclass fields.
     */
    public PlayerTransactionNegotiationFragmentPresenterImpl(PlayerTransaction playerTransaction)
    {
        this.playerTransaction = playerTransaction;
        this.getNegotiatingPlayerTransaction = obtainGetNegotiationInteractor();
        this.selectedPlayers = new SelectedPlayers( MAX_PLAYERS );
        this.currentPage = 0;
        this.saveSelectedPlayerTransaction = obtainSaveSelectedInteractor();
    }



    @Override
    public void setView(BaseView view)
    {
        super.setView(view);

        // The cast throws ClassCastException unless the view implements the negotiation view
        // interface; every later view call goes through this field.
        this.view = (PlayerTransactionNegotiationFragmentView) view;
    }

    @Override
    public void initialize()
    {
        loadResources();
        loadTexts();

        // Draws the twenty slots from the selection before any data arrives; the fetch callback
        // draws them again.
        renderAllSelectedPlayers();

        // Shows loading; the interactor reports back through onGetNegotiatingPlayerTransaction on
        // this presenter.
        fetchPlayerTransactionData();
    }

    private void renderAllSelectedPlayers()
    {
        int page;
        int index;

        for( int i = 0; i < MAX_PLAYERS; i++ )
        {
            page = i / PLAYERS_PER_VIEW;

            index = i % PLAYERS_PER_VIEW;

            view.renderSelectedExchangeDataItem( selectedPlayers.get( i ), page, index, isEditingMode );
        }

        // The counter and the conditions follow every full redraw because both read the
        // accumulated points.
        setSelectedPlayersCounterText();
        renderConditions();
    }

    private void loadResources()
    {
        view.setTitleBackgroundColor( getTitleBackgroundColor() );

        view.setPlayerPositionImage( Functions.getIdImgPosJugadorRectangle( playerTransaction.getPositionType() ) );

        view.setBarColor( getBarColor() );
        view.setPlayerInfoTextsColor( getCoinsCashColor() );
        view.setAddRemoveButtonColor( getAddRemoveButtonColor() );

        view.loadSuperstarImage( PlayerTransactionMainAdapterViewHolder.obtainSuperstarImage( playerTransaction.getSuperstar() ) );

        view.loadBackgroundImage( getBackgroundResId() );
        view.loadPlayerBackgroundImage( playerTransaction.isLegend() );

        view.loadShieldImage( getShieldUrl( playerTransaction.getRealTeamId() ) );

        view.showStars( playerTransaction );

        // Subclass hook, run last among the resources.
        loadPlayer();
    }

    private void loadTexts()
    {
        view.setSectionTitleText( getSectionTitleText() );

        view.setPlayerName( playerTransaction.getNickname() );
        view.setTeamName( playerTransaction.obtainTeamName() );

        view.setExchangeButtonText( Lang.get( "top_players", "interchange" ) );
        view.setTimerDescriptionText( Lang.get( "top_players", "to_deal" ) );
        updateTimerText();

        view.setExchangeTitleText( Lang.get( "top_players", "players_to_change"  ) );
        setAddAllButtonText();

        view.setFlapText( Lang.get( "top_players", "my_team" ) );
        setSelectedPlayersCounterText();

        view.setMainHelpText( Lang.get( "top_players", "see_conditions_text" ) );
    }

    private void setSelectedPlayersCounterText()
    {
        // Uses the default locale's digit grouping; 7 used slots gives "7/20".
        view.setSelectedPlayersCounterText
                (
                        String.format
                                (
                                        Locale.getDefault(),
                                        "%,d/%,d",
                                        selectedPlayers.sizeOfUsedGrids(),
                                        MAX_PLAYERS
                                )
                );
    }

    private void updateTimerText()
    {
        long secs = playerTransaction.getNegotiationCountdown();

        // From 1 to 30 seconds the text is a fixed "< 30"; zero, negative and longer times go to
        // the formatter.
        String t = ( secs > 0 && secs <= 30 )
                ? "< 30"
                : Functions.getFormattedTextFromSecs( secs, true, false );

        view.setTimerText( t );
    }

    private void fetchPlayerTransactionData()
    {
        view.showLoading();

        getNegotiatingPlayerTransaction.execute( playerTransaction.getId(), this );
    }

    @Override
    public void onGetNegotiatingPlayerTransaction
    (
            PlayerTransactionNegotiationEntity negotiationEntity,
            List<PlayerExchangeDataItem> playerExchangeDataItems
    )
    {
        new JavaTools().copy( negotiationEntity.getPlayerTransaction(), playerTransaction );
        // Enviar BusEvent
        EventBus.getDefault().post( new OnTopPlayerOpenNegotiation() );

        // The selection is cleared and then filled from the fetched list, which replaces anything
        // chosen before the callback.
        selectedPlayers.clear();

        selectedPlayers.setAll( playerExchangeDataItems );

        this.negotiationEntity = negotiationEntity;

        // From here on, the countdown, limits and prices are read from the fetched transaction.
        this.playerTransaction = this.negotiationEntity.getPlayerTransaction();


        view.setInfoText( this.playerTransaction.getNegotiationInfo()  );

        view.hideLoading();

        // The slots are drawn before the exchange list, so the counter, the conditions and the
        // add/remove text all show the fetched selection.
        renderAllSelectedPlayers();

        renderExchangeDataItems();
    }

    @Override
    public void onTimerUpdate()
    {
        updateTimerText();

        // A countdown of zero or below closes the screen.
        if( playerTransaction.getNegotiationCountdown() <= 0 )
        {
            view.closeFragment();
        }
    }

    @Override
    public void onExchangeDataItemButtonClick( ExchangeDataItem exchangeDataItem )
    {
        // Tipo 0: acción, tipo 1: jugador.
        if( exchangeDataItem.getType() == 0 )
        {
            // The casts assume a type 0 item is an ActionExchangeDataItem and any other type is a
            // PlayerExchangeDataItem.
            processAddRemoveAction( (ActionExchangeDataItem) exchangeDataItem );
        }
        else
        {
            processPlayerExchangeDataItem( (PlayerExchangeDataItem) exchangeDataItem );
        }
    }

    /**
     * Puts the tapped player into the first empty slot; if every slot is full, index becomes -1
     * and the tap does nothing.
     */
    private void processPlayerExchangeDataItem( PlayerExchangeDataItem player )
    {
        int index = 0;
        boolean isEmpty = false;

        for( ; index < selectedPlayers.size(); index++ )
        {
            if( selectedPlayers.get( index ) == null )
            {
                isEmpty = true;

                break;
            }
        }

        if( !isEmpty ) index = -1;

        if( index != -1 )
        {
            // The limit is checked before adding, so a player is accepted while the total is still
            // below the max and may push it past; the base price clamps the excess.
            if( hasReachedPointsLimit() )
            {   // Se errora y se regresa.
                view.showPointsLimitReachedError( Lang.get( "top_players", "players_limit_reached" ) );

                return;
            }

            // Añadimos a la lista selectedPlayers.
            selectedPlayers.set( player, index );

            // Lo eliminamos de la lista de jugadores pertenecientes al usuario.
            negotiationEntity.getExchangeDataItems().remove( player );

            // Below the see-conditions threshold the action stays add-all; at or above it, it
            // becomes remove-all.
            switchActionExchangeDataItem( !hasEnoughPointsToSeeConditions() );

            // Renderizamos la lista.
            renderExchangeDataItems();

            // Slot 12 gives page 1; if the user is viewing page 0, the pager flips to show the new
            // player.
            int page = index / PLAYERS_PER_VIEW;

            renderSingleSelectedPlayer( player, page, index );

            if( currentPage != page ) switchCurrentPage();
        }
    }

    /**
     * True once accumulated points reach the max; 50 of 50 blocks further additions.
     */
    private boolean hasReachedPointsLimit()
    {
        final float pts = selectedPlayers.getAccPoints();

        final float max = playerTransaction.getMaxNegotiationPoints();

        return pts >= max;
    }

    /**
     * index is the overall slot, but the view takes the position inside the page, so slot 14
     * becomes 4.
     */
    private void renderSingleSelectedPlayer( PlayerExchangeDataItem item, int page, int index )
    {
        int gridIndex = index % PLAYERS_PER_VIEW;

        view.renderSelectedExchangeDataItem( item, page, gridIndex, isEditingMode );

        setSelectedPlayersCounterText();
        renderConditions();
    }

    /**
     * Prices show and the exchange button is enabled only once the threshold is met; the points
     * bar is redrawn in both cases.
     */
    private void renderConditions()
    {
        if( hasEnoughPointsToSeeConditions() )
        {
            renderCurrencyInfo();
            enableConditions();
        }
        else
        {
            disableConditions();
        }

        view.renderPointsBar( selectedPlayers.getAccPoints(), playerTransaction );
    }

    private boolean hasEnoughPointsToSeeConditions()
    {
        final float puntosTotales = selectedPlayers.getAccPoints();

        final float requiredPoints = playerTransaction.getPointsToSeeConditions();
        return puntosTotales >= requiredPoints;
    }

    private void renderCurrencyInfo()
    {
        view.setCoinsText( String.format( Locale.getDefault(), "%,d", getCoinsPrice() ) );
        view.setCashText( String.format( Locale.getDefault(), "%,d", getCashPrice() ) );
    }

    private void enableConditions()
    {
        view.enableExchangeButton();
        view.showCurrencyInfo();
        view.hideMainHelpText();
    }

    private void disableConditions()
    {
        view.disableExchangeButton();
        view.hideCurrencyInfo();
        view.showMainHelpText();
    }

    /**
     * With two pages this flips to the other one, going through the arrow handlers so the arrows
     * stay in step.
     */
    private void switchCurrentPage()
    {
        if( this.currentPage != 1 )
        {
            onRightArrowButtonClick();
        }
        else
        {
            onLeftArrowButtonClick();
        }
    }

    private void processAddRemoveAction( ActionExchangeDataItem action )
    {
        if( action.isAddAll() )
        {   // Se añaden los jugadores contenidos en la lista.
            addAllPlayers();
        }
        else
        {   // Se retiran los jugadores contenidos en la Grid.
            removeAllPlayers();
        }

        // Editing mode always ends after a bulk change, and every slot is redrawn with the new
        // flag.
        isEditingMode = false;

        renderAllSelectedPlayers();

        renderExchangeDataItems();
    }

    private void setRemoveAllButtonText()
    {
        view.setAddRemoveText( Lang.get( "top_players", "remove_all"  ) );
    }

    private void setAddAllButtonText()
    {
        view.setAddRemoveText( Lang.get( "top_players", "add_all"  ) );
    }

    /**
     * Returns each filled slot's player to the exchange list and empties the slot, then sorts
     * again because returned players are appended at the end.
     */
    private void removeAllPlayers()
    {
        PlayerExchangeDataItem player;

        for( int i = 0; i < selectedPlayers.size(); i++ )
        {

            player = selectedPlayers.get( i );

            if( player != null )
            {
                negotiationEntity.getExchangeDataItems().add( player );
                selectedPlayers.set( null, i );
            }
        }

        switchActionExchangeDataItem( true );

        Collections.sort( negotiationEntity.getExchangeDataItems(), new ExchangeDataItem.ItemComparator() );
    }

    /**
     * Only the first type 0 item changes: null toggles its add-all flag, and any other value is
     * set as given.
     */
    private void switchActionExchangeDataItem( Boolean setTo  )
    {
        ExchangeDataItem item;
        ActionExchangeDataItem action;

        for( int i = 0; i < negotiationEntity.getExchangeDataItems().size(); i++ )
        {
            item = negotiationEntity.getExchangeDataItems().get( i );

            if( item.getType() == 0 )
            {
                action = (ActionExchangeDataItem) item;

                if( setTo == null )
                {
                    action.setAddAll( ! action.isAddAll() );
                }
                else
                {
                    action.setAddAll( setTo );
                }

                break;
            }
        }
    }

    /**
     * With no entity yet, this closes the screen and returns null; one caller then shows the
     * add-all text and the other ignores the click.
     */
    private ActionExchangeDataItem getActionExchangeDataItem()
    {
        if( negotiationEntity == null ) view.closeFragment();
        else
        {
            for( ExchangeDataItem exchangeDataItem : negotiationEntity.getExchangeDataItems() )
            {
                if( exchangeDataItem.getType() == 0 )
                {
                    return  (ActionExchangeDataItem) exchangeDataItem;
                }
            }
        }

        return null;
    }

    private void addAllPlayers()
    {
        PlayerExchangeDataItem player;

        // Lista que contendrá a todos los Jugadores.
        List<PlayerExchangeDataItem> players = new ArrayList<>();

        // Lista secundaria para ordenar primero jugadores que no están ocupados.
        List<PlayerExchangeDataItem> busyPlayers = new ArrayList<>();

        // Walks backwards, splitting players into free and busy; reversing the free list restores
        // list order, while the busy ones follow in reverse list order.
        for( int i = negotiationEntity.getExchangeDataItems().size() - 1; i >= 0; i-- )
        {
            ExchangeDataItem item = negotiationEntity.getExchangeDataItems().get( i );

            if( 1 == item.getType() )
            {
                player = (PlayerExchangeDataItem) item;

                if( player.isBusy() )
                { // El jugador está ocupado.
                    busyPlayers.add( player );
                }
                else
                { // El jugador NO está ocupado.
                    players.add( player );
                }
            }
        }

        Collections.reverse( players );

        // Se añaden los jugadores ocupados al final de la lista.
        players.addAll( busyPlayers );

        List<PlayerExchangeDataItem> removedPlayers = new ArrayList<>();

        // Stops when no slot is empty, no players are left or the limit is reached; the limit is
        // checked again after each add, so the last player added may take the total past it.
        for( int i = 0; selectedPlayers.hasEmptyGrid() && i < players.size()
                && ! hasReachedPointsLimit(); i++ )
        {   // Añadimos jugadores mientras haya una grid vacía y no hayamos alcanzado el límite.
            player = players.get( i );

            selectedPlayers.set( player );

            removedPlayers.add( player );
        }

        // Eliminar jugadores de la lista de intercambio que han sido añadidos.
        negotiationEntity.getExchangeDataItems().removeAll( removedPlayers );

        // Cambiar acción de "Añadir todos" a "Vaciar todos"
        switchActionExchangeDataItem( false );
    }

    @Override
    public void onLeftArrowButtonClick()
    {
        // If page 0 is already showing, only the arrow is hidden; otherwise the pager moves to
        // page 0 and the arrows swap.
        if( currentPage == 0 )
        {
            view.hideLeftArrow();
        }
        else
        {
            currentPage = 0;

            view.hideLeftArrow();
            view.showRightArrow();

            view.switchToPage( currentPage );
        }
    }

    @Override
    public void onRightArrowButtonClick()
    {
        // Same rule as the left arrow, for page 1.
        if( currentPage == 1 )
        {
            view.hideRightArrow();
        }
        else
        {
            currentPage = 1;

            view.hideRightArrow();
            view.showLeftArrow();

            view.switchToPage( currentPage );
        }
    }

    @Override
    public void onGridButtonClick( PlayerExchangeDataItem exchangeDataItem )
    {
        // An empty slot opens the flap with the user's players; a filled slot toggles editing mode
        // for all slots.
        if( exchangeDataItem == null )
        {
            view.openFlap();
        }
        else
        {
            isEditingMode = ! isEditingMode;

            renderAllSelectedPlayers();
        }
    }

    @Override
    public void onGridDeleteButtonClick( PlayerExchangeDataItem exchangeDataItem, int gridPosition )
    {
        // gridPosition is within the current page, so page 1 position 4 is slot 14, and page works
        // out to the current page.
        int index = ( currentPage * PLAYERS_PER_VIEW ) + gridPosition;

        int page = index / PLAYERS_PER_VIEW;

        selectedPlayers.set( null, index );

        renderSingleSelectedPlayer( null, page, gridPosition );

        // The player goes back to the exchange list, which is then sorted with the item
        // comparator.
        negotiationEntity.getExchangeDataItems().add( exchangeDataItem );

        Collections.sort( negotiationEntity.getExchangeDataItems(), new ExchangeDataItem.ItemComparator() );

        // Same threshold rule for the action as when adding a player.
        switchActionExchangeDataItem( ! hasEnoughPointsToSeeConditions() );

        renderExchangeDataItems();
    }

    private void renderExchangeDataItems()
    {
        view.renderExchangeDataItems( negotiationEntity.getExchangeDataItems() );

        setAddRemoveButtonText();
    }

    private void setAddRemoveButtonText()
    {
        // With the action missing, the add-all text is shown.
        ActionExchangeDataItem action = getActionExchangeDataItem();

        if( action != null && !action.isAddAll() )
        {
            // Retirar jugadores.
            setRemoveAllButtonText();
        }
        else
        {
            // Añadir jugadores.
            setAddAllButtonText();
        }
    }

    @Override
    public void onAddRemoveButtonClick()
    {
        ActionExchangeDataItem action = getActionExchangeDataItem();

        if( action == null ) return;

        processAddRemoveAction( action );
    }

    @Override
    public void onPause()
    {
        saveSelectedPlayerTransactionIfNeeded();
    }

    private void saveSelectedPlayerTransactionIfNeeded()
    {
        // Only an exact zero skips the save; a negative countdown still saves.
        if( playerTransaction.getNegotiationCountdown() == 0 ) return;

        saveSelectedPlayerTransaction.execute
                (
                        playerTransaction.getId(),
                        selectedPlayers,
                        this
                );
    }

    @Override
    public void onSaveSelectedPlayerTransaction()
    {
        // Not use case
    }

    @Override
    public void onInfoButtonClick()
    {
        if( view.isInfoTextVisible() ) view.hideInfoText();
        else view.showInfoText();
    }

    @Override
    public void onExchangeButtonClick()
    {
        // Prices are worked out from the selection at the moment of the click.
        final long cash = getCashPrice();
        final long coins = getCoinsPrice();
        final List<PlayerExchangeDataItem> playerExchangeDataItems = selectedPlayers.getAsList();

        NegotiationData negotiationData = new NegotiationData
                (
                        playerTransaction,
                        playerExchangeDataItems,
                        cash,
                        coins
                );

        view.launchNegotiationConfirmation( negotiationData );
    }

    private long getCashPrice()
    {
        // A quarter of the base price times 100000, truncated to int before widening to long; a
        // base of 60 gives 1,500,000.
        return ( int ) ( getBasePrice() * 0.25f * 100000 );
    }

    private long getCoinsPrice()
    {
        // The base price minus its truncated quarter; a base of 10 gives 10 - 2 = 8, and a base of
        // 60 gives 45.
        final int bp = getBasePrice();

        return bp - ( int ) ( bp * 0.25f );
    }

    /**
     * Initial points minus accumulated points capped at the max, truncated to int; with initial
     * 100, max 60 and accumulated 75 this gives 100 - 60 = 40.
     */
    private int getBasePrice()
    {
        final float maxPrice = playerTransaction.getMaxNegotiationPoints();

        float accPoints = selectedPlayers.getAccPoints();

        if( accPoints > maxPrice ) accPoints = maxPrice;

        return (int) ( playerTransaction.getNegotiationInitialPoints() - accPoints );
    }

    @Override
    public void onPlayerTransactionCloseNegotiation()
    {
        view.closeFragment();
    }

    @Override
    public void onPageSelected( int position )
    {
        // Keeps currentPage and the arrows in step with the page the view reports.
        currentPage = position;

        if( currentPage == 1 )
        {
            view.hideRightArrow();
            view.showLeftArrow();
        }
        else
        {
            view.hideLeftArrow();
            view.showRightArrow();
        }
    }

    @Override
    public void onPlayerTransactionProfileButtonClick()
    {
        view.launchPlayerProfile( playerTransaction );
    }

    @Override
    public void onPlayerTransactionRequirementsError()
    {
        // Shows the info text, which holds the negotiation info set by the fetch callback.
        view.showInfoText();
    }

    /**
     * Called at the end of loadResources.
     */
    protected abstract void loadPlayer();

    protected abstract int getTitleBackgroundColor();

    protected abstract int getBarColor();

    protected abstract String getSectionTitleText();

    protected abstract int getCoinsCashColor();

    protected abstract int getAddRemoveButtonColor();

    protected abstract int getBackgroundResId();

    protected abstract int getPlayerBackgroundResId();

    protected abstract String getShieldUrl( int realTeamId );

    /**
     * Both interactor hooks are called from the constructor, before subclass fields are set.
     */
    protected abstract GetNegotiatingPlayerTransaction obtainGetNegotiationInteractor();

    protected abstract SaveSelectedPlayerTransaction obtainSaveSelectedInteractor();
}
