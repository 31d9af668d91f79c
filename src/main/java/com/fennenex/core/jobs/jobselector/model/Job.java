/*
 * Models one job read from a JSON object and passed between screens as a Parcelable. The JSON
 * constructor reads the type, name, timings, status, player ids, rewards and areas. The parcel
 * constructor and writeToParcel copy every field in one fixed order, including the client-side
 * lock, the substitution map and the parse timestamp. Remaining time is not stored as a live value
 * but derived on each call from timeToFinish and updateTimestamp.
 */
package com.fennenex.core.jobs.jobselector.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One job of Jobs/getData. The remaining time counts down from the moment the job was parsed.
 * Player changes (called-up player to substitute) are worked out on the client before the job
 * starts.
 */
public class Job implements Parcelable
{
	private JobType type;
	private int idNameImage;
	private String name;
	private int duration;
	/**
	 * Seconds left as read at updateTimestamp; getTimeToFinish subtracts the time elapsed since
	 * then.
	 */
	private int timeToFinish;
	private int divisor;
	private JobStatus status;
	private List<Integer> players = new ArrayList<>();
	private List<BonusData> bonus = new ArrayList<>();
	private JobAreaManager jobAreaManager;
	/**
	 * Not read from JSON. It is set only by setLock and kept across a parcel.
	 */
	private boolean lock;
	/**
	 * Maps a called-up player's id to the id of their substitute, filled by addChange.
	 */
	private SparseArray<Integer> changes = new SparseArray<>();
	/**
	 * Substitute ids in the order they were added. A second addChange for the same footballer
	 * overwrites that key in changes but appends to this list again.
	 */
	private List<Integer> playersToBeSustituted = new ArrayList<>();
	/**
	 * Set when the object is built, reset at the end of JSON parsing, and overwritten with the
	 * written value by the parcel constructor.
	 */
	private long updateTimestamp = System.currentTimeMillis();

	/**
	 * A null json gives an empty job with no type.
	 */
	public Job(JSONObject json) {
		// An unknown tipo value leaves type null, since getJobType returns null for it.
		type = JobType.getJobType(Data.getInstance(json).getInt("tipo").toInt());
		idNameImage = Data.getInstance(json).getInt("id").toInt();
		name = Data.getInstance(json).getString("nombre").toString();
		duration = Data.getInstance(json).getInt("duracion").toInt();
		timeToFinish = Data.getInstance(json).getInt("tiempo_restante").toInt();
		divisor = Data.getInstance(json).getInt("divisor").toInt();
		status = JobStatus.getJobStatus(Data.getInstance(json).getInt("estado").toInt());

		JSONArray jPlayers = Data.getInstance(json).getJSONArray("jugadores").toJSONArray();
		// optInt turns a non-numeric entry into 0 instead of throwing.
		for (int i = 0; i < jPlayers.length(); i++)
			players.add(jPlayers.optInt(i));

		JSONArray jBonus = Data.getInstance(json).getJSONArray("premios").toJSONArray();
		for (int i = 0; i < jBonus.length(); i++) {
			BonusData bonusData = BonusData.newInstance(Data.getInstance(jBonus).getJSONObject(i).toJSONObject());
			// Rewards that BonusData.newInstance returns as null are skipped, so bonus can hold
			// fewer entries than premios.
			if (bonusData != null)
				bonus.add(bonusData);
		}

		jobAreaManager = new JobAreaManager(Data.getInstance(json).getJSONArray("areas").toJSONArray());
		// Stamped after parsing, so the countdown starts when parsing finishes.
		updateTimestamp = System.currentTimeMillis();
	}

	@SuppressWarnings("unchecked")
	private Job(Parcel in) {
		type = (JobType) in.readSerializable();
		idNameImage = in.readInt();
		name = in.readString();
		duration = in.readInt();
		timeToFinish = in.readInt();
		divisor = in.readInt();
		status = JobStatus.getJobStatus(in.readInt());
		in.readList(players, Integer.class.getClassLoader());
		// bonus comes back as the serialized ArrayList written in writeToParcel, so every
		// BonusData in it must be Serializable.
		bonus = (List<BonusData>) in.readSerializable();
		jobAreaManager = in.readParcelable(JobAreaManager.class.getClassLoader());
		lock = in.readInt() == 1;
		changes = in.readSparseArray(Integer.class.getClassLoader());
		in.readList(playersToBeSustituted, Integer.class.getClassLoader());
		updateTimestamp = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(type);
		dest.writeInt(idNameImage);
		dest.writeString(name);
		dest.writeInt(duration);
		dest.writeInt(timeToFinish);
		dest.writeInt(divisor);
		// The status travels as its int value and is rebuilt through getJobStatus.
		dest.writeInt(status.getValue());
		dest.writeList(players);
		// Copied into an ArrayList because writeSerializable needs a Serializable, and the List
		// type of the field does not promise one.
		dest.writeSerializable(new ArrayList<>(bonus));
		dest.writeParcelable(jobAreaManager, flags);
		dest.writeInt(lock ? 1 : 0);
		dest.writeSparseArray((SparseArray) changes);
		dest.writeList(playersToBeSustituted);
		// The original parse time is written, so an unparcelled job keeps counting down from the
		// same moment.
		dest.writeLong(updateTimestamp);
	}

	public static final Creator<Job> CREATOR = new Creator<Job>() {
		@Override
		public Job createFromParcel(Parcel in) {
			return new Job(in);
		}

		@Override
		public Job[] newArray(int size) {
			return new Job[size];
		}
	};

	/**
	 * Records that the called-up player fooballerId is replaced by sustituteId while working.
	 */
	public void addChange(int footballerId, int sustituteId) {
		changes.put(footballerId, sustituteId);
		playersToBeSustituted.add(sustituteId);
	}

	/**
	 * Seconds left, counted from the time the job was parsed. May be negative once finished.
	 */
	public int getTimeToFinish() {
		// Integer division truncates. For example, timeToFinish 600 with 125,900 ms elapsed gives
		// 125 s, and the method returns 475.
		long elapsed = (System.currentTimeMillis() - updateTimestamp) / 1000;
		return (int) (timeToFinish - elapsed);
	}

	public JobType getType() {
		return type;
	}

	public int getIdNameImage() {
		return idNameImage;
	}

	public String getName() {
		return name;
	}

	public int getDuration() {
		return duration;
	}

	public int getDivisor() {
		return divisor;
	}

	public JobStatus getStatus() {
		return status;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's edits change the job.
	 */
	public List<Integer> getPlayers() {
		return players;
	}

	public List<BonusData> getBonus() {
		return bonus;
	}

	public JobAreaManager getJobAreaManager() {
		return jobAreaManager;
	}

	public boolean isLocked() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public SparseArray<Integer> getChanges() {
		return changes;
	}

	public List<Integer> getPlayersToBeSustituted() {
		return playersToBeSustituted;
	}
}
