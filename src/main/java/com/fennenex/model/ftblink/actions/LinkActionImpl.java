/*
 * Opens the link's text as a URI in an external viewer through an ACTION_VIEW intent; a null or
 * empty link does nothing.
 */
package com.fennenex.model.ftblink.actions;

import android.content.Intent;
import android.net.Uri;

import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class LinkActionImpl implements FTBAction {
	
	@Override
	public void execute(FTBLinkData data) {
		if(data.getLink() != null && data.getLink().length() != 0){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink()));
			// The new-task flag lets startActivity run from a context that is not an Activity.
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			data.getMiInterfaz().getMApplicationContext().startActivity(browserIntent);
		}
	}
}
