package com.lorvilix;

/**
 * Drawable resource IDs. They are looked up by number, so each value must stay matched to its
 * entry in the resource table.
 */
public final class R$drawable
{
	public static final int btn_datetime = 2130837713;
	public static final int btn_datetimepressed = 2130837714;
	public static final int btn_datetimeselector = 2130837715;
	public static final int datetimeshowbg = 2130837979;
	public static final int ic_launcher = 2130838263;
	public static final int leftradiobg = 2130838452;
	public static final int leftradiocheckedbg = 2130838453;
	public static final int leftradioselector = 2130838454;
	public static final int rightradiobg = 2130838655;
	public static final int rightradiocheckedbg = 2130838656;
	public static final int rightradioselector = 2130838657;
	public static final int wheel_bg = 2130838860;
	public static final int wheel_layout_bg = 2130838861;
	public static final int wheel_val = 2130838862;
}
