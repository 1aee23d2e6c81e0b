package com.welvivo.angelassistant.plugins.libtest.utils;

import android.widget.RadioButton;

/**
 * 单选监听
 */
public interface RadioCheckListener {

	/**
	 * 选中
	 * 
	 * @param radioButton
	 */
	void onRadioChecked(RadioButton radioButton);

	/**
	 * 取消选中
	 * 
	 * @param radioButton
	 */
	void onRadioUnchecked(RadioButton radioButton);
}
