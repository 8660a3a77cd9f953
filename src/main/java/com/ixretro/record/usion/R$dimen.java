package com.ixretro.record.usion;

public final class R$dimen {
    /**
     * height_list_item is the upward drag distance that reveals the listen and delete areas.
     */
    public static final int height_list_item = 2131165300;
    public static final int padding = 2131165348;
    public static final int padding2 = 2131165349;
    public static final int popup_record_width = 2131165363;
    public static final int clip_height = 2131165272;
    public static final int height_button = 2131165293;
}
