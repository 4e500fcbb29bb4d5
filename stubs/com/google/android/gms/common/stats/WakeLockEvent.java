// Stand-in for Play services' WakeLockEvent: the fields zzh writes and reads, and the line zzf
// formats.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent extends zzf implements Parcelable {
	public static final Parcelable.Creator CREATOR = new zzh();

	final int a;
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
		this.a = versionCode;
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
	public long a() {
		return timeMillis;
	}

	@Override
	public int a_3() {
		return eventType;
	}

	public String a_5() {
		return wakeLockKey;
	}

	public int b_2() {
		return wakeLockType;
	}

	public List<String> a_6() {
		return wakeLockNames;
	}

	public long c_2() {
		return eventDuration;
	}

	public String b_3() {
		return hostPackage;
	}

	public String c_3() {
		return callingPackage;
	}

	public String d_3() {
		return baseName;
	}

	public int c() {
		return pid;
	}

	public float a_4() {
		return frequency;
	}

	public long d() {
		return additionalTime;
	}

	/** The event's duration, the third field of the line. */
	@Override
	public long b() {
		return eventDuration;
	}

	/** The rest of the line, each field after a tab. */
	@Override
	public String g() {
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
		zzh.a(this, parcel, flags);
	}
}
