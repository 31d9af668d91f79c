package com.fennenex.model.promotions;

import com.fennenex.core.shopselector.model.Section;

import java.io.Serializable;

/**
 * Promotion that opens a section of the game (or a url) when followed.
 */
public class LinkPromotion extends Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	private Section section;

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}
}
