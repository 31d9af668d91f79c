package com.fennenex.core.shopselector.model;

import com.fennenex.model.ftblink.FTBLink;

import java.io.Serializable;

/**
 * Target of a shop menu entry or a promotion: the link type and its raw link string.
 */
public class Section implements Serializable {

	private FTBLink ftbLink = FTBLink.NONE;
	private String link = "";

	public FTBLink getFtbLink() {
		return ftbLink;
	}

	public void setFtbLink(FTBLink ftbLink) {
		this.ftbLink = ftbLink;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
