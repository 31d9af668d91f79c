/*
 * Holds the job areas parsed from a JSON array and remembers per user which ones are selected.
 * Each array element becomes a JobArea keyed by its index, with a BonusData from that element, a
 * Lang name "promo_job_<index>" and a background chosen by index. Selection flags are stored in
 * SharedPreferences as one JSON object of index to boolean, under a key prefixed with the user id.
 * The list can also be passed through a Parcel.
 */
package com.fennenex.core.jobs.jobselector.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennenex.core.R;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAreaManager implements Parcelable {
	private static final String JOB_STORED_AREAS = "job_stored_areas";

	private List<JobArea> areas;

	public JobAreaManager(JSONArray areasJson) {
		areas = new ArrayList<>();
		parseAreas(areasJson);
	}

	private JobAreaManager(Parcel in) {
		areas = new ArrayList<>();
		// The Parcel carries only the areas list, matching writeToParcel, so nothing else needs
		// restoring.
		in.readList(areas, JobArea.class.getClassLoader());
	}

	private void parseAreas(JSONArray areasJson) {
		for (int i = 0; i < Data.getInstance(areasJson).toJSONArray().length(); i++) {
			BonusData bonusData = BonusData.newInstance(Data.getInstance(areasJson).getJSONObject(i).toJSONObject());
			// The array position is the area's identity: it sets the name key, the drawable and
			// the key used for stored selections, so reordering the server array moves saved
			// selections to other areas.
			JobArea jobArea = new JobArea(i, bonusData);
			jobArea.setName(getNameFromIndex(i));
			jobArea.setDrawableId(getDrawableIdFromIndex(i));
			areas.add(jobArea);
		}
	}

	private int getDrawableIdFromIndex(int index) {
		switch (index) {
			case 0:
				return R.drawable.display_bg_europe;
			case 1:
				return R.drawable.display_bg_asia;
			case 2:
				return R.drawable.display_bg_northamerica;
			case 3:
				return R.drawable.display_bg_southamerica;
			case 4:
				return R.drawable.display_bg_africa;
			default:
					// Indexes 0 to 4 map to fixed backgrounds, and every other index, including 6
					// and above, falls back to the Oceania image.
					return R.drawable.display_bg_oceania;
		}
	}

	private String getNameFromIndex(int index) {
		return Lang.get("trabajos", "promo_job_" + index);
	}

	public void loadSelectedAreas(SharedPreferences preferences, int idUser) {
		JSONObject storedAreas = loadAreasFromDisc(preferences, idUser);
		for (int i=0; i < areas.size(); i++) {
			JobArea jobArea = areas.get(i);
			// Missing keys default to false, so areas added since the last save, or a cleared or
			// unreadable store, start unselected.
			boolean wasSelected = Data.getInstance(storedAreas).getBoolean(""+i, false).toBoolean();
			jobArea.setSelected(wasSelected);
		}
	}

	private JSONObject loadAreasFromDisc(SharedPreferences preferences, int idUser) {
		JSONObject storedAreas = new JSONObject();
		// The key combines the user id and a constant, for example user 42 gives
		// "42#job_stored_areas", so each user keeps separate selections.
		String areasStr = preferences.getString(idUser + "#" + JOB_STORED_AREAS, "");
		try {
			storedAreas = new JSONObject(areasStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return storedAreas;
	}

	public void saveSelectedAreas(SharedPreferences preferences, int idUser) {
		JSONObject storedAreas = new JSONObject();
		for(int i=0; i<areas.size(); i++) {
			JobArea area = areas.get(i);
			try {
				// Produces a value such as {"0":true,"1":false}, keyed by area index as a string,
				// which loadSelectedAreas reads back.
				storedAreas.put("" + i, area.isSelected());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		saveAreasToDisc(storedAreas, preferences, idUser);
	}

	private void saveAreasToDisc(JSONObject areas, SharedPreferences preferences, int idUser) {
		preferences.edit().putString(idUser + "#" + JOB_STORED_AREAS, areas.toString()).apply();
	}

	public void clearSelectedAreas(SharedPreferences preferences, int idUser) {
		// Writing an empty string rather than removing the key still clears the selection, because
		// loading it fails to parse and every area reads as unselected.
		preferences.edit().putString(idUser + "#" + JOB_STORED_AREAS, "").apply();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(areas);
	}

	public int getSeletecAreasCount() {
		int count = 0;
		for (JobArea area : areas) {
			if (area.isSelected()) {
				count++;
			}
		}

		return count;
	}

	public int getAreasCount() {
		return areas.size();
	}

	public List<JobArea> getAreas() {
		return areas;
	}

	public static final Creator<JobAreaManager> CREATOR = new Creator<JobAreaManager>() {
		@Override
		public JobAreaManager createFromParcel(Parcel in) {
			return new JobAreaManager(in);
		}

		@Override
		public JobAreaManager[] newArray(int size) {
			return new JobAreaManager[size];
		}
	};
}
