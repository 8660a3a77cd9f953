package com.lorvilix;

/**
 * View IDs for the wheel date and time picker dialogs. Field order does not follow value order, so
 * every value must be checked for uniqueness, not just the last one.
 */
public final class R$id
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
