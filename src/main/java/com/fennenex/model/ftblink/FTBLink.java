/*
 * Enumerates the link kinds that promotions and sections can carry, each tied to a fixed integer
 * id. Parsers turn a raw id into a constant through getFTBLink, and FTBLinkHandler then maps the
 * constant to the action that carries it out.
 */
package com.fennenex.model.ftblink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum FTBLink implements Serializable {

	/**
	 * Gson writes and reads each constant as the string in its SerializedName, which matches its
	 * id, so "4" maps to AUCTIONS; no constant has id 8.
	 */
	@Expose @SerializedName("-1") NONE(-1),
	@Expose @SerializedName("0") LINK(0),
	@Expose @SerializedName("1") CLOSE(1),
	@Expose @SerializedName("2") EQUIPMENT(2),
	@Expose @SerializedName("3") SHOP(3),
	@Expose @SerializedName("4") AUCTIONS(4),
	@Expose @SerializedName("5") MATCH(5),
	@Expose @SerializedName("6") COINS(6),
	@Expose @SerializedName("7") CASH(7),
	@Expose @SerializedName("9") TRAINING(9),
	@Expose @SerializedName("10") FANTASY_POINTS(10),
	@Expose @SerializedName("11") LEAGUE(11),
	@Expose @SerializedName("12") EMPLOYEES(12),
	@Expose @SerializedName("13") WORK(13),
	@Expose @SerializedName("14") TOURNAMENT(14),
	@Expose @SerializedName("15") FACILITY(15),
	@Expose @SerializedName("16") IMPROVE(16),
	@Expose @SerializedName("17") FANS(17),
	@Expose @SerializedName("18") LINE_UP(18),
	@Expose @SerializedName("19") MY_ACCOUNT(19),
	@Expose @SerializedName("20") CLUB_SHOP(20),
	@Expose @SerializedName("21") SPRINTS(21),
	@Expose @SerializedName("22") FRIENDS(22),
	@Expose @SerializedName("23") ENERGY(23),
	@Expose @SerializedName("24") PLAYER_SLOTS(24),
	@Expose @SerializedName("25") DIRECT_BUY(25),
	@Expose @SerializedName("26") BUY_MARKET(26),
	@Expose @SerializedName("27") SELL_MARKET(27),
	@Expose @SerializedName("28") DAILY_CONTEST(28),
	@Expose @SerializedName("29") FREE_COINS(29),
	@Expose @SerializedName("1001") LIMITED_PLAYER(1001),
	@Expose @SerializedName("1002") VOTE_LIMITED(1002);

	private final int value;

	FTBLink(int value) {
	    this.value = value;
	}
	
	/**
	 * Scans the constants in declaration order and returns the first with a matching id; an id
	 * with no constant, such as 8 or 999, yields NONE instead of null.
	 */
	public static FTBLink getFTBLink(int id){
		for(FTBLink t : FTBLink.values())
	        if(t.getId() == id)
	        	return t;
		return NONE;
	}
	 
	public int getId(){
		return value;
	}
}
