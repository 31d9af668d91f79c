/*
 * Sends a sell request for one footballer to the server on a worker thread and reports the result
 * back through a callback. execute stores the footballer id, amount, slot and callback, then hands
 * the object to threadExecutor, which calls run. run posts the three values to
 * "PlayersMarket/sellPlayer", passes the raw response to updateData, parses it with gson, and lets
 * notifyStatusServerError report any server-side error. onDoSellSuccess is only called when
 * ErrorManager finds no error in the parsed entity. An IO, JSON or parse failure goes to
 * notifyOnConnectionError and ends the run there.
 */
package com.fennenex.core.sellmarket.sellfootballer.interactor;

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

public class DoSellImpl extends InteractorImpl implements DoSell
{
	private DoSellCallback callback;
	private int footballerId;
	private int amount;
	private int slot;
	
	@Override
	public void execute(int footballerId, int amount, int slot, DoSellCallback callback)
	{
		// Both callback fields get the same object: the inherited one for the superclass, the
		// typed one for notifyOnDoSellSuccess.
		super.callback = callback;
		this.callback = callback;
		this.footballerId = footballerId;
		this.amount = amount;
		this.slot = slot;
		
		// The fields must be set before this call, because run reads them later on the executor's
		// thread.
		threadExecutor.run(this);
	}
	
	@Override
	public void run()
    {
        String response = null;

        final Map<String, String> params = new HashMap<String, String>();
        // Each value is sent as a decimal string, so an amount of 1500 becomes "1500".
        params.put("id", ""+footballerId);
        params.put("amount", ""+amount);
        params.put("slot", ""+slot);

        try {
        	response = Connect.getInstance().execute("PlayersMarket/sellPlayer", params);
        } catch (final IOException e){
            notifyOnConnectionError(e.getMessage());
            return;
        }
        
        //Actualizamos los datos:
        try
        {
        	// updateData runs on the raw response before parsing, and a JSONException here stops
        	// the run before any entity is built.
        	updateData(response);
        }catch (JSONException e)
        {
        	notifyOnConnectionError(e.getMessage());
        	return;
        }
        
        //Parseamos el response con el Gson a la entidad que nos interese
        SellPlayersMarketEntity entity;
        try
        {
            entity = gson.fromJson(response, SellPlayersMarketEntity.class);
        }
        catch (JsonSyntaxException e)
        {
        	notifyOnConnectionError(e.getMessage());
        	return;
        }
        
        try {
            // Called for every parsed entity, and success is reported only when isError returns
            // false for it.
            notifyStatusServerError(entity);
            if (!ErrorManager.isError(entity)){
                notifyOnDoSellSuccess(entity.getSellPlayersMarket());
            }
        } catch (Exception e){
        	e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
	}
	
	private void notifyOnDoSellSuccess(final SellPlayersMarket sellPlayersMarket)
	{
		// The success callback is posted through mainThread instead of being called directly on
		// the thread running run.
		mainThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onDoSellSuccess(sellPlayersMarket);
			}
		});
	}
}
