package com.ixretro.record.usion;

public final class R$attr {
    /**
     * These ids must equal the entries of the R$styleable arrays, which list them in index order.
     */
    public static final int recordDownBackgroundUsion = 2130772208;
    public static final int recordDownTextColorUsion = 2130772206;
    public static final int recordDownTextUsion = 2130772204;
    public static final int recordUpBackgroundUsion = 2130772209;
    public static final int recordUpTextColorUsion = 2130772207;
    public static final int recordUpTextUsion = 2130772205;
    public static final int roundColorUsion = 2130772216;
    public static final int roundProgressColorUsion = 2130772217;
}
