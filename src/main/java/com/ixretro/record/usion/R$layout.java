package com.ixretro.record.usion;

public final class R$layout {
    /**
     * record_dialog_usion is the listen dialog, and record_usion is the dialog shown while
     * recording.
     */
    public static final int record_dialog_usion = 2130903366;
    public static final int record_usion = 2130903367;
}
