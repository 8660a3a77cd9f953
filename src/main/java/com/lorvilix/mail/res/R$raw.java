package com.lorvilix.mail.res;

/**
 * Raw resources use type byte 0x05 here, so beep is entry zero.
 */
public final class R$raw{
	public static final int beep = 0x7f050000;
}
