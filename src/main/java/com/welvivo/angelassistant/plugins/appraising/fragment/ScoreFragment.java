/*
 * Shows a list of AppraisingEntity items with a start and end date filter, a pull-to-refresh list
 * and a tap-to-retry view for the empty case. onCreateView binds the views, shows the loading view
 * and runs refresh once; onResume, a pull refresh and a tap on the loaded view all run reload,
 * which empties entities before updateView. updateView chooses between the loading view, the
 * loaded view and the list from the size of entities alone. Tapping a row opens ScorePageActivity,
 * and tapping either date field opens a DayDatePickerDialog for that field.
 */
package com.welvivo.angelassistant.plugins.appraising.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.plugins.appraising.actitity.ScorePageActivity;
import com.welvivo.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分
 */
public class ScoreFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ScoreFragment";
    private Activity activity = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private Button nameSearchButton;
    private EditText nameSearchEdit;
    private EditText startDateEdit;
    private EditText endDateEdit;
    private Button selectionSearchButton;
    private List<AppraisingEntity> entities = new ArrayList<>();
    private AppraisingAdapter adapter;
    /**
     * Initial value handed to every date picker this fragment opens, for the start field and the
     * end field alike.
     */
    private String defaultTime = "2014年8月23日 17:44";

    public static ScoreFragment newInstance() {
        return  new ScoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.fragment_score, null);
        nameSearchButton = (Button) rootView.findViewById(R.id.public_name_search_btn);
        nameSearchEdit = (EditText) rootView.findViewById(R.id.public_name_search_edit);
        startDateEdit = (EditText) rootView.findViewById(R.id.selection_search_start_dete);
        endDateEdit = (EditText) rootView.findViewById(R.id.selection_search_end_dete);
        selectionSearchButton = (Button)rootView.findViewById(R.id.selection_search_btn);
        //控制
        nameSearchButton.setVisibility(View.GONE);
        //动态list设置
        listView = (PullLoadListView)rootView.findViewById(R.id.base_listview);
        // Pull-to-load is off and pull-to-refresh is on, matching the listener below, where only
        // onRefresh does any work.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = rootView.findViewById(R.id.loading);
        // Loading starts visible and loaded hidden; refresh then resets the pair from entities,
        // which is empty on first creation, so the loaded view ends up shown.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = rootView.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        refresh();
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        selectionSearchButton.setOnClickListener(this);
        //loadedView 点击事件
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没数据
                loadingView.setVisibility(View.VISIBLE);
                // Switches back to the loading state, then reload clears entities and lets
                // updateView choose the visible views again.
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });
        //设置listView 刷新
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                listView.stopRefresh();
                // stopRefresh has already run, so the pull header is dismissed before the reload
                // rather than after it.
                reload();
            }

            @Override
            public void onLoadMore() {
            }
        });
        //listView item 点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (listView == null) {
                    return;
                }
                // Positions below getHeaderViewsCount belong to header rows of the list, not to
                // data rows; with one header, position 0 is skipped and position 1 is the first
                // item.
                if(position < listView.getHeaderViewsCount()) {
                    return;
                }
                // The intent carries no extras, so the opened page is not told which row was
                // tapped.
                Intent intent = new Intent(getActivity(), ScorePageActivity.class);
                getActivity().startActivity(intent);

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so entities is emptied and the views reset each
        // time the fragment resumes.
        reload();

    }

    /**
     * Clearing before refresh means updateView never sees rows left from an earlier pass.
     */
    private void reload() {
        entities.clear();
        refresh();
    }

    private void refresh() {
        updateView();

    }

    //根据数据刷新列表显示
    public void updateView() {
        // An empty list hides the loading view and shows the loaded view as the no-data state,
        // returning before the adapter is touched.
        if (entities.size() <= 0) {
            // The null checks let this run even when onCreateView has not yet bound the views.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is built and attached once, on the first non-empty update; later updates
        // only pass the list again through setItems.
        if(adapter == null) {
            adapter = new AppraisingAdapter(getActivity());
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entities);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each date field opens its own dialog seeded with defaultTime and given the field to
            // write into plus a label string.
            case R.id.selection_search_start_dete:
                new DayDatePickerDialog(getActivity(), defaultTime).show(startDateEdit,"开始时间");

                break;
            case R.id.selection_search_end_dete:

                // No break follows, so control falls into default, which only breaks.
                new DayDatePickerDialog(getActivity(), defaultTime).show(endDateEdit,"结束时间");
            default :
                break;

        }

    }
}
