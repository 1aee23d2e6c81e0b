/*
 * Renders one package row by inflating a title and number layout and filling it from an
 * LTSubjectPackage. createView keeps the two TextViews in fields, and bindView and reset write
 * into them. An instance therefore serves only the row it created last, and createView must run
 * before either of the other methods.
 */
package com.welvivo.angelassistant.plugins.libtest.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.anhuiapp.R;

/**
 * 我的题库：列表对象视图
 */
public class PackageItemView implements ItemRenderer<LTSubjectPackage> {

    private TextView titleView = null;
    private TextView numberView = null;

    @Override
    public View createView(LayoutInflater inflater, LTSubjectPackage entity, int position) {

        View itemView = inflater.inflate(R.layout.layout_listitem_question, null);
        titleView = (TextView) itemView.findViewById(R.id.question_title);
        numberView = (TextView) itemView.findViewById(R.id.question_number);
        return itemView;
    }

    @Override
    public void reset(int position) {

        // position is ignored and both texts are cleared. Calling this before createView throws
        // NullPointerException.
        titleView.setText("");
        numberView.setText("");
    }

    @Override
    public void bindView(LTSubjectPackage entity, int position) {

        // Concatenating with "" turns a null name into the text "null" and a count of 12 into
        // "12". A null entity throws NullPointerException.
        titleView.setText("" + entity.getTreeFieldName());
        numberView.setText("" + entity.getCollectSubjectCount());
    }
}
