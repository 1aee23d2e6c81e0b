/*
 * Base adapter with no data of its own: getCount is 0, and getItem and getView return null until a
 * subclass overrides them. It keeps the context and an inflater for subclasses and adds helpers
 * for refreshing, date and number formatting, and short or long toasts.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class SuperAdapter extends BaseAdapter{

    protected Context context = null;

    protected LayoutInflater inflater = null;

    public SuperAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    public void refreshData(){
        notifyDataSetChanged();
    }

    // 格式化日期
    public  String formatDate(String format, Long date) {
        // Starts from the locale's default date format and replaces its pattern with the given
        // one, read as localized pattern characters. A null date gives null rather than text.
        SimpleDateFormat dateInstance = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        dateInstance.applyLocalizedPattern(format);
        return date != null ? dateInstance.format(date) : null;
    }

    /**
     * 短时间显示Toast
     *
     * @param info 显示的内容
     */
    protected void showShortToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param info 显示的内容
     */
    protected void showLongToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    protected String formatOneDecimal(Double number) {
        // The pattern "#.0" prints exactly one decimal and drops a leading zero, so 3.14 gives
        // "3.1" and 0.5 gives ".5".
        return formatNumber("#.0", number);
    }

    protected String formatNumber(String patten, Double number) {
        DecimalFormat decimalFormat = new DecimalFormat(patten);
        return decimalFormat.format(number);
    }

    /**
     * Only the context is cleared; the inflater made from it stays. After this call, the toast
     * helpers and any subclass code that uses context must not run.
     */
    public void releaseContext() {
        this.context = null;
    }
}
