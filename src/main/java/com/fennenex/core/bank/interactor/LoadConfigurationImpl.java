/*
 * Same flow as the other bank interactors with only op=dame_datos: run executes on the thread
 * executor, updates data from the reply, parses a BankConfiguration and posts it to the main
 * thread unless ErrorManager marks it as an error.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the bank's amounts and limits (banco.php op=dame_datos).
 */
public class LoadConfigurationImpl extends InteractorImpl implements LoadConfiguration
{
	private LoadConfigurationCallback callback;

	@Override
	public void execute(LoadConfigurationCallback callback)
	{
		// Both references are set so that the base class's error notifications use this callback.
		super.callback = this.callback = callback;

		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<>();
		params.put("op", "dame_datos");
		try
		{
			String response = Connect.getInstance().execute("banco.php", params);
			updateData(response);
			final BankConfiguration bankConfiguration = gson.fromJson(response, BankConfiguration.class);
			if(!ErrorManager.isError(bankConfiguration))
				mainThread.post(() -> callback.onConfigurationLoaded(bankConfiguration));
			else
				notifyStatusServerError(bankConfiguration);
		}
		catch(Exception ex)
		{
			// Any exception, including one from parsing, goes to the connection error path.
			notifyOnConnectionError(ex.getMessage());
		}
	}
}
