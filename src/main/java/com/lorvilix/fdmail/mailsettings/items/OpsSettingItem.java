package com.lorvilix.fdmail.mailsettings.items;

/** One mail operation that may be shown in the list's bottom bar (FDMAIL pref key OPS_*). */
public class OpsSettingItem {
	String key;
	int textRes;
	int iconRes;
	boolean checked;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getTextRes() {
		return textRes;
	}

	public void setTextRes(int textRes) {
		this.textRes = textRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
