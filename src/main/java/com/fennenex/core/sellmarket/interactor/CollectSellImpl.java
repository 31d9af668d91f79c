/*
 * Asks the server to collect a finished sale for one id and reports the outcome to a callback.
 * execute stores the id and callback and hands this object to threadExecutor. run sends the
 * request and passes the raw response to updateData. It then parses the response with gson into a
 * SellPlayersMarketEntity and either reports the server error or posts the market through
 * mainThread. A failure at the network, update or parse step is reported as a connection error and
 * ends the run.
 */
package com.fennenex.core.sellmarket.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.core.sellmarket.model.SellPlayersMarketEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CollectSellImpl extends InteractorImpl implements CollectSell
{
	private CollectSellCallback callback;
	private int footballerId;
	
	@Override
	public void execute(int footballerId, CollectSellCallback callback)
	{
		// Both callback fields are set, so the superclass's error notifications and this class's
		// success post reach the same listener.
		super.callback = this.callback = callback;
		this.footballerId = footballerId;
		threadExecutor.run(this);
	}

	@Override
	public void run() 
	{
		final String url = "PlayersMarket/collectSell";
		final Map<String, String> params = new HashMap<>();
		// The id is sent as a decimal string, so 42 becomes "42".
		params.put("id", footballerId+"");
		
		String data = null;
		
		try
		{
			data = Connect.getInstance().execute(url, params);
		}
		catch(IOException e)
		{
			notifyOnConnectionError(e.getMessage());
			return;
		}
		
		try
		{
			updateData(data);
		}
		catch(JSONException e)
		{
			notifyOnConnectionError(e.getMessage());
			return;
		}
		
		final SellPlayersMarketEntity entity;
		
		try
		{
			entity = gson.fromJson(data, SellPlayersMarketEntity.class);
		}
		catch(JsonSyntaxException e)
		{
			notifyOnConnectionError(e.getMessage());
			return;
		}
		
		try
		{
			// The status is reported first, and success is posted only when ErrorManager finds no
			// error in the entity.
			notifyStatusServerError(entity);

			if(!ErrorManager.isError(entity))
			{
				notifyOnCollectSellSuccess(entity.getSellPlayersMarket());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}

	private void notifyOnCollectSellSuccess(final SellPlayersMarket sellPlayersMarket) 
	{
		mainThread.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				callback.onCollectSellSuccess(sellPlayersMarket); 					
			}
		});
	}
}
