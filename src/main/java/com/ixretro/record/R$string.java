package com.ixretro.record;

/**
 * The inline values are constant variables, so Java copies them into every class that reads them.
 * Changing one means rebuilding those readers. esion_record_fail is not copied that way.
 */
public final class R$string {
    public static final int esion_record_fail;
    public static final int record_app_name = 2131100367;
    public static final int record_cancel = 2131100375;
    public static final int record_continue = 2131100376;
    public static final int record_move_to_continue = 2131100381;
    public static final int record_move_to_delete = 2131100382;
    public static final int record_move_to_listen = 2131100383;
    public static final int record_pause = 2131100386;
    public static final int record_press_record = 2131100389;
    public static final int record_send = 2131100390;
    public static final int record_stop = 2131100392;
    public static final int record_voice_play_cancel = 2131100397;

    static {
        esion_record_fail = 2131099887;
    }
}
