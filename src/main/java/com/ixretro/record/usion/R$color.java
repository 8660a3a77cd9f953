package com.ixretro.record.usion;

public final class R$color {
    /**
     * color_dialog_divider and text_play are the OvalProgress default colours. white and
     * record_pressed are the RecordButton defaults.
     */
    public static final int color_dialog_divider = 2131427381;
    public static final int record_pressed = 2131427516;
    public static final int text_play = 2131427563;
    public static final int white = 2131427591;
    public static final int dialog_button_text_selector = 2131427614;
    public static final int transparent = 2131427580;
}
