package com.fennenex.interfaces;

import com.fennenex.data.Mision;

/**
 * Actions a mission item can trigger on its screen.
 */
public interface IMisiones {
	void abrirTienda();

	void recoger(Mision mision);
}
