/*
 * Backs a list of departments shown as TextView rows, highlighting the row whose department name
 * equals the remembered selected name with one selected drawable, and giving every other row the
 * normal background resource. One shared click listener reads the row position from the view's
 * tag, updates the selection through selectPosition, which redraws the list, and then forwards the
 * click to an optional OnItemClickListener. setDepartments swaps the list and the default
 * selection without redrawing, so the caller must refresh the list view afterwards.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.Department;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter{

    private List<Department> departments;
    private Context context;
    /**
     * -1 means nothing selected; getSelectedPosition also reports -1 whenever this index is not
     * below the current list size.
     */
    private int selectedPosition = -1;
    /**
     * getView highlights by comparing this name, not the position, so two rows with equal names
     * are both drawn as selected.
     */
    private String selectedName = "";
    private Drawable selectedBackground = null;
    private View.OnClickListener itemClickListener = null;
    private int normalBackgroundRes;
    private OnItemClickListener listener;
    private float textSize;

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    /**
     * The selected drawable is loaded once and reused for every selected row, while the normal
     * background is loaded again from its resource id on each bind.
     */
    public DepartmentAdapter(Context context, List<Department> departments, int selectedBgRes,  int normalBgRes){
        this.context = context;
        this.departments = departments;
        this.selectedBackground = context.getResources().getDrawable(selectedBgRes);
        this.normalBackgroundRes = normalBgRes;
        initClickListener();
    }

    private void initClickListener(){
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position set in getView, so it must be rebound on every
                // recycle for the click to report the right row.
                selectedPosition = (int)v.getTag();
                selectPosition(selectedPosition);
                if(listener != null)
                    listener.onItemClick(v, selectedPosition);

            }
        };
    }

    /**
     * The position must be non-negative; a value at or beyond the list size is ignored and leaves
     * the old selection and name unchanged.
     */
    public void selectPosition(int position){

        if(departments != null){
            if(position < departments.size()){
                selectedPosition = position;
                selectedName = departments.get(position).getDepartentName();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The position is stored even when it is out of range, but the name is only updated when it is
     * in range, so a bad default keeps the previous highlight.
     */
    public void setDepartments(int defaultPosition, ArrayList<Department> departmentList) {
        this.selectedPosition = defaultPosition;
        this.departments = departmentList;
        if ( departments != null ) {
            if(defaultPosition < departments.size()) {
                selectedName = departments.get(defaultPosition).getDepartentName();
            }
        }
    }

    /**
     * Example: with three departments and selectedPosition 5 this returns -1, and with
     * selectedPosition 1 it returns 1.
     */
    public int getSelectedPosition(){
        if(departments != null && selectedPosition < departments.size())
            return selectedPosition;
        else return -1;
    }

    /**
     * The value is in sp and is applied to every row in getView; it stays 0 until this is called.
     */
    public void setTextSize(float size){
        textSize = size;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // The inflated layout's root must itself be a TextView, because it is cast directly.
        if(convertView == null){
            textView = (TextView)LayoutInflater.from(context).inflate(R.layout.list_department_choose_item, parent, false);
        }else {
            textView = (TextView)convertView;
        }
        textView.setTag(position);
        String text = "";
        if(departments != null && position < departments.size())
            text = departments.get(position).getDepartentName();

        // Any name containing "不限" is shown as that literal alone, but the highlight check below
        // still compares the full, unshortened name.
        if (text.contains("不限")) {
            textView.setText("不限");
        } else {
            textView.setText(text);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if(selectedName != null && selectedName.equals(text))
            textView.setBackgroundDrawable(selectedBackground);
        else textView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundRes));

        // The padding is set after the background because assigning a background drawable can
        // replace the view's padding with the drawable's own.
        textView.setPadding(20,0,0,0);
        textView.setOnClickListener(itemClickListener);
        return textView;
    }

    /**
     * The listener runs after the selection has been updated and the list has been told to redraw.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
