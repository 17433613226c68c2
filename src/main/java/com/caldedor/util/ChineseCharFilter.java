/*
 * Input filter that removes CJK ideographs, general and CJK punctuation, and halfwidth/fullwidth
 * forms. It also rejects any edit that would make the field longer than maxLength (16) characters.
 */
package com.caldedor.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.lang.Character.UnicodeBlock;

/**
 * 编辑框的过滤器: 去掉汉字、中日韩标点及全角字符，超出最大长度时不再接受输入
 * 
 */

final class ChineseCharFilter implements InputFilter {

	private final int maxLength = 16;

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		StringBuffer sb = new StringBuffer();

		// Once the edit's end offset reaches 16, the whole insertion is rejected.
		if (dend + 1 > maxLength) {
			return sb.toString();
		} else {

			char[] src = source.toString().toCharArray();
			for (int j = 0; j < source.length(); j++) {
				boolean needAppend = false;

				UnicodeBlock ub = UnicodeBlock.of(src[j]);

				if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
						|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
						|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
						|| ub == UnicodeBlock.GENERAL_PUNCTUATION
						|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
						|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {

					needAppend = true;

				}

				if (!needAppend) {

					sb.append(String.valueOf(src[j]));
				}

			}
			// Length after the edit is the kept text plus the destination minus the replaced span.
			// Example: 14 characters plus "abc" gives 17 > 16, so the insertion is rejected.
			if (dest.length() - (dend - dstart) + sb.length() > maxLength) {
				return "";
			}
			return sb.toString();
		}
	}
}
