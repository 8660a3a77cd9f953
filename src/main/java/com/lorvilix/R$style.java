package com.lorvilix;

/**
 * Style IDs for the app themes and the radio switch style.
 */
public final class R$style
{
	public static final int AppBaseTheme = 2131230731;
	public static final int AppTheme = 2131230865;
	public static final int radio_switch = 2131231102;
}
