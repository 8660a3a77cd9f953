package com.lorvilix.fdmail.action;

/** Tells whether a search text is Chinese, which searches from its first character. */
public class ChineseTextChecker {

	/** True when every character is a CJK ideograph. */
	public static boolean isChineseText(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.charAt(i)) != Character.UnicodeScript.HAN) {
				return false;
			}
		}
		return text.length() > 0;
	}
}
