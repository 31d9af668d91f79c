package com.fennenex.data.deeplink.model;

import android.net.Uri;

import com.fennenex.model.ftblink.FTBLink;

/**
 * The link the game was opened with, kept until it has been handled. Its "seccion" query value
 * says what it opens: "periodico" (a newspaper section, "id" being an FTBLink id) or "deeplink"
 * ("id" being a team id the server handles).
 */
public class DeepLink
{
	private static final String SECTION = "seccion";
	private static final String ID = "id";
	private static final String SECTION_NEWSPAPER = "periodico";
	private static final String SECTION_DEEP_LINK = "deeplink";

	private static DeepLink instance;

	private Uri uri;

	private DeepLink() { }

	public static synchronized DeepLink getInstance()
	{
		if (instance == null)
			instance = new DeepLink();
		return instance;
	}

	public void loadDeepLink(Uri uri)
	{
		this.uri = uri;
	}

	public boolean hasDeepLink()
	{
		return uri != null;
	}

	public boolean isSeccionPeriodico()
	{
		return uri != null && SECTION_NEWSPAPER.equals(uri.getQueryParameter(SECTION));
	}

	public boolean isSeccionDeepLink()
	{
		return uri != null && SECTION_DEEP_LINK.equals(uri.getQueryParameter(SECTION));
	}

	public int getDeepLinkId()
	{
		return Integer.parseInt(uri.getQueryParameter(ID));
	}

	public FTBLink getFTBLink()
	{
		return FTBLink.getFTBLink(Integer.parseInt(uri.getQueryParameter(ID)));
	}

	public void reset()
	{
		uri = null;
	}
}
