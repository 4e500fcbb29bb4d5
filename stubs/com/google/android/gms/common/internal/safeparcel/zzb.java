// Stand-in for Play services' safe-parcel writer, in a format of this project's own: an object is
// its byte size then its fields; a field is its id, its byte size, then its value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public final class zzb {
	private zzb() {
	}

	/** Returns the position to hand to finishObjectHeader. */
	public static int beginObjectHeader(Parcel parcel) {
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Writes the size of the object begun at start. */
	public static void finishObjectHeader(Parcel parcel, int start) {
		final int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(id);
		return beginObjectHeader(parcel);
	}

	public static void writeInt(Parcel parcel, int id, int value) {
		final int start = beginField(parcel, id);
		parcel.writeInt(value);
		finishObjectHeader(parcel, start);
	}

	public static void writeLong(Parcel parcel, int id, long value) {
		final int start = beginField(parcel, id);
		parcel.writeLong(value);
		finishObjectHeader(parcel, start);
	}

	public static void writeFloat(Parcel parcel, int id, float value) {
		final int start = beginField(parcel, id);
		parcel.writeFloat(value);
		finishObjectHeader(parcel, start);
	}

	/** A null value is written only when writeNull is set. */
	public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
		if (value != null || writeNull) {
			final int start = beginField(parcel, id);
			parcel.writeString(value);
			finishObjectHeader(parcel, start);
		}
	}

	/** A null list is written only when writeNull is set. */
	public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
		if (value != null || writeNull) {
			final int start = beginField(parcel, id);
			parcel.writeStringList(value);
			finishObjectHeader(parcel, start);
		}
	}
}
