package com.google.android.gms.common.stats;

public abstract class zzf {

    public static int b = 0;

    public static int c = 1;

    public abstract int a_3();

    public abstract long a(); 

    public abstract long b();

    public abstract String g();

    /**
     * Fields are joined by tabs, except g(), which follows b() directly.
     */
    @Override
    public String toString() {
        return a() + "\t" + a_3() + "\t" + b() + g();
    }

}
