package com.ixretro.record;

/**
 * OvalProgress falls back to record_oval and record_oval_progress when no roundColor or
 * roundProgressColor attribute is given.
 */
public final class R$color {
    public static final int record_button_pressed;
    public static final int record_color_dialog_divider = 2131427512;
    public static final int record_normal = 2131427513;
    public static final int record_oval;
    public static final int record_oval_progress;
    public static final int record_pressed = 2131427516;
    public static final int record_title_bar = 2131427517;
    public static final int record_transparent = 2131427518;
    public static final int record_white;
    public static final int dialog_button_text_selector = 2131427614;

    static {
        // Fields set in this block are not constant expressions.
        record_button_pressed = 2131427511;
        record_oval = 2131427514;
        record_oval_progress = 2131427515;
        record_white = 2131427519;
    }
}
