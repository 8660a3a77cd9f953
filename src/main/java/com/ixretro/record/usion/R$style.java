package com.ixretro.record.usion;

public final class R$style {
    public static final int AppBaseTheme = 2131230731;
    public static final int AppTheme = 2131230865;
    /**
     * dialog is the theme for both the recording and the listen dialog.
     */
    public static final int dialog = 2131231092;
}
