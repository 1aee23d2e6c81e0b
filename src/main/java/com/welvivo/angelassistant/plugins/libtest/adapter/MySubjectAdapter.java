/*
 * Lists the user's subject packages, each row showing a file name and a size scaled to B, K, M or
 * G with two decimals. Packages come from the constructor or from setPackages. getView reuses rows
 * through a MySubjectHolder kept as the view tag, and blanks the texts of a reused row before
 * filling it. The download button is found, but this adapter gives it no text or listener.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.anhuiapp.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的章节的适配器
 */
public class MySubjectAdapter extends BaseAdapter{

    private List<LTSubjectPackage> packages = null;
    private Context context = null;

    public MySubjectAdapter(Context context){
        this.context = context;
    }

    public MySubjectAdapter(List<LTSubjectPackage> packages,Context context){
        this.packages = packages;
        this.context = context;
    }

    /**
     * The list must be non-null, since size() is called on it. An empty list is ignored and the
     * previous packages are kept.
     */
    public void setPackages(List<LTSubjectPackage> packages){
        if(packages.size() <= 0) return;
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(packages == null) return 0;
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        if(packages == null) return null;
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MySubjectHolder holder = null;
        if(convertView == null){
            new MySubjectHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_my_questions,null);
            holder = new MySubjectHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.questions_my_title);
            holder.sizeView = (TextView)convertView.findViewById(R.id.questions_my_size);
            holder.downloadButton = (Button)convertView.findViewById(R.id.questions_my_download);


            convertView.setTag(holder);
        }else{
            // Blanking matters because a null name or size below leaves its field untouched, which
            // would otherwise show the previous row's values.
            holder = (MySubjectHolder)convertView.getTag();
            holder.titleView.setText("");
            holder.sizeView.setText("");
        }
        // The list is read directly rather than through getItem. This relies on getCount being 0
        // while packages is null, so getView is only asked for rows that exist.
        LTSubjectPackage ltsp = packages.get(position);
        // A null element yields no view for that row.
        if(ltsp==null) return null;
        if(ltsp.getFileName()!=null)
            holder.titleView.setText(ltsp.getFileName()+"");
        // The same 1024-step scaling as the download list. 2048 gives 2048/1024.0 = 2.0, shown as
        // "2.00K", and 5368709120 (5×1024³) gives "5.00G".
        DecimalFormat df = new DecimalFormat("#.00");
        if(ltsp.getFileSize()!=null){
            long size = ltsp.getFileSize();
            if(size < 1024){
                holder.sizeView.setText(df.format(size)+"B");
            }else if(size < 1024*1024){
                holder.sizeView.setText(df.format(size/1024.0)+"K");
            }else if(size < 1024*1024*1024){
                holder.sizeView.setText(df.format(size/(1024.0*1024))+"M");
            }else{
                holder.sizeView.setText(df.format(size/(1024.0*1024*1024))+"G");
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views so a reused row needs no further findViewById calls.
     */
    class MySubjectHolder{
        TextView titleView;
        TextView sizeView;
        Button downloadButton;
    }
}
