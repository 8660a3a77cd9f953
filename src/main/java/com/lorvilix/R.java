package com.lorvilix;

public final class R {
	/**
	 * Drawable resource IDs. They are looked up by number, so each value must stay matched to its
	 * entry in the resource table.
	 */
	public static final class drawable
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

	/**
	 * View IDs for the wheel date and time picker dialogs. Field order does not follow value order, so
	 * every value must be checked for uniqueness, not just the last one.
	 */
	public static final class id
	{
		public static final int btn_datetime_cancel = 2131493621;
		public static final int btn_datetime_sure = 2131493622;
		public static final int day = 2131493620;
		public static final int hour = 2131493626;
		public static final int mins = 2131493627;
		public static final int month = 2131493619;
		public static final int second = 2131493628;
		public static final int switchDate = 2131493624;
		public static final int switchDateTime = 2131493623;
		public static final int switchTime = 2131493625;
		public static final int year = 2131493618;
		public static final int txtTitle = 2131493615;
		public static final int txtDate = 2131493616;
		public static final int dateTimePicker = 2131493617;
		public static final int start_year = 2131493632;
		public static final int start_month = 2131493633;
		public static final int start_day = 2131493634;
		public static final int end_year = 2131493635;
		public static final int end_month = 2131493636;
		public static final int end_day = 2131493637;
		public static final int btn_ignore_startdate = 2131493638;
		public static final int btn_ignore_enddate = 2131493639;
		public static final int txtTime = 2131493640;
		public static final int switchDateToDate = 2131493629;
		public static final int switchStartDate = 2131493630;
		public static final int switchEndDate = 2131493631;
	}

	/**
	 * Layout IDs for the four wheel picker dialog variants.
	 */
	public static final class layout
	{
		public static final int dialog_wheeldatepicker = 2130903205;
		public static final int dialog_wheeldatetimepicker = 2130903206;
		public static final int dialog_wheeldatetodatepicker = 2130903207;
		public static final int dialog_wheeltimepicker = 2130903208;
	}

	/**
	 * String resource ID; only the application name is listed.
	 */
	public static final class string
	{
		public static final int app_name = 2131099707;
	}

	/**
	 * Style IDs for the app themes and the radio switch style.
	 */
	public static final class style
	{
		public static final int AppBaseTheme = 2131230731;
		public static final int AppTheme = 2131230865;
		public static final int radio_switch = 2131231102;
	}

}
