package com.google.android.gms.common.stats;

public abstract class zzf {

    public static int b = 0;

    public static int c = 1;

    public abstract int getEventType();

    public abstract long getTimeMillis(); 

    public abstract long getDurationMillis();

    public abstract String getDetails();

    /**
     * Fields are joined by tabs, except getDetails(), which follows getDurationMillis() directly.
     */
    @Override
    public String toString() {
        return getTimeMillis() + "\t" + getEventType() + "\t" + getDurationMillis() + getDetails();
    }

}
