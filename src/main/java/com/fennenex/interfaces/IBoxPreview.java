package com.fennenex.interfaces;

/**
 * Follows the scroll of a knockout bracket: moves the small preview box and names the round in
 * view.
 */
public interface IBoxPreview {
	void moveLittleBox(int scrollX, int scrollY, int maxX, int maxY);

	void titleSeccion(String seccion);
}
