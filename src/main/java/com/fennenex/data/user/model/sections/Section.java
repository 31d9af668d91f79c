package com.fennenex.data.user.model.sections;

import java.io.Serializable;

/**
 * One group of the user's "botones": the flags that enable the buttons of one part of the game.
 */
public abstract class Section implements Serializable
{
	private static final long serialVersionUID = 1L;
}
