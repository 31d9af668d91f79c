package com.fennenex.interfaces;

import com.fennenex.data.footballer.Footballer;

/**
 * Receives the footballer picked in SelectorJugador, or one that cannot be improved.
 */
public interface ISelectorJugador {
	void onPlayerSelected(Footballer footballer);

	void onErrorMejorarSelected(Footballer footballer);
}
