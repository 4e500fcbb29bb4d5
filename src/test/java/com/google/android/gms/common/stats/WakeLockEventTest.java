/*
 * Robolectric tests of wake lock event parcels: a WakeLockEvent written and read back through
 * CREATOR keeps its tab-separated toString and version code, and zzh reads a hand-built zzb object
 * past an unknown field id but throws once the declared size is shrunk.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WakeLockEventTest {

	@Test
	public void writtenToAParcelAndReadBackAsTheSameLine() {
		final WakeLockEvent event = new WakeLockEvent(1, 1000L, 7, "key", 1, Arrays.asList("a", "b"), "caller", 250L,
				42, "host", "base", 0.5f, 9L);
		final Parcel parcel = Parcel.obtain();
		event.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		final WakeLockEvent read = (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(parcel);

		// The 1000, 7 and 250 arguments lead the line, the list joins as a,b and the float prints
		// as 0.5.
		assertEquals("1000\t7\t250\tkey\t1\ta,b\tcaller\t42\thost\tbase\t0.5\t9", event.toString());
		assertEquals(event.toString(), read.toString());
		assertEquals(1, read.versionCode);
	}

	@Test
	public void unknownIdsAreSkippedAndAnOverreadThrows() {
		final Parcel parcel = Parcel.obtain();
		final int start = zzb.beginObjectHeader(parcel);
		zzb.writeString(parcel, 99, "unknown", false);
		zzb.writeInt(parcel, 14, 42);
		zzb.finishObjectHeader(parcel, start);
		parcel.setDataPosition(0);
		assertEquals(42, new zzh().readFromParcel(parcel).getPid());

		// Declares an object smaller than the field it holds.
		parcel.setDataPosition(0);
		// Overwrites the first int that beginObjectHeader wrote with 4.
		parcel.writeInt(4);
		parcel.setDataPosition(0);
		try {
			new zzh().readFromParcel(parcel);
			throw new AssertionError("read past the declared end");
		} catch (zza$zza expected) {
		}
	}
}
