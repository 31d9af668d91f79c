/*
 * Dispatches a link kind to the action that carries it out. The constructor builds one action
 * instance per supported link, and getFTBAction hands back that stored instance, so repeated
 * lookups of the same link in one handler return the same object. Links without an entry fall back
 * to a default action.
 */
package com.fennenex.model.ftblink;

import com.fennenex.model.ftblink.actions.AuctionsActionImpl;
import com.fennenex.model.ftblink.actions.BuyMarketActionImpl;
import com.fennenex.model.ftblink.actions.CashActionImpl;
import com.fennenex.model.ftblink.actions.ClubShopActionImpl;
import com.fennenex.model.ftblink.actions.CoinsActionImpl;
import com.fennenex.model.ftblink.actions.DailyContestActionImpl;
import com.fennenex.model.ftblink.actions.DefaultActionImpl;
import com.fennenex.model.ftblink.actions.DirectBuyActionImpl;
import com.fennenex.model.ftblink.actions.EmployeesActionImpl;
import com.fennenex.model.ftblink.actions.EquipmentActionImpl;
import com.fennenex.model.ftblink.actions.FansActionImpl;
import com.fennenex.model.ftblink.actions.FantasyPointsActionImpl;
import com.fennenex.model.ftblink.actions.FreeCoinsActionImpl;
import com.fennenex.model.ftblink.actions.ImproveActionImpl;
import com.fennenex.model.ftblink.actions.JobActionImpl;
import com.fennenex.model.ftblink.actions.LeagueActionImpl;
import com.fennenex.model.ftblink.actions.LineUpActionImpl;
import com.fennenex.model.ftblink.actions.LinkActionImpl;
import com.fennenex.model.ftblink.actions.MatchActionImpl;
import com.fennenex.model.ftblink.actions.MyAccountActionImpl;
import com.fennenex.model.ftblink.actions.SellMarketActionImpl;
import com.fennenex.model.ftblink.actions.ShopActionImpl;
import com.fennenex.model.ftblink.actions.SprintsActionImpl;
import com.fennenex.model.ftblink.actions.TournamentActionImpl;

import java.util.HashMap;
import java.util.Map;

public class FTBLinkHandler {

	/**
	 * Holds 23 of the 32 link kinds; NONE, CLOSE, TRAINING, FACILITY, FRIENDS, ENERGY,
	 * PLAYER_SLOTS, LIMITED_PLAYER and VOTE_LIMITED have no entry and resolve to the default
	 * action.
	 */
	private Map<FTBLink, FTBAction> behaviourMap;

	public FTBLinkHandler() {
		behaviourMap = new HashMap<FTBLink, FTBAction>();
		behaviourMap.put(FTBLink.LINK, new LinkActionImpl());
		behaviourMap.put(FTBLink.EQUIPMENT, new EquipmentActionImpl());
		behaviourMap.put(FTBLink.SHOP, new ShopActionImpl());
		behaviourMap.put(FTBLink.AUCTIONS, new AuctionsActionImpl());
		behaviourMap.put(FTBLink.MATCH, new MatchActionImpl());
		behaviourMap.put(FTBLink.COINS, new CoinsActionImpl());
		behaviourMap.put(FTBLink.CASH, new CashActionImpl());
		behaviourMap.put(FTBLink.FANTASY_POINTS, new FantasyPointsActionImpl());
		behaviourMap.put(FTBLink.LEAGUE, new LeagueActionImpl());
		behaviourMap.put(FTBLink.IMPROVE, new ImproveActionImpl());
		behaviourMap.put(FTBLink.EMPLOYEES, new EmployeesActionImpl());
		behaviourMap.put(FTBLink.TOURNAMENT, new TournamentActionImpl());
		behaviourMap.put(FTBLink.FANS, new FansActionImpl());
		behaviourMap.put(FTBLink.LINE_UP, new LineUpActionImpl());
		behaviourMap.put(FTBLink.MY_ACCOUNT, new MyAccountActionImpl());
		behaviourMap.put(FTBLink.CLUB_SHOP, new ClubShopActionImpl());
		behaviourMap.put(FTBLink.SPRINTS, new SprintsActionImpl());
		// WORK is served by the job action, so the constant name and the action class name differ
		// here.
		behaviourMap.put(FTBLink.WORK, new JobActionImpl());
		behaviourMap.put(FTBLink.DIRECT_BUY, new DirectBuyActionImpl());
		behaviourMap.put(FTBLink.FREE_COINS, new FreeCoinsActionImpl());
		behaviourMap.put(FTBLink.BUY_MARKET, new BuyMarketActionImpl());
		behaviourMap.put(FTBLink.SELL_MARKET, new SellMarketActionImpl());
		behaviourMap.put(FTBLink.DAILY_CONTEST, new DailyContestActionImpl());
	}

	/**
	 * Never returns null: a missing key, including a null link since a HashMap lookup accepts
	 * null, produces a new DefaultActionImpl on every call rather than a cached one. A new link
	 * kind needs a matching put in the constructor, or it silently falls to the default.
	 */
	public FTBAction getFTBAction(FTBLink link) {
		if (!behaviourMap.containsKey(link))
			return new DefaultActionImpl();

		return behaviourMap.get(link);
	}
}
