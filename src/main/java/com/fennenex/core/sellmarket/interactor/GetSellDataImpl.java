/*
 * Fetches the current sell-market data from the server and hands it to a callback. execute stores
 * the callback, also in the superclass field used for error reports, and passes this object to
 * threadExecutor. run sends the request, feeds the raw response to updateData and parses it with
 * gson into a SellPlayersMarketEntity. It then reports a server error or posts the market through
 * mainThread. Network, update and parse failures each become a connection error and stop the run.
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

public class GetSellDataImpl extends InteractorImpl implements GetSellData
{
	private GetSellDataCallback callback;
	
	@Override
	public void execute(GetSellDataCallback callback)
	{
		super.callback = this.callback = callback;
		threadExecutor.run(this);
	}

	@Override
	public void run() 
	{
		final String url = "PlayersMarket/getSellData";
		final Map<String, String> params = new HashMap<>();
		// The request carries no parameters, so an empty map is passed.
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
			// The status is reported before the isError check, so the success callback runs only
			// for an entity that ErrorManager accepts.
			notifyStatusServerError(entity);

			if(!ErrorManager.isError(entity))
			{
				notifyOnSellDataSuccess(entity.getSellPlayersMarket());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}
	
	private void notifyOnSellDataSuccess(final SellPlayersMarket dataSellPlayersMarket)
	{
		mainThread.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				callback.onGetSellDataSuccess(dataSellPlayersMarket);
			}
		});
	}
}
