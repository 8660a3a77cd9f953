package com.ixretro.utils;

public final class R {
	public static final class string {
		/**
		 * Compile-time constant: callers inline it, so changing it needs recompiling them.
		 */
		public static final int app_name = 2131099707;
	}

	public static final class style {
		/**
		 * Both are compile-time constants copied into callers when they compile.
		 */
		public static final int AppBaseTheme = 2131230731;
		public static final int AppTheme = 2131230865;
	}

}
