/*
 * Shows subject packages in a download list, each row with a file name, a readable size and a
 * status button. BaseHolderAdapter obtains a DownloadHolder from createHolder. The holder inflates
 * the row and keeps its views in createView, fills them in bindView, and blanks them in reset.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.anhuiapp.R;

import java.text.DecimalFormat;

/**
 * 我的下载的适配器
 */
public class LTDloadAdapter extends BaseHolderAdapter<LTSubjectPackage> {
    public LTDloadAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LTSubjectPackage> createHolder() {
        return new DownloadHolder();
    }

    /**
     * The view fields are assigned in createView, so reset and bindView need createView to
     * have run first.
     */
    public class DownloadHolder implements ItemRenderer<LTSubjectPackage> {

        private TextView titleView;
        private TextView sizeView;
        private Button statusButton;

        @Override
        public void reset(int position) {
            titleView.setText("");
            sizeView.setText("");
            statusButton.setText("");
        }

        @Override
        public View createView(LayoutInflater layoutInflater, LTSubjectPackage ltsp, int position) {
            View view = layoutInflater.inflate(R.layout.layout_listitem_subject_dload,null);
            titleView = (TextView)view.findViewById(R.id.tvDSubjectTitle);
            sizeView = (TextView)view.findViewById(R.id.tvDSubjectSize);
            statusButton = (Button)view.findViewById(R.id.tvDSubjectStatus);
            return view;
        }

        @Override
        public void bindView(LTSubjectPackage ltsp, int position) {
            if(ltsp==null) return;
            // The button text depends only on isDloadLocal and is one of two fixed labels.
            if(ltsp.isDloadLocal()){
                statusButton.setText("已下载");
            }else{
                statusButton.setText("未下载");
            }

            // A null name leaves the title as reset left it.
            if(ltsp.getFileName()!=null)
                titleView.setText(ltsp.getFileName()+"");
            // "#.00" always prints two decimals and drops a leading zero: 0.5 formats as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            if(ltsp.getFileSize()!=null){
                long size = ltsp.getFileSize();
                // Each unit step is 1024. For example, 512 gives "512.00B", 1536 gives 1536/1024.0
                // = 1.5, shown as "1.50K", and 3145728 gives "3.00M". The largest limit,
                // 1024*1024*1024 = 1073741824, still fits in an int.
                if(size < 1024){
                    sizeView.setText(df.format(size)+"B");
                }else if(size < 1024*1024){
                    sizeView.setText(df.format(size/1024.0)+"K");
                }else if(size < 1024*1024*1024){
                    sizeView.setText(df.format(size/(1024.0*1024))+"M");
                }else{
                    sizeView.setText(df.format(size/(1024.0*1024*1024))+"G");
                }
            }
        }
    }
}
