/*
 * Interactor contract for taking an amount out of the bank; the callback receives the resulting
 * configuration.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.executor.Interactor;

public interface Withdraw extends Interactor
{
	interface WithdrawCallback extends Interactor.Callback
	{
		void onWithdraw(BankConfiguration bankConfiguration);
	}

	void execute(int amount, WithdrawCallback callback);
}
