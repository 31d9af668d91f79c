/*
 * Wraps an IabHelper to buy and consume in-app products, and reports outcomes to a Handler as
 * Messages with an int under "response". A purchase starts in launchPurchaseFlow and then reaches
 * mPurchaseFinishedListener, which stores it locally and checks its payload. dbTmpYconsumirItem
 * then posts it to the server, consumeAsync consumes it, and dbFinal posts the final record and
 * fires analytics. Inventory refreshes cache the last Inventory and purchase list, and resume one
 * pending purchase. launchPurchaseFlow, refreshInventory, getPrecioSku and consumeAsync reschedule
 * themselves with a doubled delay while the helper is busy, and each server step retries every
 * 3000 ms while the purchase's intentos stays below 3.
 */
package com.fennenex.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.controllers.eventtrackers.WizzoControllerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.user.Usuario;
import com.fennenex.db.Database;
import com.fennenex.iab.IabHelper.OnConsumeFinishedListener;
import com.fennenex.iab.IabHelper.OnIabPurchaseFinishedListener;
import com.fennenex.iab.IabHelper.OnIabSetupFinishedListener;
import com.fennenex.iab.IabHelper.QueryInventoryFinishedListener;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.tools.FileUtils;
import com.fennenex.tools.Functions;
import com.gameanalytics.android.GameAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabManager {
	private static final String TAG = "IAB_FM";

    /**
     * Sent under "response" once a purchase passes payload verification and the server steps
     * begin; CONSUME_OK follows when dbFinal succeeds.
     */
    public static final int FLAG_LOADING = 1;

	/**
	 * Result codes sent under "response"; 0 marks a fully recorded purchase and each negative
	 * value names the failing stage: setup, consume, purchase, payload check or an already owned
	 * skin.
	 */
	public final static int CONSUME_OK = 0;
	public final static int ERROR_RESULT_NOT_SUCCESS = -1;
	public static final int ERROR_CONSUMING = -2;
	public static final int ERROR_PURCHASE = -3;
	public static final int ERROR_PAYLOAD_VERIFICATION_FAILED = -4;
	public static final int ERROR_ITEM_ALREADY_OWNED = -5;

	/**
	 * Setup success code; its value differs from every other response code here.
	 */
	public static final int OK_SETUP_SUCCESSFULL = 1001;

	private Context mContext;
	private IabHelper mHelper;
	/**
	 * Receives the result messages from setup and the purchase listeners; comprarSkin replaces it
	 * with its own handler, so later messages go there too.
	 */
	private Handler mHandler;

    /**
     * Inventory from the last successful refresh; getPrecioSku reads prices from it and dbFinal
     * reads SKU details, so it is null until mGotInventoryListener has succeeded once.
     */
    private Inventory last_inv;

	private boolean isEscudos = true;
	private List<Purchase> listInv = new ArrayList<Purchase>();

	/**
	 * A null handler is replaced by one bound to the calling thread's looper, so results are then
	 * delivered on that thread.
	 */
	public IabManager(Context cxt, Handler handler, String base64PublicKey) {
		mContext = cxt;
		mHandler = (handler == null) ? new Handler() : handler;
		mHelper = new IabHelper(cxt, base64PublicKey);
		isEscudos = true;
	}

	public void setDebugLogging(boolean flag) {
		mHelper.enableDebugLogging(flag, TAG);
	}

	public void setIsEscudos(boolean flag) {
		isEscudos = flag;
	}

	public IabHelper getHelper() {
		return mHelper;
	}

	/**
	 * refreshInventory keeps rescheduling itself until mHelper.mSetupDone is true; the outcome
	 * reaches mHandler as OK_SETUP_SUCCESSFULL or ERROR_RESULT_NOT_SUCCESS.
	 */
	public void startSetup() {
		mHelper.startSetup(new OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (mHelper == null)
					return;

				Message msg = new Message();
				msg.getData().putInt("response",
						(result.isSuccess() ? OK_SETUP_SUCCESSFULL : ERROR_RESULT_NOT_SUCCESS));
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Sends the SKU's details JSON to h under "json", from the cached inventory when it has them,
	 * otherwise through a fresh query with a 500 ms first wait; an SKU with no details sends h
	 * nothing.
	 */
	public void getPrecioSku(Handler h, String sku) {
		if ((last_inv == null) || (last_inv.getSkuDetails(sku) == null)) {
			this.getPrecioSku(h, sku, 500);
		} else {
			SkuDetails sd = last_inv.getSkuDetails(sku);

			if (sd != null) {

				Message msg = new Message();
				Bundle data = new Bundle();


				data.putString("json", sd.mJson);

				msg.setData(data);
				h.sendMessage(msg);
			}
		}
	}

	/**
	 * when is the wait before a retry while the helper is busy and doubles each time, so from 500
	 * the waits are 500, 1000, 2000 ms and so on. This query does not update last_inv, so each
	 * call for an uncached SKU queries again.
	 */
	public void getPrecioSku(final Handler h, final String sku, final long when) {
		if (mHelper.mAsyncInProgress) {
			(new Handler()).postDelayed(new Runnable() {public void run() { getPrecioSku(h, sku, when*2); }}, when);
		} else {
			List<String> listOfSkus = new ArrayList<String>();
			listOfSkus.add(sku);

			mHelper.queryInventoryAsync(true, listOfSkus, new QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result,
						Inventory inv) {
					if (result.isFailure()) {
						mHelper.flagEndAsync();
					} else {
						SkuDetails sd = inv.getSkuDetails(sku);

						if (sd != null) {

							Message msg = new Message();
							Bundle data = new Bundle();

							data.putString("json", sd.mJson);

							msg.setData(data);
							h.sendMessage(msg);
						}
					}
				}
			});
	   }
	}

	/**
	 * Handles every inventory refresh; the result is cached for getPrecioSku, dbFinal and
	 * getLastInventario, and a failed query leaves both caches as they were.
	 */
	private QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isFailure()) {
				mHelper.flagEndAsync();
			} else {
                last_inv = inv;
				listInv = inv.getAllPurchases();

                // Solo se procesa la primera compra verificada que no sea una skin
				for (Purchase purchase : listInv) {
					if ((purchase != null) && verifyDeveloperPayload(purchase)) {
                        if (!purchase.mSku.contains("skin")) {
                            dbTmpYconsumirItem(purchase);
                            break;
                        }
					}
				}
			}
		}
	};

	public void refreshInventory(final List<String> listOfSkus) {
        refreshInventory(listOfSkus, 500);
	}

    public void refreshInventory(final List<String> listOfSkus, final long when) {
        // Queries only once setup is done and no other async operation runs; otherwise it retries
        // after when ms with the delay doubled.
        if (mHelper.mSetupDone && !mHelper.mAsyncInProgress) {
            mHelper.queryInventoryAsync(true, listOfSkus, mGotInventoryListener);
        } else {
            (new Handler()).postDelayed(new Runnable() {public void run() { refreshInventory(listOfSkus, when*2); }}, when);
        }
    }

    /**
     * Starts with a delay of 0, and since 0 doubled stays 0, each retry is posted without delay
     * until the helper is ready.
     */
    public void refreshInventory() {
        refreshInventory(0);
    }

	/**
	 * Builds the SKU list from the "product" field of each entry in Config.products_pagos; an
	 * empty array still leads to a query with an empty list.
	 */
	public void refreshInventory(final long when) {
        List<String> listOfSkus = new ArrayList<String>();

        JSONArray datos = Config.products_pagos;
        for (int currentProduct = 0; currentProduct < datos.length(); currentProduct++) {
            listOfSkus.add(Data.getInstance(datos).getJSONObject(currentProduct).getString("product").toString());
        }

        // Same readiness check as the two-argument overload; retries go to that overload with the
        // list already built.
        if (mHelper.mSetupDone && !mHelper.mAsyncInProgress) {
            mHelper.queryInventoryAsync(true, listOfSkus, mGotInventoryListener);
        } else {
            (new Handler()).postDelayed(new Runnable() {public void run() { refreshInventory(listOfSkus, when*2); }}, when);
        }
	}

	/**
	 * Collects the original JSON of each purchase from the last refresh whose payload verifies;
	 * entries whose JSON does not parse are left out without error.
	 */
	public JSONArray getLastInventario() {
		JSONArray j = new JSONArray();

		for(Purchase purchase:listInv) {
        	// Ojo: Van tanto los comprados derivados de skins como los de coins/cash
        	if ((purchase != null) && verifyDeveloperPayload(purchase)) {
	            try {
	                JSONObject jItem = new JSONObject(purchase.mOriginalJson);

	                j.put(jItem);
	            } catch (JSONException e) {}
        	}
        }

        return j;
	}

    private class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {
        public JSONObject receivedData;

        public ConnectToServerAsyncTask() { super(); }

        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected void onCancelled() { super.onCancelled(); }

        /**
         * Modes 1 and 2 store the response in receivedData, which the success runnables of
         * dbTmpYconsumirItem and dbFinal read; any non-null response also refreshes Usuario from
         * its "usuario" object before the superclass step.
         */
        @Override
        protected void onPostExecute(Response_Holder rh) {
            if(holder.getMode() != 0) {
                if(holder.getMode() == 1) {
                    receivedData = rh.getResponse();
                }
                else if(holder.getMode() == 2){
                    receivedData = rh.getResponse();
                }
            }

            if(rh.getResponse() != null) {
                Usuario.getInstance().updateUsuario(Data.getInstance(rh.getResponse()).getJSONObject("usuario").toJSONObject());
            }

            super.onPostExecute(rh);
        }
    }

    /**
     * Sends the final record to InAPPPurchases/insertPago with referencia, country, currency and
     * price added; on success it updates the user, marks the order as sent and fires analytics.
     * Each call raises intentos, and an error or nonzero status retries after 3000 ms while it is
     * below 3, so after onConsumeFinished resets it to 0 there are three attempts in all.
     */
    private void dbFinal(final Purchase purchase) {
        String detailsJsonString;

        // Any failure here, such as last_inv being null or lacking the SKU, is logged to
        // Crashlytics and leaves an empty string, so the record gets price 0 and no currency
        // entry, since put with null removes the key.
        try {
            detailsJsonString = last_inv.getSkuDetails(purchase.getSku()).mJson;
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, IabManager.class.getSimpleName(), "Payment -> last_inv:" + ((last_inv == null) ? "null" : last_inv.toString()) + " purchase:" + ((purchase == null) ? "null" : purchase.toString()));
            Crashlytics.logException(e);
            detailsJsonString = "";
        }

        double priceRound = 0;
        String countryCurrencyCode = null;
        String originalJsonWithRef = "";

        try {
            if ((detailsJsonString != null) && !detailsJsonString.equals("")){
                JSONObject detailsJson = new JSONObject(detailsJsonString);

                String priceAmountMicros = Data.getInstance(detailsJson).getString("price_amount_micros").toString();
                countryCurrencyCode = Data.getInstance(detailsJson).getString("price_currency_code").toString();

                // price_amount_micros is the price times one million, divided in float: 990000
                // gives about 0.99, then passed to Functions.round with 2 places.
                double price = (Long.parseLong(priceAmountMicros) / 1000000F);
                priceRound = Functions.round(price, 2);
            }

            JSONObject originalJson = new JSONObject(purchase.mOriginalJson);
            originalJson.put("referencia", purchase.referencia);
            originalJson.put("pais", Usuario.getInstance().getPaisAbreviatura());
            originalJson.put("currency", countryCurrencyCode);
            originalJson.put("price", priceRound);

            originalJsonWithRef = originalJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            originalJsonWithRef = purchase.mOriginalJson;
        }

        // The payload is the record, Config.ticket and the store signature joined with "#" and
        // passed to encriptar_chorizo; each retry rebuilds it from the current last_inv.
        String data = Functions.encriptar_chorizo(originalJsonWithRef + "#" + Config.ticket + "#" + purchase.mSignature, Config.config_private_key_chorizo);
        purchase.setIntentos(purchase.intentos+1);

        final ConnectToServerAsyncTask finalAT = new ConnectToServerAsyncTask();

        // The retry check runs inside the delayed runnable, so it sees intentos as already raised
        // by this call.
        Runnable rError = new Runnable() {
            public void run() {
                (new Handler()).postDelayed(new Runnable() {public void run() {if (purchase.intentos < 3) dbFinal(purchase); }}, 3000);
            }
        };

        Runnable rFinal = new Runnable() {
            @Override
            public void run() {
                if (Data.getInstance(finalAT.receivedData).getInt("status").toInt() != 0) {
                    (new Handler()).postDelayed(new Runnable() {public void run() {if (purchase.intentos < 3) dbFinal(purchase); }}, 3000);
                } else {
                    if (finalAT.receivedData.has(("usuario"))) {
                        Usuario.getInstance().updateUsuario(Data.getInstance(finalAT.receivedData).getJSONObject("usuario").toJSONObject());
                    }

                    Database.db.setPagoEnviado(purchase.mOrderId, true);

                    if ((last_inv != null) && (last_inv.getSkuDetails(purchase.getSku()) != null)) {
                        String detailsJsonString = last_inv.getSkuDetails(purchase.getSku()).mJson;

                        if ((detailsJsonString != null) && !detailsJsonString.equals("")){
                            try {
                                JSONObject detailsJson = new JSONObject(detailsJsonString);

                                String priceAmountMicros = Data.getInstance(detailsJson).getString("price_amount_micros").toString();
                                String countryISOCode = Data.getInstance(detailsJson).getString("price_currency_code").toString();
                                double price = (Long.parseLong(priceAmountMicros) / 1000000F);
                                // Se contabiliza el 70% del precio como beneficio
                                double profit = Functions.round(0.70F * price, 2);

                                if (AdsManager.getInstance() != null) {
                                    AdsManager.getInstance().getPercents().setUserHasPaid(true);
                                }

                                // Analytics get the profit, not the price: micros 2000000 give 2.0
                                // and a profit of 1.4, sent to GameAnalytics as 140; SKUs
                                // containing neither "cash" nor "shield" send no GameAnalytics
                                // event.
                                if (Config.config_game_analytics_abierto) {
                                    if (purchase.getSku().contains("cash")) {
                                        GameAnalytics.newBusinessEvent("Comprar:Cash", countryISOCode, (int)(100*profit), purchase.getSku(), 0F, 0F, 0F);
                                    } else if (purchase.getSku().contains("shield")) {
                                        GameAnalytics.newBusinessEvent("Comprar:Coins", countryISOCode, (int)(100*profit), purchase.getSku(), 0F, 0F, 0F);
                                    }
                                }

                                if (Config.config_appsflyer_abierto) {
                                    AppsFlyerLib.setCurrencyCode(countryISOCode);
                                    AppsFlyerLib.sendTrackingWithEvent(mContext, Config.config_appsflyer_key, "purchase", profit+"");
                                }

								// This tracker gets the full rounded price, unlike the two calls
								// above.
								WizzoControllerImpl.getInstance().sendPurchaseEventIfNeeded(Functions.round(price, 2), countryISOCode, purchase.mOrderId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Besides CONSUME_OK the message carries the server response under
                    // "receivedData" and the SKU under "sku".
                    Message msg = new Message();
                    msg.getData().putInt("response", CONSUME_OK);
                    msg.getData().putString("receivedData", finalAT.receivedData.toString());
                    msg.getData().putString("sku", purchase.mSku);

                    mHandler.sendMessage(msg);
                    mHelper.flagEndAsync();

                    // Refresca el banner global
                    EventBus.getDefault().post(new UpdateBanner());
                }
            }
        };

        finalAT.execute(new Connect_Holder("InAPPPurchases/insertPago", "data=" + data,
                2,
                rError,
                rFinal));
    }

    /**
     * Expects the payload to be FileUtils.md5 of "userId#sku", as launchPurchaseFlow builds it, or
     * of the SKU alone for SKUs containing "skin", as comprarSkin builds it; a purchase made under
     * another user id fails.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
    	boolean isSkin = p.mSku.contains("skin");

        String beforeMD5 = ((isSkin) ? "" : Usuario.getInstance().getUserId() + "#") + p.getSku();
        String md5 = FileUtils.md5(beforeMD5);

        return payload.equals(md5);
    }

    /**
     * Reached only after the server's insertTemp step; success resets intentos to 0 so dbFinal
     * gets its own three attempts, and failure reports ERROR_CONSUMING with no server call.
     */
    OnConsumeFinishedListener mConsumeFinishedListener = new OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
                purchase.intentos = 0;
                dbFinal(purchase);
            } else {
                Message msg = new Message();
                msg.getData().putInt("response", ERROR_CONSUMING);

                mHandler.sendMessage(msg);
                mHelper.flagEndAsync();
            }
        }
    };

    /**
     * Waits with a doubling delay while the helper is busy, then starts the store flow from
     * mContext, which must be an Activity or the cast throws.
     */
    public void launchPurchaseFlow(final String sku, final int rc_request, final int when) {
    	if (mHelper.mAsyncInProgress) {
            (new Handler()).postDelayed(new Runnable() {public void run() { launchPurchaseFlow(sku, rc_request, when*2); }}, when);
    	} else {
    		Functions.myLog("IAB", sku+"");

            // verifyDeveloperPayload recomputes this value when the purchase returns.
            String beforeMD5 = Usuario.getInstance().getUserId() + "#" + sku;
            String payload = FileUtils.md5(beforeMD5);

    		mHelper.launchPurchaseFlow(((Activity)mContext), sku, rc_request, mPurchaseFinishedListener, payload);
    	}
    }

    public void launchPurchaseFlow(String sku, int rc_request) {
        this.launchPurchaseFlow(sku, rc_request, 500);
    }

    /**
     * On success the purchase is encrypted and stored locally before the payload check, so a
     * purchase that fails the check is still in the database; one that passes gets FLAG_LOADING
     * and moves to the server step.
     */
    OnIabPurchaseFinishedListener mPurchaseFinishedListener = new OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
            	Message msg = new Message();
                msg.getData().putInt("response", ERROR_PURCHASE);
                mHandler.sendMessage(msg);
                mHelper.flagEndAsync();
            } else {
            	String data = Functions.encriptar_chorizo(purchase.mOriginalJson + "#" + Config.ticket + "#" + purchase.mSignature, Config.config_private_key_chorizo);

            	Database.db.insertPago(purchase.mOrderId, data);

                if (!verifyDeveloperPayload(purchase)) {
                	Message msg = new Message();
                    msg.getData().putInt("response", ERROR_PAYLOAD_VERIFICATION_FAILED);
                    mHandler.sendMessage(msg);
                    mHelper.flagEndAsync();
                } else {
                	Message msg = new Message();
                    msg.getData().putInt("response", FLAG_LOADING);
                    mHandler.sendMessage(msg);

            		dbTmpYconsumirItem(purchase);
            	}
            }
        }
    };

    /**
     * First server step: posts the purchase to InAPPPurchases/insertTemp, and on status 0 saves
     * the returned referencia, which dbFinal adds to the record, then consumes it. intentos counts
     * up from the value the purchase holds, and retries come after 3000 ms while it is below 3.
     */
    private void dbTmpYconsumirItem(final Purchase purchase) {
        purchase.setIntentos(purchase.intentos+1);

        final ConnectToServerAsyncTask dbTmp = new ConnectToServerAsyncTask();

        Runnable rError = new Runnable() {
            public void run() {
                if (purchase.intentos < 3) (new Handler()).postDelayed(new Runnable() {public void run() { dbTmpYconsumirItem(purchase); }}, 3000);
            }
        };

        Runnable rConsumir = new Runnable() {
            public void run() {
                if (Data.getInstance(dbTmp.receivedData).getInt("status").toInt() != 0) {
                    if (purchase.intentos < 3) {
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                dbTmpYconsumirItem(purchase);
                            }
                        }, 3000);
                    }
                } else {
                	purchase.referencia = Data.getInstance(dbTmp.receivedData).getJSONObject("InAPPPurchases").getString("referencia").toString();
                    consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        };

        String data = Functions.encriptar_chorizo(purchase.mOriginalJson + "#" + Config.ticket + "#" + purchase.mSignature, Config.config_private_key_chorizo);
        dbTmp.execute(new Connect_Holder("InAPPPurchases/insertTemp", "data=" + data,
        		2,
                rError,
                rConsumir));
    }

    /**
     * Does nothing when mHelper is null; otherwise it waits with a doubling delay while busy,
     * starting at 500 ms through the two-argument overload.
     */
    private void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener mConsumeFinishedListener, final int when) {
        if (mHelper != null) {
            if (mHelper.mAsyncInProgress) {
                    (new Handler()).postDelayed(new Runnable() {public void run() { consumeAsync(purchase, mConsumeFinishedListener, when*2); }}, when);
            } else {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    }

    private void consumeAsync(Purchase purchase, OnConsumeFinishedListener mConsumeFinishedListener) {
    	this.consumeAsync(purchase, mConsumeFinishedListener, 500);
    }

    /**
     * Skin purchase path that does nothing when the helper is busy, uses request code 1000 with a
     * payload of the SKU's hash alone, and replaces mHandler with h. A verified success skips
     * insertTemp and consume and goes straight to dbFinal with intentos 0, so its record carries
     * no referencia from insertTemp.
     */
    @Deprecated
    public void comprarSkin(final Handler h, final String sku) {
            if (!mHelper.mAsyncInProgress) {

                    String beforeMD5 = sku;
                    String payload = FileUtils.md5(beforeMD5);

                    mHandler = h;
                    mHelper.launchPurchaseFlow(((Activity) mContext), sku, 1000, new OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                            if (result.isFailure()) {
                                    // An already owned skin is reported apart from other failures,
                                    // as ERROR_ITEM_ALREADY_OWNED.
                                    if (result.mResponse == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                                    Message msg = new Message();
                                    msg.getData().putInt("response", ERROR_ITEM_ALREADY_OWNED);
                                    h.sendMessage(msg);
                                    mHelper.flagEndAsync();
                                } else {
                                    Message msg = new Message();
                                    msg.getData().putInt("response", ERROR_PURCHASE);
                                    h.sendMessage(msg);
                                    mHelper.flagEndAsync();
                                }
                            } else {
                                String data = Functions.encriptar_chorizo(purchase.mOriginalJson + "#" + Config.ticket + "#" + purchase.mSignature, Config.config_private_key_chorizo);

                                Database.db.insertPago(purchase.mOrderId, data);

                                if (!verifyDeveloperPayload(purchase)) {
                                    Message msg = new Message();
                                    msg.getData().putInt("response", ERROR_PAYLOAD_VERIFICATION_FAILED);
                                    h.sendMessage(msg);
                                    mHelper.flagEndAsync();
                                } else {
                                    Message msg = new Message();
                                    msg.getData().putInt("response", FLAG_LOADING);
                                    h.sendMessage(msg);

                                    purchase.intentos = 0;
                                    dbFinal(purchase);
                                }
                            }
                        }
                    }, payload);
            }
    }
}
