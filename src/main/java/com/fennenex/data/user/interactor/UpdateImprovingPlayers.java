/*
 * Interactor contract with a single no-argument execute call.
 */
package com.fennenex.data.user.interactor;

import com.fennenex.executor.Interactor;

public interface UpdateImprovingPlayers extends Interactor
{
	public void execute();
}
