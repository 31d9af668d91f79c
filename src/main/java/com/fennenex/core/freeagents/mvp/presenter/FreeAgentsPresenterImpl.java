/*
 * Drives the free-agent market screen: it loads the player list and news feed through an injected
 * loader, redraws the view from each response, and routes coin-buy, cash-buy and bid clicks
 * through roster, coin and cash checks before calling the matching interactor. Results come back
 * through the callback interfaces this class implements, and each one replaces the cached
 * footballer list and redraws it. initialize must run first, since it casts the base view and
 * reads the market type that later loading, bid counting and tutorial rules depend on. The feed
 * list and a rotating index are shared between the load callback and onFeedUpdate, which shows one
 * entry per call.
 */
package com.fennenex.core.freeagents.mvp.presenter;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.fennenex.busevents.tutorial.OnLimitedFreeAgentPurchased;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayer;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgents;
import com.fennenex.core.freeagents.mvp.model.BuyPlayerResponse;
import com.fennenex.core.freeagents.mvp.model.Feed;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.freeagents.mvp.model.LoadFreeAgentsResponse;
import com.fennenex.core.freeagents.mvp.view.FreeAgentsView;
import com.fennenex.core.shopselector.interactor.GetData;
import com.fennenex.core.shopselector.interactor.GetDataImpl;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorEntity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FreeAgentsPresenterImpl
		extends BasePresenterImpl
		implements FreeAgentsPresenter,
        LoadFreeAgents.LoadFreeAgentsCallback,
        BidForAPlayer.BidForAPlayerCallback,
        BuyPlayer.BuyPlayerCallback,
		GetData.GetDataCallback{
	private FreeAgentsView view;
	private LoadFreeAgents loadFreeAgents;
	private BidForAPlayer bidForAPlayer;
	private BuyPlayer buyPlayer;
	private FreeAgentsType type;
    /**
     * Replaced on each full load; footballers is also replaced after a bid or purchase, and the
     * bid and buy error callbacks redraw whichever list is held at that moment.
     */
    private List<Feed> feeds;
    private List<Footballer> footballers;
    /**
     * Position of the next feed entry to show; reset to 0 on each load and wrapped back to 0 by
     * onFeedUpdate once it passes the end.
     */
    private int feedIndex;
    /**
     * Toggled by any filter value other than 1 to 4 and pushed to the view; setUserBidsInactive
     * clears it without telling the view.
     */
    private boolean userBidsActive;
    /**
     * Built here rather than injected; it is used only when the no-slots dialog is clicked.
     */
    private GetData getShopData;

    @Inject
    FreeAgentsPresenterImpl(LoadFreeAgents loadFreeAgents, BidForAPlayer bidForAPlayer, BuyPlayer buyPlayer) {
        userBidsActive = false;
        this.loadFreeAgents = loadFreeAgents;
        this.bidForAPlayer = bidForAPlayer;
        this.buyPlayer = buyPlayer;
        this.feedIndex = 0;
        this.getShopData = new GetDataImpl();
    }

    @Override
    public void initialize() {
		// The cast has to come first, because every later call in this class goes through the
		// typed view field.
		view = (FreeAgentsView)super.view;
		loadResources();
		// type must be set before configType and loadFreeAgents, which both read it.
		type = view.getFreeAgentsType();
		view.loadAd();
		configType();
		view.showRosterHeaderButton();
		loadFreeAgents();
	}

	private void loadResources() {
        loadPlanetColors();
	}

    private void loadPlanetColors() {
        // The filter colour follows the current user's planet; onPlanetUp reruns this so the
        // colour tracks a planet change.
        Planet planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        view.loadFilterColor(planet.getColor());
    }

	private void configType() {
		if (type == FreeAgentsType.DIRECT_BUY) {
			view.hideBidsButton();
		} else {
			view.showBidsButton();
		}
	}

    @Override
	public void onPause() {
		view.stopCountdowns();
		view.closePlayerView();
	}

    @Override
	public void loadFreeAgents() {
		view.showRefresh();
		view.showLoading();
		// The result returns through onFreeAgentsLoaded, which clears the refresh and loading
		// indicators shown just above, or through the status-error path.
		loadFreeAgents.execute(type, this);
	}

    @Override
	public void onFilterClick(int filter) {
        // Filter state lives in the view; the presenter only flips it and redraws the cached list,
        // so nothing is drawn before the first load has filled footballers. Exceptions are logged
        // rather than passed on.
        try {
            changeFilterStatus(filter);
            if (footballers != null && !footballers.isEmpty()) {
                view.drawPlayers(footballers);
            } else {
                Log.e("onFilterClick", "Filtered footballers list is empty or null");
            }
        } catch (Exception e) {
            Log.e("onFilterClick", "Exception during filter click: ", e);
        }
	}

	private void changeFilterStatus(int filter) {
		switch (filter) {
		case 1:
			view.changeGoalkeeperFilterStatus();
			break;
		case 2:
			view.changeDefenseFilterStatus();
			break;
		case 3:
			view.changeMidfielderFilterStatus();
			break;
		case 4:
			view.changeForwardFilterStatus();
			break;
		// Any value outside 1 to 4, such as 0 or 5, flips the user-bids filter: false becomes true
		// and the view is told true.
		default:
			userBidsActive = !userBidsActive;
			view.changeUserBidsFilterStatusTo(userBidsActive);
		}
	}

    @Override
	public void onFreeAgentsLoaded(LoadFreeAgentsResponse response) {
		// Restarting at 0 means the feed call at the end of this method shows the first entry of
		// the new list.
		feedIndex = 0;
		view.hideRefresh();
		view.hideLoading();
		feeds = response.getFeeds();
		footballers = response.getFootballers();
		view.drawPlayers(footballers);
		// The bid count, pending player view and tutorial check all read the list stored just
		// above, so they must follow that assignment.
		recalculateUserBids();
		openPendingPlayerView();
		loadTutorial();
        onFeedUpdate();
	}

    private void openPendingPlayerView() {
        // A pending id above 0 opens that footballer's view if the new list contains it; the id is
        // cleared whether or not a match was found, so it is used once.
        int footballerId = view.getPendingFootballerId();

        if (footballerId <= 0) {
            return;
        }

        for (Footballer f : footballers)
            if (footballerId == f.getId()) {
                view.showPendingFootballerView(f);
                break;
            }

        view.clearPendingFootballerId();
    }

	private void recalculateUserBids() {
		if (type == FreeAgentsType.AUCTION) {
			// Only auction markets show a bid count.
			view.setUserBidsText(Functions.formatNumber(getCurrentUserBidCount()));
		}
	}

	private int getCurrentUserBidCount() {
		// Counts footballers whose status is HIGHEST_BID or OUTBIDDEN; statuses HIGHEST_BID,
		// OUTBIDDEN and anything else give 2.
		int count = 0;
		for (Footballer f : footballers) {
			switch(f.getBidStatus()) {
			case HIGHEST_BID:
			case OUTBIDDEN:
				count++;
				break;
			default:
				break;
			}
		}
		return count;
	}

	private void loadTutorial() {
		if(tutorialCanBeLoaded())
		{
            // The general undone-sequence check is tried first; the FREE_AGENTS-specific check
            // decides only when that one is false, and then forces the tutorial.
            if(TutorialManager.getInstance().hasUndoneSequence()) {
                view.loadTutorial();
            }
			else if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.FREE_AGENTS)) {
				view.loadTutorialForced();
			}
		}
	}

	/**
	 * The tutorial is skipped for auction markets, for a null or empty list, and while another
	 * tutorial layer is on screen.
	 */
	private boolean tutorialCanBeLoaded() {
		if(FreeAgentsType.AUCTION == type)
			return false;
		if(playersEmpty())
			return false;
		return !TutorialManager.getInstance().hasLayerOnScreen();
	}

	private boolean playersEmpty() {
		return footballers == null || footballers.size() == 0;
	}

    @Override
	public boolean isUserBidsActive() {
		return userBidsActive;
	}

    @Override
	public void setUserBidsInactive() {
		userBidsActive = false;
	}

    @Override
	public void onPlayerBidComplete(LoadFreeAgentsResponse response) {
		view.hideLoading();
		view.closePlayerView();
		// A bid response replaces only the footballers; feeds and feedIndex keep their values.
		footballers = response.getFootballers();
		view.drawPlayers(footballers);
		recalculateUserBids();
	}

    @Override
	public void onPlayerBidError() {
		view.hideLoading();
		// Redraws the unchanged cached list so the view matches the state before the failed bid.
		view.drawPlayers(footballers);
	}

    @Override
    public void onBuyPlayerButtonClick(Footballer footballer) {
        // Roster room is checked first, then coins; the dialog text fills the agregar_a template
        // with the name and the formatted coin price.
        if (canAdquireFootballer(footballer)) {
            if (UserManager.getInstance().getUser().getCoins() >= footballer.getCoins()) {

                view.showBuyConfirmationDialog(
                        footballer,
                        footballer.getNickname(),
                        Functions.replaceText(
                                Lang.get("subasta", "agregar_a"),
                                footballer.getName(),
                                Functions.formatNumber(footballer.getCoins()
                                )
                        ),
                        Lang.get("comun", "btn_aceptar")
                );


            } else {
                view.showNotEnoughCoinsDialog();
            }
        } else {
            // $$$ in the template is replaced with the user's roster limit, so a limit of 25 puts
            // 25 into the message.
            String title = Lang.get("alertas", "plantilla_completa");
            String message = Lang.get("alertas", "maximo_jugadores_permitidos_limit")
                    .replace("$$$", UserManager.getInstance().getUser().getMaxRosterFootballers() + "");
            String buttonTitle = Lang.get("comun", "btn_aceptar");
            view.showNoFreeGapsInRosterDialogError(title, message, buttonTitle);
        }
    }

    /**
     * A full roster still allows the action when the footballer is already in the user's roster,
     * looked up by id.
     */
    private boolean canAdquireFootballer(Footballer f) {
        if (UserManager.getInstance().hasFreeGapsInRoster())
            return true;
        return UserManager.getInstance().getUser().getRoster().getFootballerById(f.getId()) != null;
    }

    @Override
    public void onBuyWithCashPlayerButtonClick(Footballer footballer) {
        if (canAdquireFootballer(footballer)) {
            // The cash path compares cash against getPrize rather than getCoins, and its
            // confirmation dialog takes no title or button text.
            if (UserManager.getInstance().getUser().getCash() >= footballer.getPrize()) {
                view.showBuyWithCashConfirmationDialog(
                        footballer,
                        Functions.replaceText(
                                Lang.get("subasta", "agregar_a"),
                                footballer.getName(),
                                Functions.formatNumber(footballer.getPrize()
                                )
                        )
                );
            } else {
                view.showNotEnoughCashDialog();
            }
        } else {
            String title = Lang.get("alertas", "plantilla_completa");
            String message = Lang.get("alertas", "maximo_jugadores_permitidos_limit")
                    .replace("$$$", UserManager.getInstance().getUser().getMaxRosterFootballers() + "");
            String buttonTitle = Lang.get("comun", "btn_aceptar");
            view.showNoFreeGapsInRosterDialogError(title, message, buttonTitle);
        }
    }

    @Override
    public void buyPlayer(int footballerId) {
        view.hideBuyConfirmationDialog();
        view.showLoading();
        // The result returns through onPlayerBought or onPlayerBuyError.
        buyPlayer.execute(this, footballerId);
    }

    @Override
    public void onPlayerBought(BuyPlayerResponse response) {
        view.hideLoading();
        view.closePlayerView();
        view.sendBoughtPlayerAttributionEvent();
        view.syncPlayerSignedAchievements();
        footballers = response.getFootballers();
        view.drawPlayers(footballers);
        final Footballer boughtFootballer = response.getFootballer();

        // The bought player is looked up again in the user's roster by id, and the fusion info on
        // that roster entry decides the branch below.
        final Footballer rosterFootballer = UserManager.getInstance().getUser().getRoster().getFootballerById(boughtFootballer.getId());

        // With fusion info the planet-up flow runs instead of the bought dialog, and no
        // OnLimitedFreeAgentPurchased event is posted.
        if (rosterFootballer.getFusionInfo() != null) {
            view.launchFootballerPlanetUp(rosterFootballer);
        } else {
            if(canDisplayBoughtPlayerDialog()) {
                view.displayBoughtPlayerDialog(response.getFootballer(), response.getMessage());
            }
            // Posted even when a tutorial layer suppresses the dialog.
            EventBus.getDefault().post(new OnLimitedFreeAgentPurchased());
        }

    }

    private boolean canDisplayBoughtPlayerDialog() {
        return !TutorialManager.getInstance().hasLayerOnScreen();
    }

    @Override
	public void onPlayerBuyError() {
		view.hideLoading();
		view.closePlayerView();
		view.drawPlayers(footballers);
	}

    @Override
	public void onFeedUpdate() {
		Feed feed;
		// Only the list check and index read are locked; formatting and the view update happen
		// outside the lock. The index wraps, so with 3 feeds successive calls show entries 0, 1,
		// 2, then 0 again.
		synchronized (this) {
			if(feeds == null || feeds.size() == 0)
				return;
            if(feedIndex >= feeds.size()) {
                feedIndex = 0;
			}
			feed = feeds.get(feedIndex);
		}
		if(feed == null)
			return;

		String text;
		// Type 1 fills noticia_fichaje with the rival, the coloured player name and the timer; any
		// other type uses noticia_fichaje_cash and adds the formatted amount.
		if( 1 == feed.getType() ) {
			text = Functions.replaceText(
					Lang.get("subasta", "noticia_fichaje"),
					feed.getRival().getName(),
					String.format("<font color='#92c7e1'>%s</font>", feed.getPlayerName()).toUpperCase(),
					Functions.getFormattedTextFromSecsDHM(feed.getTimer())
			);
		} else {
			text = Functions.replaceText(
					Lang.get("subasta", "noticia_fichaje_cash"),
					feed.getRival().getName(),
					String.format("<font color='#eeb852'>%s</font>", feed.getPlayerName()).toUpperCase(),
					Functions.getFormattedTextFromSecsDHM(feed.getTimer()),
					Functions.formatNumber(feed.getAmount())
			);
		}

		// The whole string is upper-cased again before HTML parsing, so the translated text and
		// markup all end up upper case.
		Spanned spannedText = Html.fromHtml(text.toUpperCase());
        view.setFeedText(spannedText);
		// The index advances only after an entry has been shown.
		feedIndex++;
	}

    @Override
    public void onPlanetUp() {
        loadPlanetColors();
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        if (response == null)
            return;

        // Status 99 is handled here: loading is hidden and the view gets the status, an empty
        // string and the server message. Any other status goes to the base presenter, and a null
        // response is ignored.
        if (response.getStatus() == 99) {
            view.hideLoading();
            view.processServerError(
                    response.getStatus(),
                    "",
                    response.getMessage()
            );
        } else {
            super.onStatusServerError(response);
        }
    }

    @Override
    public void onFootballerProfileBidButtonClick(Footballer footballer) {
        if (canAdquireFootballer(footballer)) {
            // Bidding needs roster room, coins of at least Config.config_coste_puja_subastas and
            // cash of at least the footballer's next prize, checked in that order; the bid is then
            // sent at that next prize with false as the last argument.
            if (UserManager.getInstance().getUser().getCoins() >= Config.config_coste_puja_subastas) {
                if (UserManager.getInstance().getUser().getCash() >= footballer.getNextPrize()) {
                    view.showLoading();
                    bidForAPlayer.execute(
                            this,
                            footballer.getId(),
                            footballer.getNextPrize(),
                            false
                    );
                } else {
                    view.showNotEnoughCashDialog();
                }
            } else {
                view.showNotEnoughCoinsDialog();
            }
        } else {
            String title = Lang.get("alertas", "plantilla_completa");
            String message = Lang.get("alertas", "maximo_jugadores_permitidos_limit")
                    .replace("$$$", UserManager.getInstance().getUser().getMaxRosterFootballers() + "");
            String buttonTitle = Lang.get("comun", "btn_aceptar");
            view.showNoFreeGapsInRosterDialogError(title, message, buttonTitle);
        }
    }



    @Override
    public void onNoSlotsDialogClick() {
        view.showLoading();
        // The shop data returns through onGetData, which hides the loading indicator shown here.
        getShopData.execute(this);
    }

    @Override
    public void onGetData(ShopSelectorEntity entity) {
        // Takes the items of the first menu entry whose section link is PLAYER_SLOTS; if none
        // matches, the shop opens with an empty list.
        List<ShopItem> shopItems = new ArrayList<>();
        for(ShopMenuItem shopMenuItem : entity.getShopMenuItems()) {
            if (shopMenuItem.getSection().getFtbLink() == FTBLink.PLAYER_SLOTS) {
                shopItems = shopMenuItem.getShopItems();
                break;
            }
        }
        view.hideLoading();
        view.goToSlotsShop(shopItems);
    }
}
