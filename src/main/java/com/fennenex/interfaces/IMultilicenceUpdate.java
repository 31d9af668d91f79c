package com.fennenex.interfaces;

/**
 * Tells the reputation screen whether a game is selected in the multi-licence grid.
 */
public interface IMultilicenceUpdate {
	void show();

	void hide();
}
