/*
 * Converts Chinese text to pinyin with pinyin4j, either as full lowercase toneless syllables or as
 * the first letter of each syllable. Both methods keep only a character's first reading and drop
 * characters that have none.
 */
package com.ixretro.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinConverter {
	/**
	 * 把汉字转换为汉语拼音
	 * 
	 * @param chines
	 *            汉字内容
	 * @return 拼音
	 */
	public static String toPinyin(final String chines) {
		String pinyinString = "";
		final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as v in the output.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// Only outer whitespace is trimmed; inner spaces, digits and Latin letters are copied
		// unchanged by the else branch.
		char[] input = chines.trim().toCharArray();
		try {
			for (final char curchar : input) {
				// Checks one character against the CJK range U+4E00 to U+9FA5; Han characters
				// outside it are copied as they are.
				if (java.lang.Character.toString(curchar).matches(
						"[\\u4E00-\\u9FA5]+")) {
					final String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
					if (temp != null)
						pinyinString += temp[0];
				} else
					pinyinString += java.lang.Character.toString(curchar);
			}

		} catch (final BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		return pinyinString;
	}

	/**
	 * 获得中文简拼(拼音首字母)
	 */
	public static String toPinyinInitials(final String raw) {
		final StringBuffer pybf = new StringBuffer();
		final char[] arr = raw.toCharArray();
		final HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (final char curchar : arr)
			if (curchar > 128)
				try {
					final String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar,
							defaultFormat);
					if (temp != null)
						pybf.append(temp[0].charAt(0));
				} catch (final BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			else
				pybf.append(curchar);
		// Removes every character outside letters, digits and underscore, so "中国 A!" becomes
		// "zgA".
		return pybf.toString()
				.replaceAll("\\W", "").trim();
	}
}
