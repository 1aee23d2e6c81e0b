/*
 * Base class for the list adapters. It holds the context and a shared inflater, and offers date,
 * number and toast helpers. Its default methods report an empty list with no views, so each
 * subclass overrides getCount, getItem and getView to supply real rows.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 统一的Adapter
 */
public abstract class SuperAdapter extends BaseAdapter {
	protected Context context = null;
	protected LayoutInflater inflater = null;

	public SuperAdapter(Context context) {
		this.context = context;
		// Built once here and reused by subclasses such as SelectHospitalAdapter in their getView.
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		this.notifyDataSetChanged();
	}

	public String formatDate(String parttern, Long comeFrom) {
		// Starts from the default-locale date format, then replaces its pattern, which is read in
		// localized pattern letters. A null timestamp returns null and nothing is formatted.
		SimpleDateFormat formater = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		formater.applyLocalizedPattern(parttern);
		if (comeFrom != null) {
			return formater.format(comeFrom);
		} else {
			return null;
		}
	}

	/**
	 * 显示一段时间的Toast
	 * 
	 * @param text
	 */
	protected void showShortToast(String text) {
		Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一段较长时间的Toast
	 * 
	 * @param text
	 */
	protected void showLongToast(String text) {
		Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 格式化数字字符串
	 * 
	 * @param number
	 * @return
	 */
	protected String formatNumber(Double number) {
		// With "#.0" there is always one decimal and the integer part is optional, so 3.14 gives
		// "3.1" and 0.5 gives ".5".
		return formatNumberWithPattern("#.0", number);
	}

	protected String formatNumberWithPattern(String pattern, Double number) {
		DecimalFormat format = new DecimalFormat(pattern);
		return format.format(number);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 解除Context的引用，避免内存溢出
	 */
	public void detachContext() {
		// After this call the context is null, so the toast helpers must not be used again.
		this.context = null;
	}
}
