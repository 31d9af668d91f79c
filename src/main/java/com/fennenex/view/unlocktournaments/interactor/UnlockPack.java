package com.fennenex.view.unlocktournaments.interactor;

import com.fennenex.executor.Interactor;

/**
 * Unlocks a tournament pack for coins (torneos.php, op=desbloquear_social).
 */
public interface UnlockPack {
	void execute(int packId, Callback callback);

	interface Callback extends Interactor.Callback {
		void onUnlockPackSuccess();
	}
}
