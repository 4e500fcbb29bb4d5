// Stand-in for Play services' WakeLockEvent: the fields zzh writes and reads, and the line zzf
// formats.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds one wake lock event's fields, set once by the constructor and returned by the getters;
 * getDetails joins them, each after a tab, giving an empty field for null names, and writeToParcel
 * passes the event to zzh, which is also CREATOR.
 */
public final class WakeLockEvent extends zzf implements Parcelable {
	public static final Parcelable.Creator CREATOR = new zzh();

	final int versionCode;
	private final long timeMillis;
	private final int eventType;
	private final String wakeLockKey;
	private final int wakeLockType;
	private final List<String> wakeLockNames;
	private final String callingPackage;
	private final long eventDuration;
	private final int pid;
	private final String hostPackage;
	private final String baseName;
	private final float frequency;
	private final long additionalTime;

	WakeLockEvent(int versionCode, long timeMillis, int eventType, String wakeLockKey, int wakeLockType,
			List<String> wakeLockNames, String callingPackage, long eventDuration, int pid, String hostPackage,
			String baseName, float frequency, long additionalTime) {
		this.versionCode = versionCode;
		this.timeMillis = timeMillis;
		this.eventType = eventType;
		this.wakeLockKey = wakeLockKey;
		this.wakeLockType = wakeLockType;
		this.wakeLockNames = wakeLockNames;
		this.callingPackage = callingPackage;
		this.eventDuration = eventDuration;
		this.pid = pid;
		this.hostPackage = hostPackage;
		this.baseName = baseName;
		this.frequency = frequency;
		this.additionalTime = additionalTime;
	}

	@Override
	public long getTimeMillis() {
		return timeMillis;
	}

	@Override
	public int getEventType() {
		return eventType;
	}

	public String getWakeLockKey() {
		return wakeLockKey;
	}

	public int getWakeLockType() {
		return wakeLockType;
	}

	public List<String> getWakeLockNames() {
		return wakeLockNames;
	}

	public String getHostPackage() {
		return hostPackage;
	}

	public String getCallingPackage() {
		return callingPackage;
	}

	public String getBaseName() {
		return baseName;
	}

	public int getPid() {
		return pid;
	}

	public float getFrequency() {
		return frequency;
	}

	public long getAdditionalTime() {
		return additionalTime;
	}

	/** The event's duration, the third field of the line. */
	@Override
	public long getDurationMillis() {
		return eventDuration;
	}

	/** The rest of the line, each field after a tab. */
	@Override
	public String getDetails() {
		return "\t" + wakeLockKey + "\t" + wakeLockType + "\t" + (wakeLockNames == null ? "" : String.join(",", wakeLockNames))
				+ "\t" + callingPackage + "\t" + pid + "\t" + hostPackage + "\t" + baseName + "\t" + frequency
				+ "\t" + additionalTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		zzh.writeToParcel(this, parcel, flags);
	}
}
