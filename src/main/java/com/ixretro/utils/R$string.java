package com.ixretro.utils;

public final class R$string {
	/**
	 * Compile-time constant: callers inline it, so changing it needs recompiling them.
	 */
	public static final int app_name = 2131099707;
}
