package com.lorvilix;

/**
 * Layout IDs for the four wheel picker dialog variants.
 */
public final class R$layout
{
	public static final int dialog_wheeldatepicker = 2130903205;
	public static final int dialog_wheeldatetimepicker = 2130903206;
	public static final int dialog_wheeldatetodatepicker = 2130903207;
	public static final int dialog_wheeltimepicker = 2130903208;
}
