package com.fennenex.interfaces;

/**
 * Lets CommonActivity's back handling ask the main activity about its current fragment.
 */
public interface IMainActivityFragment {
	boolean isBackLocked();

	boolean onFMBackPressed();

	/**
	 * True when the current fragment is a tab root, so back has no fragment to close.
	 */
	boolean checkLastFragment();

	boolean currentFragmentIsFullScreen();

	void finishFragment();
}
