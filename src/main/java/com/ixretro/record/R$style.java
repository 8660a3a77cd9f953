package com.ixretro.record;

/**
 * dialog is set in the static block, so it is not a constant expression.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131230731;
    public static final int AppTheme = 2131230865;
    public static final int dialog;

    static {
        dialog = 2131231092;
    }
}
