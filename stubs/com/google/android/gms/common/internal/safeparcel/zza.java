// Stand-in for Play services' safe-parcel reader, for the format that zzb writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public final class zza {
	private zza() {
	}

	/** Reads an object's size; returns the position where it ends. */
	public static int validateObjectHeader(Parcel parcel) {
		final int size = parcel.readInt();
		final int end = parcel.dataPosition() + size;
		if (size < 0 || end > parcel.dataSize()) {
			throw new zza$zza("Size read is invalid start=" + parcel.dataPosition() + " end=" + end, parcel);
		}
		return end;
	}

	/** Reads a field's header: its id. */
	public static int readHeader(Parcel parcel) {
		return parcel.readInt();
	}

	/**
	 * Here the whole header is the id; Play services takes only its low 16 bits.
	 */
	public static int getFieldId(int header) {
		return header;
	}

	/** A field's value must take exactly the size its header declared. */
	private static void checkEnd(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) {
			throw new zza$zza("Field size mismatch end=" + end, parcel);
		}
	}

	/**
	 * Readers ignore the header and read their own size int, unlike Play services, which sizes
	 * fields from the header.
	 */
	public static int readInt(Parcel parcel, int header) {
		final int end = validateObjectHeader(parcel);
		final int value = parcel.readInt();
		checkEnd(parcel, end);
		return value;
	}

	public static long readLong(Parcel parcel, int header) {
		final int end = validateObjectHeader(parcel);
		final long value = parcel.readLong();
		checkEnd(parcel, end);
		return value;
	}

	public static float readFloat(Parcel parcel, int header) {
		final int end = validateObjectHeader(parcel);
		final float value = parcel.readFloat();
		checkEnd(parcel, end);
		return value;
	}

	public static String createString(Parcel parcel, int header) {
		final int end = validateObjectHeader(parcel);
		final String value = parcel.readString();
		checkEnd(parcel, end);
		return value;
	}

	public static ArrayList<String> createStringList(Parcel parcel, int header) {
		final int end = validateObjectHeader(parcel);
		final ArrayList<String> value = parcel.createStringArrayList();
		checkEnd(parcel, end);
		return value;
	}

	public static void skipUnknownField(Parcel parcel, int header) {
		parcel.setDataPosition(validateObjectHeader(parcel));
	}
}
