/*
 * Takes an amount and a callback, then on the thread executor sends op=retirar with that amount to
 * banco.php, updates data from the reply and posts the parsed BankConfiguration to the main
 * thread, or reports a server or connection error.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes cash out of the bank (banco.php op=retirar).
 */
public class WithdrawImpl extends InteractorImpl implements Withdraw
{
	private WithdrawCallback callback;
	private int amount;

	@Override
	public void execute(int amount, WithdrawCallback callback)
	{
		super.callback = this.callback = callback;
		this.amount = amount;
		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<>();
		params.put("op", "retirar");
		// Unlike the deposit, the amount is always sent; -1 has no special meaning here.
		params.put("cantidad", "" + amount);
		try
		{
			String response = Connect.getInstance().execute("banco.php", params);
			updateData(response);
			final BankConfiguration bankConfiguration = gson.fromJson(response, BankConfiguration.class);
			if(!ErrorManager.isError(bankConfiguration))
				mainThread.post(() -> callback.onWithdraw(bankConfiguration));
			else
				notifyStatusServerError(bankConfiguration);
		}
		catch(Exception ex)
		{
			notifyOnConnectionError(ex.getMessage());
		}
	}
}
