/*
 * Fetches the home-screen promotions and turns them into model objects for the presenter. execute
 * posts one runnable to the main thread after the delay, and that runnable hands this object to
 * the thread executor so run makes the request in the background. run refreshes shared data and
 * stores the raw promotion array in the shared promo holder. It then builds a Promotion for each
 * entry, fills in rookie SKUs and posts the list back on the main thread.
 */
package com.fennenex.core.home.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Promo;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.model.promotions.factory.PromotionFactory;
import com.fennenex.model.promotions.factory.PromotionFactoryImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeDataImpl extends InteractorImpl implements GetHomeData {
    private GetHomeData.Callback callback;
    private PromotionFactory promotionFactory = new PromotionFactoryImpl();
    /**
     * A single runnable instance is kept so that removeCallbacks can match the one already posted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            threadExecutor.run(GetHomeDataImpl.this);
        }
    };

    @Override
    public void execute(int delay, GetHomeData.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        // Calling execute again within the delay restarts the wait, so only the last call makes a
        // request; calls at 0 ms and 300 ms with a 500 ms delay give one request at about 800 ms.
        cancelPendingRequest();
        mainThread.postDelayed(runnable, delay);
    }

    @Override
    public void cancelPendingRequest() {
        mainThread.removeCallbacks(runnable);
    }

    @Override
    public void run() {
        String jsonString = "{}";
        JSONArray jPromotions;

        // Realizamos la petición.
        Connect connect = Connect.getInstance();
        try {
            jsonString = connect.execute("Desktop/getPromotions", null);
        } catch (final IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Actualizo Data
        try {
            updateData(jsonString);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Parseo la respuesta y notifico al Presenter.
        try {
            JSONObject jData = new JSONObject(jsonString);
            jPromotions = Data.getInstance(jData).getJSONObject("Desktop").getJSONArray("promotions").toJSONArray();
            Promo.getInstance().updatePromo(jPromotions);

            List<Promotion> promotionList = new ArrayList<>();
            for (int i = 0; i < jPromotions.length(); i++) {
                JSONObject jsonPromotion = jPromotions.optJSONObject(i);
                Promotion promotion = new PromotionFactoryImpl().getPromotion(jsonPromotion);
                updateRookiePromotionIfNeeded(promotion);
                promotionList.add(promotion);
            }

            notifyHomeDataUpdated(promotionList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks through the configured paid products for the one whose id matches the rookie
     * promotion's product id and copies that product's store name into it. If nothing matches,
     * setSku is not called; other promotion types and null are skipped.
     */
    private void updateRookiePromotionIfNeeded(final Promotion promotion) {
        if (promotion != null && promotion instanceof RookiePromotion) {
            for (int productoId = 0; productoId < Config.products_pagos.length(); productoId++) {
                JSONObject product = Data.getInstance(Config.products_pagos).getJSONObject(productoId).toJSONObject();
                int productId = Data.getInstance(product).getInt("id").toInt();
                if (((RookiePromotion)promotion).getProductId() == productId) {
                    ((RookiePromotion)promotion).setSku(Data.getInstance(product).getString("product").toString());
                    break;
                }
            }
        }
    }

    private void notifyHomeDataUpdated(final List<Promotion> promotionList) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onHomeDataUpdated(promotionList);
            }
        });
    }
}
