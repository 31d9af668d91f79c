/*
 * Equipment shop item built from one JSON object, with player-related fields (position, team
 * value, valid matches, limited-time data) and stock fields. newInstance reads every field through
 * Data and stamps updateTimestamp at parse time, which getRemainingTime later uses to count down a
 * limited offer; compareTo orders limited items ahead of the rest.
 */
package com.fennenex.core.shopselector.model;

import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.PositionType;

import org.json.JSONObject;

public class EquipmentItem extends ShopItem{

	private static final long serialVersionUID = 2834896170979376847L;
	// Players
	private PositionType position = PositionType.ALL;
	private int teamValue = 0;
	private boolean isNew = false;
	private int validMatches = 0;
	private boolean isLimited = false;
	private long limitedTimestamp = 0;
	// Other items
	private int amount = 0;
	private boolean isLocked = false;
	
	private int boughtAmount = 0; //Contador
	private int reaminingAmount = 0;//Unidades
	private int minLevel = 0;
	/**
	 * Parse time in milliseconds; newInstance overwrites this initial value, and getRemainingTime
	 * measures elapsed time from it.
	 */
	private long updateTimestamp = System.currentTimeMillis();
	
	public static EquipmentItem newInstance(JSONObject jItem) {
		EquipmentItem item = new EquipmentItem();
		item.setId(Data.getInstance(jItem).getInt("id").toInt());
		item.setCurrencyType(Data.getInstance(jItem).getInt("currency").toInt());
		item.setType(ShopType.getShopType(Data.getInstance(jItem).getInt("tipo").toInt()));
		item.setValue(Data.getInstance(jItem).getInt("coste").toInt());
		item.setImageUrl(Data.getInstance(jItem).getString("imagen").toString());
		item.setPosition(PositionType.getPositionType(Data.getInstance(jItem).getInt("posicion").toInt()));
		item.setTeamValue(Data.getInstance(jItem).getInt("team_value").toInt());
		// Flags arrive as ints; only the value 1 counts as true, and any other number gives false.
		item.setIsNew(Data.getInstance(jItem).getInt("nuevo").toInt() == 1);
		item.setValidMatches(Data.getInstance(jItem).getInt("partidos_valido").toInt());
		item.setIsLimited(Data.getInstance(jItem).getInt("limited").toInt() == 1);
		item.setLimitedTimestamp(Data.getInstance(jItem).getLong("fecha_limited").toLong());
		item.setAmount(Data.getInstance(jItem).getInt("amount").toInt());
		item.setIsLocked(Data.getInstance(jItem).getInt("bloqueado").toInt() == 1);
		item.setBoughtAmount(Data.getInstance(jItem).getInt("contador").toInt());
		item.setName(Data.getInstance(jItem).getString("nombre").toString());
		item.setReaminingAmount(Data.getInstance(jItem).getInt("unidades").toInt());
		item.setMinLevel(Data.getInstance(jItem).getInt("min_nivel").toInt());
		item.updateTimestamp = System.currentTimeMillis();
		item.setIsEmpty(false);
		return item;
	}

	@Override
	public int compareTo(ShopItem another) {
		// An item that is not equipment compares as equal to this one.
		if(!(another instanceof EquipmentItem))
			return 0;
		// Limited maps to 0 and unlimited to 1, so a limited item compared with an unlimited one
		// gives -1 and sorts first; two items with the same flag give 0.
		int limited = isLimited?0:1;
		int oLimited = ((EquipmentItem)another).isLimited()?0:1;
		return limited - oLimited;
	}
	
	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public PositionType getPosition() {
		return position;
	}

	public void setPosition(PositionType position) {
		this.position = position;
	}

	public int getTeamValue() {
		return teamValue;
	}

	public void setTeamValue(int teamValue) {
		this.teamValue = teamValue;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getValidMatches() {
		return validMatches;
	}

	public void setValidMatches(int validMatches) {
		this.validMatches = validMatches;
	}

	public boolean isLimited() {
		return isLimited;
	}

	public void setIsLimited(boolean isLimited) {
		this.isLimited = isLimited;
	}

	public long getLimitedTimestamp() {
		return limitedTimestamp;
	}

	public void setLimitedTimestamp(long limitedTimestamp) {
		this.limitedTimestamp = limitedTimestamp;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public int getBoughtAmount() {
		return boughtAmount;
	}

	public void setBoughtAmount(int boughtAmount) {
		this.boughtAmount = boughtAmount;
	}

	public int getReaminingAmount() {
		return reaminingAmount;
	}

	public void setReaminingAmount(int reaminingAmount) {
		this.reaminingAmount = reaminingAmount;
	}

	public long getRemainingTime() {
		// limitedTimestamp is treated as the seconds left at parse time: elapsed milliseconds are
		// cut to whole seconds and subtracted. For example, limitedTimestamp 3600 and 90500 ms
		// since parsing give delta 90 and 3510 seconds left; once the elapsed time passes the
		// limit the result is clamped to 0.
		long delta = System.currentTimeMillis() - updateTimestamp;
		delta/=1000;
		long rem = limitedTimestamp - delta;
		if(rem<0){
			rem = 0;
		}
		return rem;
	}
}
