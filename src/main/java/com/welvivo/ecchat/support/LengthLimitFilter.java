/*
 * An InputFilter that caps text at 30 units as measured by TextLengthUtils, trims or rejects
 * inserted text, and avoids splitting a surrogate pair at the cut.
 */
package com.welvivo.ecchat.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.welvivo.ecchat.utils.TextLengthUtils;

/**
 * 长度限制
 *
 */
public class LengthLimitFilter implements InputFilter {
	/**
	 * 1、输入的字符长度 < 最大的限制字符长度 - 源字符长度，允许全部添加
   	 *
	 * 2、最大限制字符长度 - 源字符长度，小于0，附加不允许添加
	 */
	private int maxLength = 30;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){

		float destLengthFloat = TextLengthUtils.getTextLength(dest);

		int destLengthInt = Math.round(destLengthFloat);
		
		// keep is the room left: the maximum, minus the rounded measured length of dest, minus the
		// length of the replaced range. Example: dest measures 28 with nothing replaced, so keep
		// is 2, and inserting 5 chars returns only the first 2.
		int keep = maxLength - destLengthInt - (dend - dstart);

		int maxLengthFloat = maxLength;
		
		if (keep <= 0) {

			// 让后面系统判断
			if (Float.compare(destLengthFloat, maxLengthFloat - 0.5f) == 0) {

				if (source.length() > 0) {
					if (!TextLengthUtils.isWideChar(source.charAt(0))) {
						return source.subSequence(0, 1);
					}
				}
			}

			return "";
			
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
						
			keep += start;
			// Cutting right after a high surrogate would split a pair, so the cut moves back one
			// char.
			if (Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					// 如果返回的是Empty不能有复制Surrogate Pair的情况发生，所以返回空字符;
					return "";
				}
			}
			
			return source.subSequence(start, keep);
		}
	}
	
}
