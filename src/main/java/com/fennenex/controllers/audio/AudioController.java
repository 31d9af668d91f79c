package com.fennenex.controllers.audio;

/**
 * Plays the game's sound effects.
 */
public interface AudioController
{
	void playStampSound();

	/**
	 * Frees every player created for the sounds played so far.
	 */
	void releaseSounds();
}
