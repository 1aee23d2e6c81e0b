/*
 * Shows one wrong-answer package row, with its name and its error-subject count, using the same
 * layout and view ids as the saved-package row. createView stores the two TextViews, and bindView
 * fills them or does nothing for a null entity. createView must run before reset or bindView.
 */
package com.welvivo.angelassistant.plugins.libtest.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

/**
 * 错题回顾：错题题库列表对象视图
 */
public class WrongPackageItemView implements ItemRenderer<LTSubjectPackage> {

    // 标题与数量
    TextView titleView = null;
    /**
     * Package-private, so other classes in this package can reach these views directly.
     */
    TextView countView = null;

    @Override
    public View createView(LayoutInflater inflater, LTSubjectPackage ltsp, int position) {

        View itemView = inflater.inflate(R.layout.layout_listitem_question, null);
        titleView = (TextView) itemView.findViewById(R.id.question_title);
        countView = (TextView) itemView.findViewById(R.id.question_number);
        return itemView;
    }

    @Override
    public void reset(int position) {

        // position is ignored. This needs createView to have run first, or the fields are null.
        titleView.setText("");
        countView.setText("");
    }

    @Override
    public void bindView(LTSubjectPackage ltsp, int position) {

        // Skipping a null entity leaves the row's earlier text in place. Only reset clears it.
        if (ltsp == null)
            return;
        titleView.setText(CommonUtils.nullToEmpty(ltsp.getTreeFieldName()));
        // The concatenation always yields a non-null string, so a count of 3 shows as "3".
        countView.setText(CommonUtils.nullToEmpty("" + ltsp.getErrorSubjectCount()));
    }

}
