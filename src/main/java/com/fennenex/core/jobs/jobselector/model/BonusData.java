/*
 * Builds one reward entry from a server JSON object and later renders its label. newInstance reads
 * the numeric "tipo" and picks one branch: credits, cash, experience and days get a plain
 * BonusData with an icon and a formatted "cantidad". Type 4 builds an Equipment from the nested
 * "datos" object instead. Any other type returns null. getFullName relies on the type and name set
 * here to build a "+" label with a Lang word.
 */
package com.fennenex.core.jobs.jobselector.model;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import java.io.Serializable;

import org.json.JSONObject;

public class BonusData implements Serializable
{
	private static final long serialVersionUID = 4743714475173863263L;
	
	private String  imageUri;
	private String  name;
	private int		type;

	public BonusData() {
		this.imageUri = "";
		this.name = "";
		this.type = 0;
	}
	
	/**
	 * Returns null for any "tipo" other than 1, 2, 4, 5 or 16, so callers must handle a missing
	 * bonus.
	 */
	public static BonusData newInstance(JSONObject json) {
		BonusData bonusData = null;
		final int BONUS_CREDITS =	1;
		final int BONUS_CASH =		2;
		final int BONUS_EXP =		5;
		final int BONUS_MATCHES =	4;
		final int BONUS_DAYS =		16;

		int bonusType = Data.getInstance(json).getInt("tipo").toInt();

		// Credits use a per-franchise coin icon served from the CDN, for example franchise 7 gives
		// "personalizada.ico-coin_7.png".
		if(BONUS_CREDITS == bonusType) {
			bonusData = new BonusData();
			bonusData.setType(bonusType);
			int creditsBonus = Data.getInstance(json).getInt("cantidad").toInt();
			String iconCredits = "personalizada.ico-coin_";

			int idUser = UserManager.getInstance().getUser().getFranchiseId();

			// Franchise ids above 10000 share the same coin icon
			if(idUser > 10000) {
				idUser = 10000;
			} else {
				idUser = UserManager.getInstance().getUser().getFranchiseId();
			}

			String iconCreditsDrawable = iconCredits+idUser+".png";
			String imageUri = Config.cdn.getUrl(iconCreditsDrawable);

			bonusData.setImageUri(imageUri);
			bonusData.setName(Functions.formatNumber(creditsBonus));
		} else if(BONUS_CASH == bonusType) {
			bonusData = new BonusData();
			bonusData.setType(bonusType);
			int cashBonus = Data.getInstance(json).getInt("cantidad").toInt();
			String imageUri = "drawable://"+R.drawable.ico_cash;
			bonusData.setImageUri(imageUri);
			// Cash is shown raw through String.valueOf, while credits, experience and days go
			// through Functions.formatNumber.
			bonusData.setName(String.valueOf(cashBonus));
		} else if(BONUS_EXP == bonusType) {
			bonusData = new BonusData();
			bonusData.setType(bonusType);
			int expBonus = Data.getInstance(json).getInt("cantidad").toInt();
			String imageUri = "drawable://"+R.drawable.ico_exp;
			bonusData.setImageUri(imageUri);
			bonusData.setName(Functions.formatNumber(expBonus));
		}  else if(BONUS_MATCHES == bonusType) {
			// Type 4 creates an Equipment and returns it as the BonusData, and getFullName depends
			// on that to cast back. Its icon, name, position, equipment type, valid match count
			// and team value all come from the nested "datos" object.
			Equipment equipment = new Equipment();
			equipment.setType(bonusType);
			String imagePath = Data.getInstance(json).getJSONObject("datos").getString("imagen").toString();
			String name = Data.getInstance(json).getJSONObject("datos").getString("nombre").toString();
			PositionType position = PositionType.getPositionType(Data.getInstance(json).getJSONObject("datos").getInt("posicion").toInt());
			int type = Data.getInstance(json).getJSONObject("datos").getInt("tipo").toInt();
			int matches = Data.getInstance(json).getJSONObject("datos").getInt("partidos_valido").toInt();
			int teamValue = Data.getInstance(json).getJSONObject("datos").getInt("team_value").toInt();

			String imageUri = Config.cdn.getUrl(imagePath);

			equipment.setImageUri(imageUri);
			equipment.setName(name);
			equipment.setPosition(position);
			equipment.setEquipmentType(type);
			equipment.setMatchesCount(matches);
			equipment.setTeamValue(teamValue);

			bonusData = equipment;
		}  else if(BONUS_DAYS == bonusType) {
			bonusData = new BonusData();
			int daysBonus = Data.getInstance(json).getInt("cantidad").toInt();
			String imageUri = "drawable://"+R.drawable.reward_days;
			bonusData.setType(bonusType);
			bonusData.setImageUri(imageUri);
			bonusData.setName(Functions.formatNumber(daysBonus));
		}

		return bonusData;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Builds "+", the stored name, a space and a localized word from the "comun" section, for
	 * example credits with name "1,000" give "+1,000 " plus the "escudos" text. Type 4 uses the
	 * Equipment match count instead of the name, and an unknown type returns just "+".
	 */
	public String getFullName() {
		String fullName = "+";

		final int BONUS_CREDITS =	1;
		final int BONUS_CASH =		2;
		final int BONUS_EXP =		5;
		final int BONUS_MATCHES =	4;
		final int BONUS_DAYS =		16;

		if(BONUS_CREDITS == type) {
			fullName += name+" "+ Lang.get("comun","escudos");
		} else if(BONUS_CASH == type) {
			fullName += name+" "+Lang.get("comun","cash");
		} else if(BONUS_EXP == type) {
			fullName += name+" "+Lang.get("comun", "experiencia");
		}  else if(BONUS_MATCHES == type) {
			fullName += ((Equipment)this).getMatchesCount()+ " " +Lang.get("comun","partidos");
		} else if(BONUS_DAYS == type) {
			fullName += name+" "+Lang.get("comun", "dias");
		}

		return fullName;
	}
}
