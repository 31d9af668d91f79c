/*
 * Collects a promotion reward from the server on a worker thread and distributes the result.
 * execute stores the callback and the promotion type id, then hands this object to threadExecutor,
 * which calls run. run posts the type id as tipo_promo to "Desktop/collectPromotion", passes the
 * raw reply to updateData, and reports server status. Only when the reply is not an error does it
 * refresh the Promo singleton and broadcast the new promotions. It then delivers the first prize
 * to the callback on the main thread and checks for a special-planet level-up.
 */
package com.fennenex.view.rewardcollector.interactor;

import com.fennenex.busevents.home.OnNewPromotion;
import com.fennenex.connect.Connect;
import com.fennenex.data.Data;
import com.fennenex.data.Promo;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.factory.PromotionFactoryImpl;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectRewardImpl extends InteractorImpl implements CollectReward
{
	/**
	 * Promotion type id set by execute before the task runs; sent as tipo_promo.
	 */
	private int type;
	/**
	 * Same object as the inherited callback, kept with this narrower type so the success and
	 * level-up calls can be made on it.
	 */
	private CollectReward.Callback callback;

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<>();
		params.put("tipo_promo", String.valueOf(type));

		String result;
		try {
			result = Connect.getInstance().execute("Desktop/collectPromotion", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// updateData sees the raw reply before it is parsed here; a JSONException from it is
			// reported like a connection error and stops the task.
			updateData(result);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			JSONObject json = new JSONObject(result);

			// Status errors are reported for every parsed reply; the success path below runs only
			// when ErrorManager.isError is false.
			notifyStatusServerError(json);

			if (!ErrorManager.isError(json)) {
				JSONArray array = Data.getInstance(json).getJSONObject("Desktop").getJSONArray("promo").toJSONArray();
				// The Promo singleton is refreshed with the same array before it is turned into
				// Promotion objects for the event.
				Promo.getInstance().updatePromo(array);

				List<Promotion> promotions = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject promoJson = array.optJSONObject(i);
					Promotion promo = new PromotionFactoryImpl().getPromotion(promoJson);
					promotions.add(promo);
				}

				// Only the first element of the prize array is delivered as the reward.
				JSONObject reward = Data.getInstance(json).getJSONObject("Desktop").getJSONArray("prize").getJSONObject(0).toJSONObject();
				notifyOnCollectRewardSuccess(reward, promotions);

				// Runs after the success notification, so any level-up call is posted to the main
				// thread after the reward callback.
				checkSpecialPlanetLevelUp(Data.getInstance(json).getJSONObject("usuario").getJSONObject("special_planet").toJSONObject());
			}
		} catch (JSONException e) {
			// Any parsing failure in the success path is printed and reported as a connection
			// error.
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}

	private void notifyOnCollectRewardSuccess(final JSONObject prize, List<Promotion> promotions){
		// The promotions event is posted from the worker thread before the callback is queued on
		// the main thread.
		EventBus.getDefault().post(new OnNewPromotion(promotions));

		mainThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onCollectRewardSuccess(prize);
			}
		});
	}

	private void checkSpecialPlanetLevelUp(JSONObject usuario_special_planet) {
		// A null or empty special-planet object leaves SpecialPlanetManager untouched.
		if (usuario_special_planet != null && usuario_special_planet.length() != 0) {
			SpecialPlanetManager.getInstance().updateSpecialPlanet(usuario_special_planet);

			// The manager is updated first, so this reads the level-up flag from the new data;
			// only the value 1 launches the level-up screen.
			if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetLevelUp() == 1){
				mainThread.post(() -> callback.launchWorldCupPlanetLevelUp());
			}
		}
	}

	@Override
	public void execute(CollectReward.Callback callback, int promotionTypeId)
	{
		// Both fields get the same callback before threadExecutor.run, so run and the base class
		// notifications find it set.
		super.callback = callback;
		this.callback = callback;
		this.type = promotionTypeId;

		threadExecutor.run(this);
	}
}
