package com.ixretro.record.usion;

public final class R$string {
    /**
     * usion_record_fail is shown when recording cannot start or leaves an empty file.
     */
    public static final int app_name = 2131099707;
    public static final int send = 2131100473;
    public static final int cancel = 2131099763;
    public static final int press_record = 2131100337;
    public static final int voice_play_cancel = 2131100718;
    public static final int move_to_delete = 2131100228;
    public static final int move_to_listen = 2131100229;
    public static final int usion_record_fail = 2131100710;
}
