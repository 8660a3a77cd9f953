package com.ixretro.utils;

public final class R$style {
	/**
	 * Both are compile-time constants copied into callers when they compile.
	 */
	public static final int AppBaseTheme = 2131230731;
	public static final int AppTheme = 2131230865;
}
