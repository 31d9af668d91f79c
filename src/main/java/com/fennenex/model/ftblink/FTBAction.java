package com.fennenex.model.ftblink;

/**
 * What happens when an FTBLink is followed. FTBLinkHandler returns one per link.
 */
public interface FTBAction {

	void execute(FTBLinkData data);
}
