package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

/**
 * Reads and writes WakeLockEvent as id-tagged fields. Ids written in a(WakeLockEvent, ...) must
 * match the cases in a(Parcel).
 */
public class zzh 
    implements Parcelable.Creator {

    /**
     * Ids 3, 7 and 9 are never written. The value saved first is passed to the final call.
     */
    static void a(WakeLockEvent event, Parcel parcel, int flags) {
        int headerPosition = zzb.a(parcel);
        zzb.a(parcel, 1, event.a);
        zzb.a(parcel, 2, event.a());
        zzb.a(parcel, 4, event.a_5(), false);
        zzb.a(parcel, 5, event.b_2());
        zzb.b(parcel, 6, event.a_6(), false);
        zzb.a(parcel, 8, event.c_2());
        zzb.a(parcel, 10, event.b_3(), false);
        zzb.a(parcel, 11, event.a_3());
        zzb.a(parcel, 12, event.c_3(), false);
        zzb.a(parcel, 13, event.d_3(), false);
        zzb.a(parcel, 14, event.c());
        zzb.a(parcel, 15, event.a_4());
        zzb.a(parcel, 16, event.d());
        zzb.a_3(parcel, headerPosition);
    }

    public WakeLockEvent a(Parcel parcel) {
        // Any field absent from the parcel keeps these defaults: zero or null.
        int versionCode = 0;
        int end = zza.b(parcel);
        long timeMillis = 0L;
        int eventType = 0;
        String wakeLockKey = null;
        int wakeLockType = 0;
        ArrayList wakeLockNames = null;
        String callingPackage = null;
        long eventDuration = 0L;
        int pid = 0;
        String hostPackage = null;
        String baseName = null;
        float frequency = 0.0F;
        long additionalTime = 0L;
        // Read fields by id until the declared end; unknown ids are skipped
        do {
            // Stops at the declared end rather than the parcel's end, so data after this object is
            // left for the caller.
            if (parcel.dataPosition() >= end)
                break;
            int header = zza.a(parcel);
            switch (zza.a(header)) {
                default:
                    zza.a_16(parcel, header);
                    break;
                case 1: 
                    versionCode = zza.b(parcel, header);
                    break;

                case 2: 
                    timeMillis = zza.a_5(parcel, header);
                    break;

                case 4: 
                    wakeLockKey = zza.a_11(parcel, header);
                    break;

                case 5: 
                    wakeLockType = zza.b(parcel, header);
                    break;

                case 6: 
                    wakeLockNames = zza.b_2(parcel, header);
                    break;

                case 8: 
                    eventDuration = zza.a_5(parcel, header);
                    break;

                case 10: 
                    hostPackage = zza.a_11(parcel, header);
                    break;

                case 11: 
                    eventType = zza.b(parcel, header);
                    break;

                case 12: 
                    callingPackage = zza.a_11(parcel, header);
                    break;

                case 13: 
                    baseName = zza.a_11(parcel, header);
                    break;

                case 14: 
                    pid = zza.b(parcel, header);
                    break;

                case 15: 
                    frequency = zza.a_3(parcel, header);
                    break;

                case 16: 
                    additionalTime = zza.a_5(parcel, header);
                    break;
            }
        } while (true);
        // Ending past the declared size means a field overran it, which is an error rather than a
        // partial event.
        if (parcel.dataPosition() != end)
            throw new zza$zza((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        else
            return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockKey, wakeLockType, wakeLockNames,
                    callingPackage, eventDuration, pid, hostPackage, baseName, frequency, additionalTime);
    }

    /**
     * Used by newArray. Entries start as null.
     */
    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
