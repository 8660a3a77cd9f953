package com.lorvilix;

/**
 * String resource ID; only the application name is listed.
 */
public final class R$string
{
	public static final int app_name = 2131099707;
}
