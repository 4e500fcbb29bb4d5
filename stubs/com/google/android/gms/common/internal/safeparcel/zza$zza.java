// Stand-in for Play services' safe-parcel parse error: thrown when a read goes past the declared
// size of an object or field.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class zza$zza extends RuntimeException {
	public zza$zza(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
