package com.fennenex.lib.listeners;

/**
 * Told when an EasterEggTextView was tapped enough times in time.
 */
public interface EasterEggListener {
	void onEasterEggLimitReached();
}
