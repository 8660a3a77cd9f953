package com.ixretro.record;

/**
 * Both IDs are set in the static block, so neither is constant.
 */
public final class R$layout {
    public static final int record;
    public static final int record_dialog;

    static {
        record = 2130903364;
        record_dialog = 2130903365;
    }
}
