package com.ixretro.record.usion;

public final class R$drawable {
    /**
     * The _01 frames are the still icons restored when the finger leaves the listen or delete
     * area. The anim_ drawables must be AnimationDrawable, since RecordButton casts them after
     * setting them.
     */
    public static final int qq_aio_record_del_01 = 2130838607;
    public static final int qq_aio_record_del_02 = 2130838608;
    public static final int qq_aio_record_del_03 = 2130838609;
    public static final int qq_aio_record_del_04 = 2130838610;
    public static final int qq_aio_record_del_05 = 2130838611;
    public static final int qq_aio_record_del_06 = 2130838612;
    public static final int qq_aio_record_del_07 = 2130838613;
    public static final int qq_aio_record_del_08 = 2130838614;
    public static final int qq_aio_record_play_01 = 2130838615;
    public static final int qq_aio_record_play_02 = 2130838616;
    public static final int qq_aio_record_play_03 = 2130838617;
    public static final int qq_aio_record_play_04 = 2130838618;
    public static final int qq_aio_record_play_05 = 2130838619;
    public static final int qq_aio_record_play_06 = 2130838620;
    public static final int qq_aio_record_play_07 = 2130838621;
    public static final int qq_aio_record_play_08 = 2130838622;
    public static final int anim_record_delete = 2130837603;
    public static final int anim_record_play = 2130837604;
    /**
     * These are normal and pressed backgrounds for the listen area (left) and the delete area
     * (right).
     */
    public static final int custom_record_left_bg_normal = 2130837964;
    public static final int custom_record_left_bg_pressed = 2130837965;
    public static final int custom_record_right_bg_normal = 2130837966;
    public static final int custom_record_right_bg_pressed = 2130837967;
    /**
     * These are the default button backgrounds when the down and up background attributes are
     * absent.
     */
    public static final int shape_send_normal = 2130838719;
    public static final int shape_send_pressed = 2130838720;
    /**
     * btn_voice_stop shows while playing, and btn_voice_play shows while paused or finished.
     */
    public static final int btn_voice_stop = 2130837860;
    public static final int btn_voice_play = 2130837857;
    public static final int btn_voice_pause = 2130837856;
    public static final int mic = 2130838546;
    public static final int record_pop_bg = 2130838641;
    public static final int voice_recording_bg = 2130838841;
    public static final int voice_preasure_bg = 2130838839;
    public static final int voice_preasure_clip = 2130838840;
    public static final int btn_record_dialog_selector = 2130837800;
}
