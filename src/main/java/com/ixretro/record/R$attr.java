package com.ixretro.record;

/**
 * The attribute IDs here reappear in the R$styleable arrays; changing a value here means changing
 * it there as well.
 */
public final class R$attr {
    public static final int recordDownBackground = 2130772202;
    public static final int recordDownText = 2130772198;
    public static final int recordDownTextColor = 2130772200;
    public static final int recordUpBackground = 2130772203;
    public static final int recordUpText = 2130772199;
    public static final int recordUpTextColor = 2130772201;
    public static final int roundColor = 2130772214;
    public static final int roundProgressColor = 2130772215;
}
