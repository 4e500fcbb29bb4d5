// Stand-in for Play services' safe-parcel writer, in a format of this project's own: an object is
// its byte size then its fields; a field is its id, its byte size, then its value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public final class zzb {
	private zzb() {
	}

	/** Begins an object; returns the position to hand to a_3. */
	public static int a(Parcel parcel) {
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Ends the object begun at start by writing its size. */
	public static void a_3(Parcel parcel, int start) {
		final int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(id);
		return a(parcel);
	}

	public static void a(Parcel parcel, int id, int value) {
		final int start = beginField(parcel, id);
		parcel.writeInt(value);
		a_3(parcel, start);
	}

	public static void a(Parcel parcel, int id, long value) {
		final int start = beginField(parcel, id);
		parcel.writeLong(value);
		a_3(parcel, start);
	}

	public static void a(Parcel parcel, int id, float value) {
		final int start = beginField(parcel, id);
		parcel.writeFloat(value);
		a_3(parcel, start);
	}

	/** A null value is written only when writeNull is set. */
	public static void a(Parcel parcel, int id, String value, boolean writeNull) {
		if (value != null || writeNull) {
			final int start = beginField(parcel, id);
			parcel.writeString(value);
			a_3(parcel, start);
		}
	}

	/** A null list is written only when writeNull is set. */
	public static void b(Parcel parcel, int id, List<String> value, boolean writeNull) {
		if (value != null || writeNull) {
			final int start = beginField(parcel, id);
			parcel.writeStringList(value);
			a_3(parcel, start);
		}
	}
}
