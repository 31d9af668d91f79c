/*
 * Parses a purchase message from server JSON into a read-only holder. newInstance reads every
 * field through Data, and the getters only return them. The field defaults apply only to an
 * instance created without newInstance.
 */
package com.fennenex.core.shop.model;

import com.fennenex.data.Data;

import org.json.JSONObject;

/**
 * Purchase result message ("mensaje") shown in the buy dialog. For new equipment the dialog
 * compares the previous team value with the current one; for other items it shows the previous
 * and current amounts.
 */
public class BuyMessage {

	private String title = "";
	private String message = "";
	private String name = "";
	private String image = "";
	private ShopType type = ShopType.EQUIPMENT;
	private boolean isNew;
	private int previousTeamValueValue;
	private int previousValue;
	private int currentValue;

	/**
	 * Wraps the JSON in a new Data for each key, so a change to how Data handles a missing key
	 * affects every field. The nuevo flag counts as true only when it equals 1, so 0, 2 or any
	 * other number gives false.
	 */
	public static BuyMessage newInstance(JSONObject jMessage) {
		BuyMessage buyMessage = new BuyMessage();
		buyMessage.title = Data.getInstance(jMessage).getString("titulo").toString();
		buyMessage.message = Data.getInstance(jMessage).getString("mensaje").toString();
		buyMessage.name = Data.getInstance(jMessage).getString("nombre").toString();
		buyMessage.image = Data.getInstance(jMessage).getString("imagen").toString();
		// The numeric tipo is mapped through ShopType.getShopType and replaces the EQUIPMENT
		// default.
		buyMessage.type = ShopType.getShopType(Data.getInstance(jMessage).getInt("tipo").toInt());
		buyMessage.isNew = Data.getInstance(jMessage).getInt("nuevo").toInt() == 1;
		// Only the team value before the purchase is stored; the dialog compares it with the
		// current team value, which this class does not hold.
		buyMessage.previousTeamValueValue = Data.getInstance(jMessage).getInt("team_value_anterior").toInt();
		buyMessage.previousValue = Data.getInstance(jMessage).getInt("valor_anterior").toInt();
		buyMessage.currentValue = Data.getInstance(jMessage).getInt("valor_actual").toInt();
		return buyMessage;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public ShopType getType() {
		return type;
	}

	public boolean isNew() {
		return isNew;
	}

	public int getPreviousTeamValueValue() {
		return previousTeamValueValue;
	}

	public int getPreviousValue() {
		return previousValue;
	}

	public int getCurrentValue() {
		return currentValue;
	}
}
