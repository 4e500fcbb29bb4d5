/*
 * Reads and writes WakeLockEvent objects as id-tagged fields inside one object header, and serves
 * as the Parcelable creator for that type. writeToParcel opens a header, writes thirteen fields
 * with ids 1, 2, 4, 5, 6, 8 and 10 to 16, then closes the header so a reader knows where the
 * object ends. readFromParcel checks that header, reads fields by id into local defaults, and
 * builds the event from them once the end position is reached. createFromParcel and newArray are
 * the untyped Creator entry points and forward to the typed methods.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

/**
 * Reads and writes WakeLockEvent as id-tagged fields. Ids written in writeToParcel must match the
 * cases in readFromParcel.
 */
public class zzh 
    implements Parcelable.Creator {

    /**
     * The position from beginObjectHeader must be handed back to finishObjectHeader after the last
     * field, which records the size of everything written in between; ids 3, 7 and 9 are not
     * written here.
     */
    static void writeToParcel(WakeLockEvent event, Parcel parcel, int flags) {
        int headerPosition = zzb.beginObjectHeader(parcel);
        zzb.writeInt(parcel, 1, event.versionCode);
        zzb.writeLong(parcel, 2, event.getTimeMillis());
        // String and list writes pass false as the last argument; the reader starts these fields
        // at null, so a field absent from the parcel comes back as null.
        zzb.writeString(parcel, 4, event.getWakeLockKey(), false);
        zzb.writeInt(parcel, 5, event.getWakeLockType());
        zzb.writeStringList(parcel, 6, event.getWakeLockNames(), false);
        zzb.writeLong(parcel, 8, event.getDurationMillis());
        zzb.writeString(parcel, 10, event.getHostPackage(), false);
        zzb.writeInt(parcel, 11, event.getEventType());
        zzb.writeString(parcel, 12, event.getCallingPackage(), false);
        zzb.writeString(parcel, 13, event.getBaseName(), false);
        zzb.writeInt(parcel, 14, event.getPid());
        zzb.writeFloat(parcel, 15, event.getFrequency());
        zzb.writeLong(parcel, 16, event.getAdditionalTime());
        zzb.finishObjectHeader(parcel, headerPosition);
    }

    public WakeLockEvent readFromParcel(Parcel parcel) {
        // Each local starts at zero or null, so any field absent from the parcel keeps that value
        // in the built event.
        int versionCode = 0;
        // The returned value is the absolute position where this object's data ends, and reading
        // must stop exactly there.
        int end = zza.validateObjectHeader(parcel);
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
            if (parcel.dataPosition() >= end)
                break;
            // The header holds the field id and its size information, so the same value is passed
            // to each read call and to skipUnknownField.
            int header = zza.readHeader(parcel);
            switch (zza.getFieldId(header)) {
                // Ids with no case, including 3, 7 and 9, are skipped by their recorded size so
                // the fields after them still line up.
                default:
                    zza.skipUnknownField(parcel, header);
                    break;
                case 1: 
                    versionCode = zza.readInt(parcel, header);
                    break;

                case 2: 
                    timeMillis = zza.readLong(parcel, header);
                    break;

                case 4: 
                    wakeLockKey = zza.createString(parcel, header);
                    break;

                case 5: 
                    wakeLockType = zza.readInt(parcel, header);
                    break;

                case 6: 
                    wakeLockNames = zza.createStringList(parcel, header);
                    break;

                case 8: 
                    eventDuration = zza.readLong(parcel, header);
                    break;

                case 10: 
                    hostPackage = zza.createString(parcel, header);
                    break;

                case 11: 
                    eventType = zza.readInt(parcel, header);
                    break;

                case 12: 
                    callingPackage = zza.createString(parcel, header);
                    break;

                case 13: 
                    baseName = zza.createString(parcel, header);
                    break;

                case 14: 
                    pid = zza.readInt(parcel, header);
                    break;

                case 15: 
                    frequency = zza.readFloat(parcel, header);
                    break;

                case 16: 
                    additionalTime = zza.readLong(parcel, header);
                    break;
            }
        } while (true);
        // The loop stops at the first position at or past end, so any mismatch means a field ran
        // beyond the object; this throws rather than returning an event built from misaligned
        // data.
        if (parcel.dataPosition() != end)
            throw new zza$zza((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        else
            return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockKey, wakeLockType, wakeLockNames,
                    callingPackage, eventDuration, pid, hostPackage, baseName, frequency, additionalTime);
    }

    /**
     * Backs newArray; every slot starts null.
     */
    public WakeLockEvent[] newEventArray(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates to readFromParcel so both entry points share one decoding path.
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }
}
