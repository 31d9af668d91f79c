/*
 * Interactor contract for depositing an amount in the bank; the callback receives the bank
 * configuration from the reply.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.executor.Interactor;

public interface DepositOnBank extends Interactor
{
	interface DepositOnBankCallback extends Interactor.Callback
	{
		void onDepositedOnBank(BankConfiguration bankConfiguration);
	}

	void execute(int amount, DepositOnBankCallback callback);
}
