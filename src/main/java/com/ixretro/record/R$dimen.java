package com.ixretro.record;

/**
 * OvalProgress uses paint_stroke_width for both of its paints. getDimension returns it in pixels
 * for the current density.
 */
public final class R$dimen {
    public static final int clip_height = 2131165272;
    public static final int height_list_item;
    public static final int padding = 2131165348;
    public static final int padding2 = 2131165349;
    public static final int paint_stroke_width;
    public static final int popup_record_width = 2131165363;
    public static final int record_height_button = 2131165365;
    public static final int record_width_button = 2131165366;

    static {
        height_list_item = 2131165300;
        paint_stroke_width = 2131165353;
    }
}
