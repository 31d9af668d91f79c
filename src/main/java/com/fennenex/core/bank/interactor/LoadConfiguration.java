/*
 * Interactor contract for reading the bank's configuration, with no input besides the callback
 * that receives it once loaded.
 */
package com.fennenex.core.bank.interactor;

import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.executor.Interactor;

public interface LoadConfiguration extends Interactor
{
	interface LoadConfigurationCallback extends Interactor.Callback
	{
		void onConfigurationLoaded(BankConfiguration bankConfiguration);
	}

	void execute(LoadConfigurationCallback callback);
}
