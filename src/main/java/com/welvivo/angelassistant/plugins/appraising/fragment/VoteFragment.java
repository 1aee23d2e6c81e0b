/*
 * Shows a list of AppraisingEntity items for voting, on the same fragment_score layout and with
 * the same date filter, pull refresh and empty-state views as the score list. onCreateView binds
 * the views and leaves the loading view showing without loading anything, so the first updateView
 * comes from onResume. Both refresh and reload clear entities before updateView, which picks the
 * visible state from the size of entities. A pull refresh runs reload, a tap on the loaded view or
 * a resume runs refresh, and a tapped row opens VotePageActivity.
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
import com.welvivo.angelassistant.plugins.appraising.actitity.VotePageActivity;
import com.welvivo.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票
 */
public class  VoteFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "VoteFragment";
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

    public static VoteFragment newInstance() {
        return  new VoteFragment();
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
        selectionSearchButton = (Button)rootView.findViewById(R.id.selection_search_btn);
        //控制
        nameSearchButton.setVisibility(View.GONE);
        nameSearchEdit = (EditText) rootView.findViewById(R.id.public_name_search_edit);
        startDateEdit = (EditText) rootView.findViewById(R.id.selection_search_start_dete);
        endDateEdit = (EditText) rootView.findViewById(R.id.selection_search_end_dete);
        //动态list设置
        listView = (PullLoadListView)rootView.findViewById(R.id.base_listview);
        // Only pull-to-refresh is enabled, matching the listener below, where onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = rootView.findViewById(R.id.loading);
        // Loading stays shown until updateView runs, which first happens on onResume, because
        // onCreateView makes no refresh call.
        loadingView.setVisibility(View.VISIBLE);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        selectionSearchButton.setOnClickListener(this);
        //设置list 刷新
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                reload();
                // stopRefresh follows reload, so the pull header stays up until updateView has
                // reset the views.
                listView.stopRefresh();
            }
            @Override
            public void onLoadMore() {
            }
        });

        // Bound after the refresh listener but still before onCreateView returns, so updateView
        // and the tap listener below both find it.
        loadedView = rootView.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        //loadedView 点击事件
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没数据
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                // Shows loading again, then refresh clears entities and updateView chooses the
                // visible state anew.
                refresh();
            }
        });
        //listview item   点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (listView == null) {
                    return;
                }
                // Positions below getHeaderViewsCount are header rows rather than data rows; with
                // one header, position 0 is ignored.
                if(position < listView.getHeaderViewsCount()) {
                    return;
                }
                //跳转到投票主页
                Intent intent = new Intent(getActivity(), VotePageActivity.class);
                // No extras are put on the intent, so the vote page is not told which row was
                // tapped.
                getActivity().startActivity(intent);

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears entities through refresh and resets the views, which also ends the
        // loading state left by onCreateView.
        refresh();
    }







    /**
     * Same effect as refresh, since refresh also clears entities; the pull-refresh listener calls
     * this one.
     */
    private void reload() {
        entities.clear();
        refresh();
    }

    private void refresh() {
        // Clearing here as well means every refresh starts from an empty list, whichever caller
        // runs it.
        entities.clear();
        updateView();

    }


    //根据数据刷新列表显示
    public void updateView() {
        // An empty list hides the loading view and shows the loaded view as the no-data state,
        // returning before the adapter is touched.
        if (entities.size() <= 0) {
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
