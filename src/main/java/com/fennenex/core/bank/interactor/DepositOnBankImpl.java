/*
 * execute stores the callback and amount and hands the object to the thread executor; run then
 * calls banco.php, passes the reply to updateData, parses it as a BankConfiguration, and posts
 * success to the main thread or reports the error.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts cash in the bank (banco.php op=ingresar).
 */
public class DepositOnBankImpl extends InteractorImpl implements DepositOnBank
{
	private DepositOnBankCallback callback;
	private int amount;

	@Override
	public void execute(int amount, DepositOnBankCallback callback)
	{
		// Both references are set so that the base class's error notifications reach the same
		// callback.
		super.callback = this.callback = callback;
		this.amount = amount;
		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<>();
		params.put("op", "ingresar");
		// -1 deposits all the cash: the server takes the whole budget when no amount is sent.
		if(amount != -1)
			params.put("cantidad", "" + amount);
		try
		{
			String response = Connect.getInstance().execute("banco.php", params);
			updateData(response);
			final BankConfiguration bankConfiguration = gson.fromJson(response, BankConfiguration.class);
			if(!ErrorManager.isError(bankConfiguration))
				mainThread.post(() -> callback.onDepositedOnBank(bankConfiguration));
			else
				notifyStatusServerError(bankConfiguration);
		}
		catch(Exception ex)
		{
			// Any exception, from the network or from parsing, is reported as a connection error
			// with its message.
			notifyOnConnectionError(ex.getMessage());
		}
	}
}
