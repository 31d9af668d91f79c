package com.fennenex.data;

import android.view.View;

import com.fennenex.data.footballer.Footballer;

/**
 * Tag of a player on the pitch: the footballer and the view that shows it, carried along while it
 * is dragged.
 */
public class DragInfo
{
	public Footballer footballer;
	public View view;

	public DragInfo(Footballer footballer, View view)
	{
		this.footballer = footballer;
		this.view = view;
	}
}
