/*
 * Presents a single promotion's reward and lets the user collect it. initialize casts the base
 * view and sets the button text; setPromotion then fills in the title, description and image. The
 * first accept click shows loading and starts CollectRewardImpl with the promotion's type id. On
 * success the reward is stored on the promotion, the button becomes an accept button, and the
 * matching reward layer is shown. A later click closes the layer. For player rewards, a roster
 * footballer found during loading is launched when the view is destroyed.
 */
package com.fennenex.view.rewardcollector.presenter;

import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.promotions.NormalPromotion;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;
import com.fennenex.view.rewardcollector.interactor.CollectReward;
import com.fennenex.view.rewardcollector.interactor.CollectRewardImpl;

import org.json.JSONObject;

public class RewardCollectorImpl extends BasePresenterImpl implements RewardCollectorPresenter, CollectReward.Callback
{
	/**
	 * The base view cast to this screen's interface in initialize.
	 */
	private RewardCollectorView view;
	/**
	 * Set by setPromotion; it must be set before the first accept click, since collecting reads
	 * its type id and success writes the reward into it.
	 */
	private NormalPromotion promotion;
	/**
	 * Stays false until a collect succeeds; it decides whether accept collects or closes.
	 */
	private boolean isRewardCollected;
	/**
	 * Set only for player rewards whose roster entry has fusion info; it is launched in
	 * onDestroyView.
	 */
	private Footballer footballer;

	@Override
	public void initialize()
	{
		// Assumes the view given to the base presenter implements RewardCollectorView.
		view = (RewardCollectorView) super.view;
		isRewardCollected = false;

		loadTexts();
	}

	private void loadTexts()
	{
		view.setCollectText(Lang.get("comun", "recoger"));
	}

	@Override
	public void onAcceptClick()
	{
		if (isRewardCollected)
			view.closeLayer();
		else
			collectReward();
	}

	@Override
	public void setPromotion(NormalPromotion promotion)
	{
		this.promotion = promotion;

		view.setTitleColor(view.getPersonalizedColor());
		view.setTitle(promotion.getTitle());
		view.setDescription(promotion.getDescription());
		view.setImage(promotion.getImageOverlayUri());
	}

	private void collectReward()
	{
		view.showLoading();
		// A new interactor is created for each collect, with this presenter as its callback.
		new CollectRewardImpl().execute(this, promotion.getPromotionType().getId());
	}

	@Override
	public void onCollectRewardSuccess(final JSONObject reward)
	{
		view.hideLoading();

		// The reward is stored before loadReward, which reads it back from the promotion.
		promotion.setReward(reward);

		isRewardCollected = true;
		// After the label changes, the next accept click closes the layer instead of collecting
		// again.
		view.setCollectText(Lang.get("comun", "btn_aceptar"));

		loadReward();
	}

	private void loadReward()
	{
		// The reward's tipo field picks the layer; a type that matches none of the branches shows
		// no reward layer.
		GiftType giftType = GiftType.getGiftType(Data.getInstance(promotion.getReward()).getInt("tipo").toInt());

		if (GiftType.COINS == giftType)
			loadCoinsReward();
		else if (GiftType.PLAYER == giftType || GiftType.RANDOM_PLAYER == giftType) {

			Roster user_roster = UserManager.getInstance().getUser().getRoster();
			JSONObject jsonFutbolista = Data.getInstance(promotion.getReward()).getJSONObject("datos").toJSONObject();
			Footballer futbolista = null;
			Footballer _futbolista;

			// Parsing datos with the user's Gson is only used to get the footballer id; the stored
			// footballer comes from the user's roster.
			_futbolista = UserManager.getInstance().getGson().fromJson(jsonFutbolista.toString(), Footballer.class);

			// The roster entry is kept only if it has fusion info, so other player rewards launch
			// nothing on destroy.
			if (_futbolista != null && user_roster.getFootballerById(_futbolista.getId()).getFusionInfo() != null)
				futbolista = user_roster.getFootballerById(_futbolista.getId());

			if (futbolista != null)
				footballer = futbolista;
		} else if (GiftType.RENEWAL_DAYS == giftType)
			loadRenewalDaysReward();
	}

	private void loadRenewalDaysReward()
	{
		view.loadRenewalDaysLayer();

		// Adds a plus sign in front of the formatted cantidad, so a cantidad of 7 gives "+"
		// followed by its formatted form.
		String days = String.format("+%s", Functions.formatNumber(Data.getInstance(promotion.getReward()).getInt("cantidad").toInt()));

		view.setRenewalDaysAmount(days);
	}

	private void loadCoinsReward()
	{
		view.loadCoinsLayer();

		int franquiciaId = UserManager.getInstance().getUser().getFranchiseId();

		// Franchise ids of 10000 and above all use the 10000 shield: 42 stays 42, while 12345
		// becomes 10000.
		if (franquiciaId < 10000)
			franquiciaId = UserManager.getInstance().getUser().getFranchiseId();
		else
			franquiciaId = 10000;

		// The shield image key includes the franchise id and is turned into a URL by Config.cdn.
		String url = Config.cdn.getUrl("personalizada.shields_inicio_" + franquiciaId + ".png");

		// Carga la imagen del escudo
		view.setCoinsRewardImage(url);
		view.setCoinsRewardAmount(Functions.formatNumber(Data.getInstance(promotion.getReward()).getInt("cantidad").toInt()));
		view.setCoinsRewardCoinsText(Lang.get("comun", "escudos"));
	}

	@Override
	public void onDestroyView()
	{
		// The footballer screen is launched only after base teardown, so it follows the closing of
		// this layer.
		super.onDestroyView();

		if (footballer != null)
			view.launchFootballerPlanetUp(footballer);
	}
}
