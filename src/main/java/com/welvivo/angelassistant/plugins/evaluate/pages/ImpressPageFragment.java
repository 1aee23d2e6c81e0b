/*
 * Shows a grid of overall-impression choices as check boxes and lets the user select at most one.
 * The impresses list feeds ImpressAdapter, and checkedStates holds a checked flag for each grid
 * position. A click clears every flag, toggles the clicked one, and rebuilds selectedImpresses and
 * selectedImpressName from the result. checkedStates must be filled, as resetCheckStates does,
 * before the grid draws, because getView reads it for each position.
 */
package com.welvivo.angelassistant.plugins.evaluate.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.adapter.ScoreGroupExpandableAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.NestedExpandaleListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 综合评价 总体印象页
 */
public class ImpressPageFragment extends Fragment {
    private Activity activity = null;

    private TextView targetNameView; //综合评价 实习生 姓名
    private MultiGridView impressGridView;
    NestedExpandaleListView expandableListView;
    private ImpressAdapter impressAdapter;

    /**
     * Keys are grid positions 0 to size-1. They are read and unboxed on every getView and click,
     * so each shown position needs an entry.
     */
    private Map<Integer, Boolean> checkedStates;  // 总体印象 全都选状态

    private ScoreGroupExpandableAdapter evaluationAdapter;
    private List<EvaluationPageEntity> pages = new ArrayList<EvaluationPageEntity>();
    private List<ImpressEntity> impresses = new ArrayList<ImpressEntity>();

    /**
     * After a click this holds either nothing or the one chosen ImpressEntity.
     */
    private List selectedImpresses = new ArrayList<>(); // 用户选中的总体印象
    private String selectedImpressName = null; // 用户选中的总体印象

    public static ImpressPageFragment newInstance() {
        return new ImpressPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater);
    }

    /**
     * 初始化界面
     */
    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_evaluate_pager, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View main_view) {
        expandableListView = (NestedExpandaleListView)main_view.findViewById(R.id.expandableListView);
        impressGridView = (MultiGridView)main_view.findViewById(R.id.impress_gridview);
        targetNameView = (TextView)main_view.findViewById(R.id.target_name);
    }

    public void refreshAdapter()
    {
        // With no impressions the grid is left without an adapter.
        if(impresses.size() <= 0)
            return;

        // The adapter keeps a reference to this same impresses list, so setting it again shows the
        // list's current contents.
        if(impressAdapter == null){
            impressAdapter = new ImpressAdapter(getActivity(), impresses);
            impressGridView.setAdapter(impressAdapter);
        }else{
            impressGridView.setAdapter(impressAdapter);
        }
    }

    /**
     * 总体印象 全都选状态 set up
     */
    private void resetCheckStates() {
        if (impresses != null) {
            int size = impresses.size();
            // 所以项都不选
            if(checkedStates!=null) {
                checkedStates = null;
            }
            // A fresh map with every position unchecked. For example, three impressions give
            // {0:false, 1:false, 2:false}.
            checkedStates = new HashMap<>();
            for (int i = 0; i < impresses.size(); i++) {
                checkedStates.put(i,false);
            }
            // 本地保存数据的list也清空
            if (selectedImpresses.size() > 0) {
                // The stored selection is cleared so it matches the all-unchecked flags.
                selectedImpresses.clear();
            }
        }
        // The adapter is either created or told its data changed. In both cases it is then set on
        // the grid, so the new flags are drawn.
        if (impressAdapter == null) {
            impressAdapter = new ImpressAdapter(getActivity(),impresses);
        } else {
            impressAdapter.notifyDataSetChanged();
        }
        impressGridView.setAdapter(impressAdapter);
    }

    protected class ImpressAdapter extends BaseAdapter {
        Context           context;
        List<ImpressEntity> impresses;

        public ImpressAdapter(Context context, List<ImpressEntity> impresses) {
            this.context    = context;
            this.impresses  = impresses;
        }

        @Override
        public int getCount() {
            return impresses.size();
        }

        @Override
        public Object getItem(int position) {
            return impresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImpressViewHolder holder = null;
            // Rows are recycled through a tag holder, so the check box is looked up only when a
            // row is first inflated.
            if(convertView == null) {
                holder = new ImpressViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_impress, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.impress_box);
                convertView.setTag(holder);
            } else {
                holder = (ImpressViewHolder) convertView.getTag();
            }

            holder.checkBox.setText(impresses.get(position).getImpressName());
            // A new listener is attached on every bind and captures the current position, so a
            // recycled row acts on the item it now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean currentState = checkedStates.get(position);

                    // Clearing every flag before toggling gives single-choice behaviour. If 2 is
                    // checked and 1 is clicked, 1 becomes true and 2 false. Clicking 2 again
                    // leaves all false.
                    for (Integer key : checkedStates.keySet()) {
                        checkedStates.put(key,false);
                    }
                    checkedStates.put(position, !currentState);
                    // 这是不仅要通知Adapter状态变化而且要把状态值设置进去
                    notifyDataSetChanged();

                    // The selection is rebuilt from scratch, so it never holds more than one
                    // entry.
                    if (selectedImpresses.size() > 0) {
                        selectedImpresses.clear();
                    }
                    if (currentState == false) {  // check选中
                        // CheckBox选中，在相应的位置添加值
                        selectedImpresses.add(impresses.get(position));
                        selectedImpressName = impresses.get(position).getImpressName();
                    }else {
                        selectedImpressName = null;
                    }
                }
            });

            // setChecked does not fire the click listener, so drawing the stored state cannot
            // change the selection.
            holder.checkBox.setChecked(checkedStates.get(position));
            return convertView;
        }

        class ImpressViewHolder {
            CheckBox checkBox;
        }
    }


}
