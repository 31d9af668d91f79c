package com.fennenex.model.ftblink;

import com.fennenex.interfaces.MiInterfaz;

/**
 * Everything an FTBAction needs: the main interface to navigate with and, for LINK, the url.
 */
public class FTBLinkData {

	private MiInterfaz miInterfaz;
	private String link;

	public FTBLinkData(MiInterfaz miInterfaz) {
		this.miInterfaz = miInterfaz;
	}

	public MiInterfaz getMiInterfaz() {
		return miInterfaz;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
