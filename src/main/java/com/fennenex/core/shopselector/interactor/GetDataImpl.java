/*
 * Loads shop selector data from the "Shop/getData" request, hands the raw response to updateData,
 * then parses it into a ShopSelectorEntity and posts that to the callback through mainThread.
 * execute must come first: it stores the callback and passes this task to threadExecutor, which
 * drives run. Each step that fails with an IO or JSON error reports through
 * notifyOnConnectionError and stops there.
 */
package com.fennenex.core.shopselector.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl extends InteractorImpl implements GetData {

	private GetDataCallback callback;

	@Override
	public void run() {
		String response = "";
		// GET DATA FROM API
		try {
			response = Connect.getInstance().execute("Shop/getData", null);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}
		
		// UPDATE LOCAL DATA
		try {
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}
		
		// CREATE CUSTOM ENTITY WITH JSON DATA
		JSONObject jResponse;
		try {
			jResponse = new JSONObject(response);
			// Server-side errors are notified first; the isError check then stops before an entity
			// is built from an error payload.
			notifyStatusServerError(jResponse);
			if(ErrorManager.isError(jResponse))
				return;
			
			ShopSelectorEntity shopSelectorEntity = ShopSelectorEntity.newInstance(jResponse);
			
			// NOTIFY SUCCESS
			notifyGetDataSuccess(shopSelectorEntity);
		} catch (JSONException e) {
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
			return;
		}
	}

	private void notifyGetDataSuccess(final ShopSelectorEntity shopSelectorEntity) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onGetData(shopSelectorEntity);
			}
		});
	}
	
	@Override
	public void execute(GetDataCallback callback) {
		super.callback = callback;
		this.callback = callback;
		threadExecutor.run(this);
	}

}
