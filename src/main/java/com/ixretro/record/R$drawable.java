package com.ixretro.record;

/**
 * Fields assigned in the static block are not constant expressions, so they cannot serve as switch
 * case labels.
 */
public final class R$drawable {
    public static final int aio_record_continue_01;
    /**
     * The numbered frames 01 to 08 have consecutive IDs, from 2130837588 to 2130837595. The del
     * and play frames are likewise consecutive, from 2130838607 and 2130838615 on. Any code that
     * steps through frames by adding an offset depends on this order being kept.
     */
    public static final int aio_record_continue_02 = 2130837589;
    public static final int aio_record_continue_03 = 2130837590;
    public static final int aio_record_continue_04 = 2130837591;
    public static final int aio_record_continue_05 = 2130837592;
    public static final int aio_record_continue_06 = 2130837593;
    public static final int aio_record_continue_07 = 2130837594;
    public static final int aio_record_continue_08 = 2130837595;
    public static final int anim_record_continue;
    public static final int anim_record_delete;
    public static final int anim_record_play;
    public static final int btn_record_left_normal = 2130837802;
    public static final int btn_record_left_pressed = 2130837803;
    public static final int btn_record_left_selector = 2130837804;
    public static final int btn_record_normal = 2130837805;
    public static final int btn_record_pressed = 2130837808;
    public static final int btn_record_right_normal = 2130837809;
    public static final int btn_record_right_pressed = 2130837810;
    public static final int btn_record_right_selector = 2130837811;
    public static final int btn_record_selector = 2130837812;
    public static final int btn_voice_pause;
    public static final int btn_voice_play;
    public static final int custom_record_center_bg_normal;
    public static final int custom_record_center_bg_pressed;
    public static final int custom_record_left_bg_normal;
    public static final int custom_record_left_bg_pressed;
    public static final int custom_record_right_bg_normal;
    public static final int custom_record_right_bg_pressed;
    public static final int play_bg = 2130838584;
    public static final int qq_aio_record_del_01;
    public static final int qq_aio_record_del_02 = 2130838608;
    public static final int qq_aio_record_del_03 = 2130838609;
    public static final int qq_aio_record_del_04 = 2130838610;
    public static final int qq_aio_record_del_05 = 2130838611;
    public static final int qq_aio_record_del_06 = 2130838612;
    public static final int qq_aio_record_del_07 = 2130838613;
    public static final int qq_aio_record_del_08 = 2130838614;
    public static final int qq_aio_record_play_01;
    public static final int qq_aio_record_play_02 = 2130838616;
    public static final int qq_aio_record_play_03 = 2130838617;
    public static final int qq_aio_record_play_04 = 2130838618;
    public static final int qq_aio_record_play_05 = 2130838619;
    public static final int qq_aio_record_play_06 = 2130838620;
    public static final int qq_aio_record_play_07 = 2130838621;
    public static final int qq_aio_record_play_08 = 2130838622;
    public static final int shape_send_normal;
    public static final int shape_send_pressed;
    public static final int voice_esion_recording_bg = 2130838838;
    public static final int voice_preasure_bg = 2130838839;
    public static final int voice_preasure_clip = 2130838840;

    static {
        // The first frame of each numbered run is set here rather than inline, but its value still
        // sits one below the second frame.
        aio_record_continue_01 = 2130837588;
        anim_record_continue = 2130837602;
        anim_record_delete = 2130837603;
        anim_record_play = 2130837604;
        btn_voice_pause = 2130837856;
        btn_voice_play = 2130837857;
        custom_record_center_bg_normal = 2130837962;
        custom_record_center_bg_pressed = 2130837963;
        custom_record_left_bg_normal = 2130837964;
        custom_record_left_bg_pressed = 2130837965;
        custom_record_right_bg_normal = 2130837966;
        custom_record_right_bg_pressed = 2130837967;
        qq_aio_record_del_01 = 2130838607;
        qq_aio_record_play_01 = 2130838615;
        shape_send_normal = 2130838719;
        shape_send_pressed = 2130838720;
    }
}
